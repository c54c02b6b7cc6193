/*
 * Callbacks for a team match, each receiving the game and the GameTeamMatchContext of that team.
 * The empty defaults let a listener override only the steps it follows.
 */
package com.yy.hiyo.game.service.protocol;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;

/**
 * The steps of a team match: the team window opened, the team matched, the team closed.
 */
public interface ITeamMatchLifecycle {
    default void onTeamMatchStart(GameInfo gameInfo, GameTeamMatchContext context) {
    }

    default void onTeamMatchSuccess(GameInfo gameInfo, GameTeamMatchContext context) {
    }

    default void onTeamMatchExit(GameInfo gameInfo, GameTeamMatchContext context) {
    }
}

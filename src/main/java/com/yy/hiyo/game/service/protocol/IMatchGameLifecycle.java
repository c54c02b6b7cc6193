/*
 * Callbacks for one pk match, each given the game and the GameMatchContext of that match. All
 * default to doing nothing, so listeners override only what they use.
 */
package com.yy.hiyo.game.service.protocol;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameMatchContext;

/**
 * The steps of a pk match: started, finished (0 = matched), cancelled.
 */
public interface IMatchGameLifecycle {
    default void onMatchStart(GameInfo gameInfo, GameMatchContext context) {
    }

    default void onMatchSuccess(GameInfo gameInfo, GameMatchContext context, int resultCode) {
    }

    default void onMatchCancel(GameInfo gameInfo, GameMatchContext context) {
    }
}

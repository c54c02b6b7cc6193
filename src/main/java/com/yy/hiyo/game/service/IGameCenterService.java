/*
 * Declares the entry points that start a game in each of its forms: direct join, pk match, team
 * match or select page. It also answers what is running now. Every start takes a context object
 * from the bean package that carries where the start came from and its extra values. Registered
 * IGameLifecycle and IMatchGameLifecycle listeners are told each step, and leaveCurrentGame ends
 * the current game through a callback.
 */
package com.yy.hiyo.game.service;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameSelectContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.callback.ILeaveGameCallback;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;

import java.util.Map;

/**
 * The game center: starts games (join, match, team match, select page), tells the registered
 * lifecycles every step, and leaves the current game.
 */
public interface IGameCenterService {
    /**
     * Each registration should be paired with unRegisterGameLifecycle.
     */
    void registerGameLifecycle(IGameLifecycle lifecycle);

    void unRegisterGameLifecycle(IGameLifecycle lifecycle);

    void registerMatchLifecycle(IMatchGameLifecycle lifecycle);

    void unRegisterMatchLifecycle(IMatchGameLifecycle lifecycle);

    boolean isPlaying();

    /** Whether a match (single or 2v2) is running. */
    boolean isMatching();

    /** Whether a team match is running. */
    boolean isTeamMatching();

    GameInfo getCurPlayingGame();

    GamePlayContext getCurPlayingGameContext();

    /** Joins the game; returns 0 when the join started. */
    int joinGame(GameInfo gameInfo, GamePlayContext context);

    /**
     * The callback serves this one match, apart from the listeners added by
     * registerMatchLifecycle.
     */
    void matchGame(GameInfo gameInfo, GameMatchContext context, IMatchGameLifecycle callback);

    void teamMatchGame(GameInfo gameInfo, GameTeamMatchContext context);

    void toSelectPage(GameSelectContext context, int gameMode);

    void restartGame(GameInfo gameInfo, GamePlayContext context);

    void leaveCurrentGame(ILeaveGameCallback callback);

    /** Checks the game (download, version) and then joins it the way its mode does. */
    void startJoinGameFlow(GameInfo gameInfo, GameContextDef.JoinFrom from, Map<String, Object> params);

    /** Remembers that the indie-game invite pkId can no longer be joined. */
    void appendInvalidIndieGameInvite(com.yy.game.gamemodule.simplegame.indie.InvalidIndieGameInvite invite);

}

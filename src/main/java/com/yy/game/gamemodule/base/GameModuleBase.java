/*
 * Turns a game center request into work for one mode. It finds the mode's player, match handler,
 * selector and team handler by asking each factory name in turn, keeps the last ones found in its
 * fields, and routes match results and play starts back to the lifecycles. The lifecycles and
 * callbacks should be set before the resolve methods run, since each factory is handed the field's
 * value at that moment. matchGame, handlePlay and toSelectPage each resolve first.
 * leaveCurrentGame is the single leave entry and calls both hook names.
 */
package com.yy.game.gamemodule.base;

import android.os.Message;

import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.GameLog;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameSelectContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.callback.ILeaveGameCallback;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;
import com.yy.hiyo.game.service.protocol.ITeamMatchLifecycle;

/**
 * Controller of one game mode. The game center drives it:
 * matchGame → the mode's MatchGameHandler matches on the server → onMatchSuccess (the mode builds
 * a play context and joins) → joinGame/handlePlay → the mode's GamePlayer plays → leaveGame.
 * toSelectPage opens the mode's selection page through its GameSelector.
 *
 * Modes name their factories differently (createGamePlayer / getGamePlayer, createMatchGameHandler /
 * createMatchGamePlayer / getMatchGameHandler, createSelector / createGameSelector / getGameSelector);
 * every name is declared here returning null, and the base asks them in turn.
 */
public abstract class GameModuleBase extends DefaultController {

    /**
     * Fixed at construction. gameType and teamMatchType start with the same value, but only
     * teamMatchType can change later.
     */
    protected final int gameMode;
    /**
     * Same value as gameMode, under the name some modes use.
     */
    protected final int gameType;
    protected int teamMatchType;

    /**
     * Cached once resolvePlayer finds a player, and reused for every later play.
     */
    protected GamePlayer gamePlayer;
    protected GameSelector selector;
    /**
     * The last handler resolveMatchHandler returned; cancelMatch and isMatching read only this
     * one.
     */
    protected MatchGameHandler matchHandler;
    protected TeamMatchHandler teamMatchHandler;

    protected IGameLifecycle gameLifecycle;
    protected IMatchGameLifecycle matchLifecycle;
    protected ITeamMatchLifecycle teamMatchLifecycle;
    protected ISelectCallBack selectCallBack;

    public GameModuleBase(Environment environment, int gameMode) {
        super(environment);
        this.gameMode = gameMode;
        this.gameType = gameMode;
        this.teamMatchType = gameMode;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameLifecycle(IGameLifecycle gameLifecycle) {
        this.gameLifecycle = gameLifecycle;
    }

    public void setMatchLifecycle(IMatchGameLifecycle matchLifecycle) {
        this.matchLifecycle = matchLifecycle;
    }

    public void setTeamMatchLifecycle(ITeamMatchLifecycle teamMatchLifecycle) {
        this.teamMatchLifecycle = teamMatchLifecycle;
    }

    public void setSelectCallBack(ISelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    // ---------------------------------------------------------------- factories (any name)

    public GamePlayer createGamePlayer(IGameLifecycle lifecycle) {
        return null;
    }

    public GamePlayer getGamePlayer(IGameLifecycle lifecycle) {
        return null;
    }

    public MatchGameHandler createMatchGameHandler(IMatchGameLifecycle lifecycle) {
        return null;
    }

    public MatchGameHandler createMatchGamePlayer(IMatchGameLifecycle lifecycle) {
        return null;
    }

    public MatchGameHandler getMatchGameHandler(IMatchGameLifecycle lifecycle) {
        return null;
    }

    public GameSelector createSelector(ISelectCallBack callBack) {
        return null;
    }

    public GameSelector createGameSelector(ISelectCallBack callBack) {
        return null;
    }

    public GameSelector getGameSelector(ISelectCallBack callBack) {
        return null;
    }

    public TeamMatchHandler createTeamMatchHandler(ITeamMatchLifecycle lifecycle) {
        return null;
    }

    /**
     * The mode's player, created on first use.
     */
    public synchronized GamePlayer resolvePlayer() {
        // A cached player is reused. The lifecycle is offered again, but GamePlayer keeps one it
        // already has, so a lifecycle set later does not replace it.
        if (gamePlayer != null) {
            gamePlayer.setGameLifecycle(gameLifecycle);
            return gamePlayer;
        }
        // createGamePlayer is asked first, and getGamePlayer only when it gave null.
        GamePlayer player = createGamePlayer(gameLifecycle);
        if (player == null) {
            player = getGamePlayer(gameLifecycle);
        }
        if (player == null) {
            player = gamePlayer;
        }
        // If every factory returns null, nothing is cached and the next call asks again.
        if (player != null) {
            player.setGameLifecycle(gameLifecycle);
            gamePlayer = player;
        }
        return player;
    }

    public synchronized MatchGameHandler resolveMatchHandler() {
        // Not cached: every call asks the factories anew, so each matchGame may get a new handler.
        // The field keeps the previous handler when all factories return null.
        MatchGameHandler handler = createMatchGameHandler(matchLifecycle);
        if (handler == null) {
            handler = createMatchGamePlayer(matchLifecycle);
        }
        if (handler == null) {
            handler = getMatchGameHandler(matchLifecycle);
        }
        if (handler != null) {
            matchHandler = handler;
        }
        return handler;
    }

    public synchronized GameSelector resolveSelector() {
        // Like the match handler, the selector is asked for anew on every call; a null result
        // keeps the previous selector.
        GameSelector sel = createSelector(selectCallBack);
        if (sel == null) {
            sel = createGameSelector(selectCallBack);
        }
        if (sel == null) {
            sel = getGameSelector(selectCallBack);
        }
        if (sel != null) {
            selector = sel;
        }
        return sel;
    }

    public synchronized TeamMatchHandler resolveTeamMatchHandler() {
        // Unlike the others, this handler is created once and reused; a null from the factory is
        // retried on the next call.
        if (teamMatchHandler == null) {
            teamMatchHandler = createTeamMatchHandler(teamMatchLifecycle);
        }
        return teamMatchHandler;
    }

    // ---------------------------------------------------------------- match

    /**
     * Starts matching; returns 0 when a match started, 1 when the mode cannot match.
     */
    public int matchGame(GameInfo gameInfo, GameMatchContext context) {
        MatchGameHandler handler = resolveMatchHandler();
        if (handler == null) {
            GameLog.warn("GameModuleBase", "mode %d has no match handler", gameMode);
            return 1;
        }
        // The listener fires for every result code, not only 0. The lifecycle hears first, then
        // the mode's onMatchSuccess.
        handler.startMatch(gameInfo, context, new MatchGameHandler.MatchResultListener() {
            @Override
            public void onMatchResult(GameInfo info, GameMatchContext ctx, int resultCode) {
                if (matchLifecycle != null) {
                    matchLifecycle.onMatchSuccess(info, ctx, resultCode);
                }
                onMatchSuccess(info, ctx, resultCode);
            }
        });
        return 0;
    }

    /**
     * Stops a running match and tells the match lifecycle it was cancelled.
     */
    public void cancelMatch() {
        MatchGameHandler handler = matchHandler;
        // Only a handler that is still matching is cancelled and reported; otherwise no callback
        // is made.
        if (handler != null && handler.isMatching()) {
            // Read before cancelMatch so the lifecycle gets the game and context of the match
            // being stopped.
            GameInfo gameInfo = handler.matchingGame;
            GameMatchContext context = handler.matchContext;
            handler.cancelMatch();
            if (matchLifecycle != null) {
                matchLifecycle.onMatchCancel(gameInfo, context);
            }
        }
    }

    public boolean isMatching() {
        return matchHandler != null && matchHandler.isMatching();
    }

    public boolean isTeamMatching() {
        return teamMatchHandler != null && teamMatchHandler.isTeamMatching();
    }

    /**
     * Match answer (resultCode 0 = matched); modes override to build their play context and join.
     */
    public void onMatchSuccess(GameInfo gameInfo, GameMatchContext context, int resultCode) {
        GameLog.info("GameModuleBase", "match result mode:%d code:%d", gameMode, resultCode);
    }

    /**
     * Team modes override to join a matched team's game.
     */
    public void joinTeamMatch(GameTeamMatchContext context) {
    }

    // ---------------------------------------------------------------- play

    /**
     * Joins a game with a ready play context.
     */
    public int joinGame(GameInfo game, GamePlayContext context) {
        return handlePlay(game, context);
    }

    /**
     * Plays the game with the mode's player; returns 0 on start, otherwise an error code.
     */
    public int handlePlay(GameInfo game, GamePlayContext extra) {
        if (extra == null) {
            // A missing context returns 1. A passed game only fills a context that has no game
            // info, and never overwrites one.
            return 1;
        }
        if (game != null && extra.getGameInfo() == null) {
            extra.setGameInfo(game);
        }
        GamePlayer player = resolvePlayer();
        // With no player, the hook still hears code 2, so it sees every attempt.
        if (player == null) {
            MLog.error("GameModuleBase", "mode " + gameMode + " has no player");
            onPlayContext(extra, 2);
            return 2;
        }
        // The player's code passes through unchanged, for example 3 from BaseGamePlayer while a
        // game is still running.
        int result = player.startPlay(extra);
        onPlayContext(extra, result);
        return result;
    }

    /**
     * Told the result of each play start.
     */
    protected void onPlayContext(GamePlayContext context, int resultCode) {
    }

    public boolean isPlaying() {
        // False until a player has been resolved.
        return gamePlayer != null && gamePlayer.isPlaying();
    }

    /**
     * The mode's player once one was made, or null.
     */
    public GamePlayer getCurrentPlayer() {
        return gamePlayer;
    }

    public GamePlayContext getCurrentPlayContext() {
        return gamePlayer != null ? gamePlayer.getCurrentPlayContext() : null;
    }

    /**
     * Restarts the same game with the same context.
     */
    public int restartGame(GamePlayContext context) {
        if (context == null) {
            return 1;
        }
        // Uses the context's own game info, so a restart takes the same path as a first start and
        // is refused like one while a game is still playing.
        return handlePlay(context.getGameInfo(), context);
    }

    // ---------------------------------------------------------------- select

    public void toSelectPage(GameSelectContext context) {
        GameSelector sel = resolveSelector();
        if (sel != null) {
            sel.toSelectPage(context);
        } else {
            GameLog.warn("GameModuleBase", "mode %d has no selector", gameMode);
        }
    }

    // ---------------------------------------------------------------- leave

    /**
     * Leaves the module: stops a running match; modes also exit their player.
     */
    public void leaveGame(ILeaveGameCallback leaveGameCallback) {
        cancelMatch();
    }

    /**
     * Second name of leaveGame; runs the same leave.
     */
    public void onLeaveGame(ILeaveGameCallback leaveGameCallback) {
        cancelMatch();
    }

    /**
     * Entry the center calls: runs both leave hooks so a mode overriding either name is reached.
     */
    public void leaveCurrentGame(ILeaveGameCallback leaveGameCallback) {
        // With the default hooks, cancelMatch runs twice; the second call acts only if the handler
        // still reports matching.
        leaveGame(leaveGameCallback);
        onLeaveGame(leaveGameCallback);
    }

    @Override
    public Object handleMessageSync(Message msg) {
        // Adds nothing to DefaultController's handling.
        return super.handleMessageSync(msg);
    }
}

/*
 * Supplies the solo-mode game parts to GameModuleBase: a cached SingleGamePlayer, a cached
 * SingleGameSelector, no match handler, and an exit on leave. The player and the selector are each
 * created lazily once under the instance lock, so lifecycles or callbacks passed on later calls
 * are ignored.
 */
package com.yy.game.gamemodule.simplegame.single;

import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.base.GameSelector;
import com.yy.game.gamemodule.base.MatchGameHandler;
import com.yy.hiyo.game.service.callback.ILeaveGameCallback;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;

/**
 * Module of mode 3, solo games: the selection page is the single-game list; a solo game plays
 * like an indie game (the server hands out its url) with its result window and bubble
 * (SingleGamePlayer), no matching.
 */
public class SingleGameController extends GameModuleBase {

    public SingleGameController(Environment environment, int gameMode) {
        super(environment, gameMode);
    }

    @Override
    public synchronized GamePlayer createGamePlayer(IGameLifecycle lifecycle) {
        if (gamePlayer != null) {
            return gamePlayer;
        }
        gamePlayer = new SingleGamePlayer(getEnvironment(), lifecycle);
        return gamePlayer;
    }

    @Override
    public MatchGameHandler createMatchGameHandler(IMatchGameLifecycle lifecycle) {
        // No match handler is created for this module, so callers always get null.
        return null;
    }

    @Override
    public synchronized GameSelector createSelector(ISelectCallBack callBack) {
        if (selector != null) {
            return selector;
        }
        selector = new SingleGameSelector(getEnvironment(), callBack);
        return selector;
    }

    @Override
    public void onLeaveGame(ILeaveGameCallback leaveGameCallback) {
        super.onLeaveGame(leaveGameCallback);
        if (gamePlayer != null) {
            // After the base leave handling, a player that was created is exited with 1004 and 2;
            // if no player was ever made, nothing happens.
            gamePlayer.exitGame(1004, 2);
        }
    }
}

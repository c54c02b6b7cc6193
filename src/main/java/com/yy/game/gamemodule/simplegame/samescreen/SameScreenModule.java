/*
 * Supplies the same-screen mode's game player and selector, creating each once and returning the
 * cached instance afterwards. Match play is not supported. Leaving the game makes the player exit.
 */
package com.yy.game.gamemodule.simplegame.samescreen;

import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.base.GameSelector;
import com.yy.game.gamemodule.base.MatchGameHandler;
import com.yy.hiyo.game.service.callback.ILeaveGameCallback;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;

public class SameScreenModule extends GameModuleBase {
    public SameScreenModule(Environment env, int viewType) {
        super(env, viewType);
    }

    @Override
    public GamePlayer createGamePlayer(IGameLifecycle gameLifecycle) {
        // Later calls return the first player even when they pass a different lifecycle, which is
        // then ignored.
        if (gamePlayer != null) {
            return gamePlayer;
        }

        gamePlayer = new SameScreenGamePlayer(getEnvironment(), gameLifecycle);

        return gamePlayer;
    }

    @Override
    public MatchGameHandler createMatchGamePlayer(IMatchGameLifecycle matchGameLifecycle) {
        // Returns null because this module has no match handler.
        return null;
    }

    @Override
    public GameSelector createSelector(ISelectCallBack gameSelectCallback) {
        // As with the player, the callback passed first is kept and later callbacks are ignored.
        if (selector != null) {
            return selector;
        }

        selector = new SameScreenSelector(getEnvironment(), gameSelectCallback);

        return selector;
    }

    @Override
    public void onLeaveGame(ILeaveGameCallback leaveGameCallback) {
        super.onLeaveGame(leaveGameCallback);

        // When no player was ever created, leaving only runs the base-class handling.
        if (gamePlayer != null) {
            gamePlayer.exitGame(1004, 2);
        }
    }
}

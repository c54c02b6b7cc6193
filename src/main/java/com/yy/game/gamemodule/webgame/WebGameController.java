/*
 * Game module for the web-game mode that creates at most one WebGamePlayer per controller and
 * reuses it afterwards.
 */
package com.yy.game.gamemodule.webgame;

import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

/**
 * Module of mode 9, the web game (an H5 game run from its url). It plays joined games with a
 * WebGamePlayer; it has no match handler and no selector.
 */
public class WebGameController extends GameModuleBase {

    public WebGameController(Environment environment, int gameMode) {
        super(environment, gameMode);
    }

    @Override
    public synchronized GamePlayer createGamePlayer(IGameLifecycle lifecycle) {
        // Because the method is synchronized, concurrent calls share one player. Later calls
        // return the first player and ignore their own lifecycle argument.
        if (gamePlayer != null) {
            return gamePlayer;
        }
        gamePlayer = new WebGamePlayer(getEnvironment(), lifecycle, gameMode);
        return gamePlayer;
    }
}

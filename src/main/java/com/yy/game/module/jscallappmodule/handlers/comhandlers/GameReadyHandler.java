/*
 * Reports the game as ready under game_ready with the base stage's fixed progress of 100; nothing
 * is replied.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import com.yy.game.gameproxy.GameProxyCallback;

/**
 * The game reports it is ready to play; reported with the game's id.
 */
public class GameReadyHandler extends GameLoadStageHandler {

    public GameReadyHandler(GameProxyCallback proxyCallback) {
        super(proxyCallback, "hg.gameReady", "game_ready");
    }
}

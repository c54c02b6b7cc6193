/*
 * Marks the end of loading by keeping the base stage's fixed progress of 100 and reporting it
 * under game_load_finish.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import com.yy.game.gameproxy.GameProxyCallback;

/**
 * The game reports it finished loading; reported with the game's id.
 */
public class GameLoadFinishHandler extends GameLoadStageHandler {

    public GameLoadFinishHandler(GameProxyCallback proxyCallback) {
        super(proxyCallback, "hg.gameLoadFinish", "game_load_finish");
    }
}

/*
 * Reports intermediate load progress under game_load_progress, taking the number from the request
 * instead of the base stage's fixed 100.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import com.yy.game.gameproxy.GameProxyCallback;

import org.json.JSONObject;

/**
 * The game reports its load progress {progress}; it is kept and reported.
 */
public class GameLoadProgressHandler extends GameLoadStageHandler {

    public GameLoadProgressHandler(GameProxyCallback proxyCallback) {
        super(proxyCallback, "hg.gameLoadProgress", "game_load_progress");
    }

    /**
     * A missing progress keeps the last value: after 40, {} still gives 40, and {"progress":70}
     * gives 70.
     */
    @Override
    int progressOf(JSONObject req, int lastProgress) {
        return req.optInt("progress", lastProgress);
    }
}

/*
 * Pairs an action name with a params string and converts it to and from JSON with Gson.
 */
package com.yy.hiyo.game.base.singlegame.indie;

import com.google.gson.Gson;

/**
 * What an indie game should do when it opens (e.g. "start" with a level), as JSON.
 */
public class GameAction {
    /**
     * Shared instance with action "default" and empty params, also returned by getDEFAULT.
     */
    public static final GameAction DEFAULT = new GameAction("default", "");

    public String action;
    public String params;

    public GameAction() {
    }

    public GameAction(String action, String params) {
        this.action = action;
        this.params = params;
    }

    public static GameAction getDEFAULT() {
        return DEFAULT;
    }

    /** Parses a saved action; null for an empty or invalid string. */
    public static GameAction fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Gson parse errors are runtime exceptions and become null here, so callers must
            // handle null for bad input as well as for missing input.
            return new Gson().fromJson(json, GameAction.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}

/*
 * Gives tests the GameLauncher inside a game view by following the view's engine to its Cocos
 * view; it returns null when any link in that chain is missing.
 */
package com.yy.game.cocos2d;

import com.yy.game.gamemodule.base.gameview.BaseGameView;
import com.yy.webgame.runtime.GameLauncher;

/** The tests' way to the runtime that plays a game view's game. */
public final class EngineLaunchers {
    private EngineLaunchers() {
    }

    /** The launcher of the game view's engine, or null while the engine has no Cocos view. */
    public static GameLauncher of(Object gameView) {
        // A null argument passes this cast and is caught by the check below. An argument that is
        // not a BaseGameView throws ClassCastException here.
        BaseGameView<?> view = (BaseGameView<?>) gameView;
        // The instanceof test also rejects a null game view, so the cast on the next line cannot
        // fail.
        if (view == null || view.getEngine() == null || !(view.getEngine().getGameView() instanceof CocosGameView)) {
            return null;
        }
        return ((CocosGameView) view.getEngine().getGameView()).gameLauncher;
    }
}

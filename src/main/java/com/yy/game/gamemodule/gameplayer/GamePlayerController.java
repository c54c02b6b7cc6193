/*
 * Module that never builds a player of its own. createGamePlayer asks the controller manager for
 * the module registered under the same game mode and returns that module's resolved player.
 * setControllerManager has to be called first, or no player comes back.
 */
package com.yy.game.gamemodule.gameplayer;

import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.GameControllerManager;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;

/**
 * Drives one player's lifecycle for a play context (GameControllerManager.getPlayController):
 * it borrows the player of the mode's module, so the context plays with the mode's player.
 */
public class GamePlayerController extends GameModuleBase {

    private GameControllerManager manager;

    public GamePlayerController(Environment environment, int gameMode) {
        super(environment, gameMode);
    }

    /**
     * Lets the controller reach the mode's module for its player.
     */
    public void setControllerManager(GameControllerManager manager) {
        this.manager = manager;
    }

    @Override
    public GamePlayer createGamePlayer(com.yy.hiyo.game.service.protocol.IGameLifecycle lifecycle) {
        if (gamePlayer != null) {
            return gamePlayer;
        }
        if (manager != null) {
            GameModuleBase module = manager.getModuleController(gameMode, getEnvironment());
            // Skipping itself keeps the controller from asking its own resolvePlayer. In that
            // case, and with no manager or no module, the result is null. A borrowed player is
            // never stored in gamePlayer, so every call asks the manager again.
            if (module != null && module != this) {
                return module.resolvePlayer();
            }
        }
        return null;
    }
}

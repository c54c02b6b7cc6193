/*
 * Adds two calls to IGameView; BaseGameView maps them onto onGameLoaded and onGameExited.
 */
package com.yy.game.gamemodule.base.gameview;

/**
 * Game view of a full game player, with the player's names for load finished and exit.
 */
public interface GameView extends IGameView {

    void onLoadFinished();

    void onGameExit();
}

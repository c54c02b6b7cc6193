/*
 * Extends IGameWindow with one call, which BaseGameView's WindowProxy forwards to the room window.
 */
package com.yy.game.gamemodule.base.gameview;

/**
 * Game window of a full game player (BaseGamePlayer): an IGameWindow that can also be told the
 * game started.
 */
public interface GameWindow extends IGameWindow {

    void onGameStarted();
}

/*
 * Callback pair for a game's ready and exit moments, each carrying a context string.
 */
package com.yy.hiyo.game.base.protocol;

/**
 * Told when the game reports ready and when it exits.
 */
public interface IGameLifeCallBack {
    void onGameReady(String context);

    void onGameExit(String context);
}

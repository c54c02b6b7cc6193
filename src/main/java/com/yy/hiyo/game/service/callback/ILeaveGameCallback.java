/*
 * Callback for when leaving the current game has finished; left reports the outcome.
 */
package com.yy.hiyo.game.service.callback;

/**
 * Told when leaving the current game is done.
 */
public interface ILeaveGameCallback {
    void onLeaveGame(boolean left);
}

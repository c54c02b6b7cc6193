/*
 * Receives the sub-account and game that were unsubscribed.
 */
package com.yy.hiyo.game.service.callback;

/**
 * Told when the user unsubscribes a game's official account.
 */
public interface IGameOfficialUnsubscribeListener {
    void onUnsubscribe(String subAccountId, String gameId);
}

package com.yy.hiyo.coins.base;

/**
 * The current user's game-coin balance.
 */
public class CoinStateData {
    /** Balance of coins usable in gold (coin) games. */
    public volatile long gameCoinCount;
}

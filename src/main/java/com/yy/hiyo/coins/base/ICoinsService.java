package com.yy.hiyo.coins.base;

/**
 * Game coins of the current user.
 */
public interface ICoinsService {
    /** Never null. */
    CoinStateData coinStateData();
}

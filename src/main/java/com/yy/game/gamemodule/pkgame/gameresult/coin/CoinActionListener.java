/*
 * One callback, onConfirm, fired when the user accepts the coin confirm.
 */
package com.yy.game.gamemodule.pkgame.gameresult.coin;

/**
 * Answer of the coin confirm shown on the PK result page.
 */
public interface CoinActionListener {
    void onConfirm();
}

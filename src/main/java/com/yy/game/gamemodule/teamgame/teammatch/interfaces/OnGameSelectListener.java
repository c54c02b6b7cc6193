package com.yy.game.gamemodule.teamgame.teammatch.interfaces;

/**
 * Hears that a friend was invited to a game from the invite panel (same shape as
 * {@link GameSelectListener}).
 */
public interface OnGameSelectListener extends GameSelectListener {
}

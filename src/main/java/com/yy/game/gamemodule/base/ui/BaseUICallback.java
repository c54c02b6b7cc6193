package com.yy.game.gamemodule.base.ui;

/**
 * Root of the game room's UI callback interfaces (top bar, expression bar, barrage...): a view
 * reports its clicks through a sub-interface of this one to the controller that owns it.
 */
public interface BaseUICallback {
}

/*
 * Getter-only interface that hands out the room's views themselves. Only the top bar is given as a
 * controller, not as a view.
 */
package com.yy.game.module.gameroom.ui;

import com.yy.game.module.gameroom.barrageview.BarrageView;
import com.yy.game.module.gameroom.expressionbar.ExpressionBar;
import com.yy.game.module.gameroom.topbar.BaseTopBarController;

/**
 * Gives a game room its UI pieces: the top bar, the expression (emoji) bar and the barrage view.
 */
public interface GameUiProvider {

    ExpressionBar getExpressionBar();

    BarrageView getBarrageView();

    BaseTopBarController getBaseTopBar();
}

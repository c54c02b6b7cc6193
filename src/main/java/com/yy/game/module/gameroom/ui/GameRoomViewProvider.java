/*
 * Declares only getters, so each implementer decides how the top bar, expression bar and barrage
 * controllers are made and kept. Callers get them as controllers, not as views.
 */
package com.yy.game.module.gameroom.ui;

import com.yy.game.module.gameroom.barrageview.BarrageController;
import com.yy.game.module.gameroom.expressionbar.ExpressionBarController;
import com.yy.game.module.gameroom.topbar.BaseTopBarController;

/**
 * Gives a game room its UI controllers: top bar, expression bar and barrage.
 */
public interface GameRoomViewProvider {

    ExpressionBarController getExpressionBarController();

    BarrageController getBarrageController();

    BaseTopBarController getTopBarController();
}

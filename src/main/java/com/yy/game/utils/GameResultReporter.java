/*
 * Builds the common fields with GameReport.base under function_id "game_end", then copies any Map
 * entries from extra onto the same event before sending it. A non-Map extra adds nothing.
 */
package com.yy.game.utils;

import com.yy.hiyo.game.base.GameModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Reports the end of a game session with its extra fields (a Map of name to value, if any).
 */
public final class GameResultReporter {

    private GameResultReporter() {
    }

    public static void reportGameEnd(GameModel model, int costMs, int joinFrom, int finishReason, int result,
                                     Object extra) {
        HiidoEvent event = GameReport.base("game_end", model, costMs, joinFrom, finishReason, result);
        GameReport.putExtra(event, extra);
        HiidoStatis.reportEvent(event);
    }
}

/*
 * A single static reporter: it takes the common fields from GameReport.base under function_id
 * "game_finish" and only adds is_gold.
 */
package com.yy.game.utils;

import com.yy.hiyo.game.base.GameModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Reports the finish of a game session (cost, join source, finish reason, result).
 */
public final class GameMessageController {

    private GameMessageController() {
    }

    public static void reportGameFinish(GameModel model, int costMs, int joinFrom, int finishReason, int result,
                                        boolean goldGame) {
        HiidoEvent event = GameReport.base("game_finish", model, costMs, joinFrom, finishReason, result);
        // goldGame is sent as "1" or "0", not as true or false.
        event.put("is_gold", goldGame ? "1" : "0");
        HiidoStatis.reportEvent(event);
    }
}

/*
 * base() is the shared builder used by this class, GameMessageController and GameResultReporter.
 * It fills the common fields under EVENT_ID, and each caller adds its own fields before reporting.
 * putExtra copies a Map of extras onto an event.
 */
package com.yy.game.utils;

import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.Map;

/**
 * Reports how a game session went: load/match cost, where it was joined from, how it ended.
 */
public final class GameReport {
    static final String EVENT_ID = "20023771";

    private GameReport() {
    }

    /** The result of loading (matching into) a game. */
    public static void pushLoadingResult(GameModel model, int costMs, int joinFrom, int finishReason, int result,
                                         boolean goldGame) {
        HiidoEvent event = base("game_loading_result", model, costMs, joinFrom, finishReason, result);
        event.put("is_gold", goldGame ? "1" : "0");
        HiidoStatis.reportEvent(event);
    }

    /**
     * Every number is sent as a string, e.g. costMs 1200 becomes "1200". A null model or null game
     * info gives gid "", and a null model or null room id gives roomid "".
     */
    static HiidoEvent base(String functionId, GameModel model, int costMs, int joinFrom, int finishReason, int result) {
        GameInfo info = model == null ? null : model.getGameInfo();
        return HiidoEvent.obtain().eventId(EVENT_ID)
                .put("function_id", functionId)
                .put("gid", info == null ? "" : info.getGid())
                .put("roomid", model == null || model.getRoomid() == null ? "" : model.getRoomid())
                .put("cost", String.valueOf(costMs))
                .put("join_from", String.valueOf(joinFrom))
                .put("finish_reason", String.valueOf(finishReason))
                .put("result", String.valueOf(result));
    }

    static void putExtra(HiidoEvent event, Object extra) {
        // Anything that is not a Map, null included, adds nothing. Entries with a null key are
        // skipped, and null values become the string "null": {a=1, null=2, b=null} adds a="1" and
        // b="null".
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) extra).entrySet()) {
                if (e.getKey() != null) {
                    event.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
    }
}

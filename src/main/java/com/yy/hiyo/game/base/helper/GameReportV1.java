/*
 * Sends analytics events for game download, the start call, runtime and played time. Every event
 * uses the same event id and is told apart by its function_id field. Callers reach the methods
 * through the shared Companion instance.
 */
package com.yy.hiyo.game.base.helper;

import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Game reports (analytics events) of the download, runtime and start steps.
 */
public final class GameReportV1 {
    public static final Companion Companion = new Companion();

    private static final String EVENT_ID = "20023771";

    private GameReportV1() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** type "1" full package, "2" patch; code "0" success. */
        public void reportGameDownload(String gid, String type, long costMs, String code) {
            // The cost in milliseconds is sent as a decimal string, e.g. 1500 becomes "1500"; the
            // other values pass through as given.
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", "game_download")
                    .put("gid", gid).put("download_type", type).put("cost", String.valueOf(costMs)).put("code", code));
        }

        public void reportCallStartGame(String gid) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", "call_start_game").put("gid", gid));
        }

        public void reportRuntime(String gid, String code) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", "runtime").put("gid", gid).put("code", code));
        }

        public void reportGameStartPlayedTime(String gid, long playedTime, String result, String extra) {
            // played_time is turned into a string the same way, while result and extra are sent
            // unchanged.
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", "start_played")
                    .put("gid", gid).put("played_time", String.valueOf(playedTime)).put("result", result).put("extra", extra));
        }
    }
}

/*
 * Logs and sends the two pre-download statistics as events under one event id, told apart by
 * function_id. Every event carries the gid, the package version and the result code.
 */
package com.yy.game.download;

import com.yy.base.logger.MLog;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Reports pre-download results: whether a package was pre-downloaded (0 = success, else the
 * downloader's error), and whether a pre-downloaded package was used (0 or a PreDownloadError
 * code).
 */
public final class PreDownloadReporter {
    /**
     * The only instance, because the constructor is private.
     */
    public static final PreDownloadReporter INSTANCE = new PreDownloadReporter();
    private static final String TAG = "PreDownloadReporter";
    private static final String EVENT_ID = "20023771";

    private PreDownloadReporter() {
    }

    public void reportPreDownloadResult(String gid, String version, long code) {
        report("game_pre_download", gid, version, code);
    }

    public void reportUsePreDownloadResult(String gid, String version, long code) {
        report("game_use_pre_download", gid, version, code);
    }

    private void report(String functionId, String gid, String version, long code) {
        // The local log line is written only when info-level logging is enabled; the event is
        // always sent.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "%s gid:%s, version:%s, code:%d", functionId, gid, version, code);
        }
        // A null gid or version is sent as an empty string, and the code as its decimal text, so
        // -3 becomes "-3".
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId(EVENT_ID)
                .put("function_id", functionId)
                .put("gid", gid == null ? "" : gid)
                .put("version", version == null ? "" : version)
                .put("code", String.valueOf(code)));
    }
}

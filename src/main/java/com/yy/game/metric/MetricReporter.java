/*
 * Logs a request's uri, cost in milliseconds and result code when the log level allows info, then
 * always hands the three values to the statistics reporter.
 */
package com.yy.game.metric;

import com.yy.base.logger.MLog;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Reports the latency and result code of a protocol request (uri) to the analytics wrapper.
 */
public final class MetricReporter {

    private static final String TAG = "MetricReporter";

    /**
     * Only static members, so the constructor is private and no instance is ever made.
     */
    private MetricReporter() {
    }

    public static void report(String uri, long costMs, String code) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "report uri:%s, cost:%d, code:%s", uri, costMs, code);
        }
        HiidoStatis.reportReturnCode(uri, costMs, code);
    }
}

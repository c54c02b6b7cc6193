/*
 * Wraps MLog's info, debug and error with a tag built as Feature_ plus the feature name, e.g.
 * feature pay logs under Feature_pay, so level filtering and formatting are MLog's.
 */
package com.yy.base.featurelog;

import com.yy.base.logger.MLog;

/**
 * Log for one feature at a time: the tag names the feature and the line goes to MLog prefixed with
 * it.
 */
public final class FeatureLog {

    private FeatureLog() {
    }

    /**
     * Lets callers skip building costly arguments when info logging is off.
     */
    public static boolean isLogLevelBlowInfo() {
        return MLog.isLogLevelBlowInfo();
    }

    public static void i(String feature, String format, Object... args) {
        MLog.info("Feature_" + feature, format, args);
    }

    public static void d(String feature, String format, Object... args) {
        MLog.debug("Feature_" + feature, format, args);
    }

    public static void e(String feature, String format, Object... args) {
        MLog.error("Feature_" + feature, format, args);
    }
}

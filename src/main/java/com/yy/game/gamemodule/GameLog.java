/*
 * Formats printf-style log messages and forwards them to MLog under the tag prefixed with "game_",
 * so the tag "share" is logged as "game_share". log() picks error or info depending on whether the
 * content is a Throwable.
 */
package com.yy.game.gamemodule;

import com.yy.base.logger.MLog;

/**
 * Log helper of the game module: every line goes to MLog under a "game_" prefixed tag, with
 * printf-style arguments formatted only when there are any.
 */
public final class GameLog {

    private static final String PREFIX = "game_";

    private GameLog() {
    }

    /**
     * Never throws. A null format gives an empty string, no arguments return the format untouched
     * (so a literal "%" in a plain message survives), and a format that String.format rejects is
     * logged raw.
     */
    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            // Locale.US keeps number formatting independent of the device locale: 1.5 with "%.1f"
            // stays "1.5".
            return String.format(java.util.Locale.US, fmt, args);
        } catch (Exception e) {
            return fmt;
        }
    }

    public static void debug(String tag, String fmt, Object... args) {
        MLog.debug(PREFIX + tag, format(fmt, args));
    }

    public static void info(String tag, String fmt, Object... args) {
        MLog.info(PREFIX + tag, format(fmt, args));
    }

    public static void warn(String tag, String fmt, Object... args) {
        MLog.warn(PREFIX + tag, format(fmt, args));
    }

    public static void error(String tag, String fmt, Object... args) {
        MLog.error(PREFIX + tag, format(fmt, args));
    }

    /**
     * Logs an error object or a message: a Throwable with its stack trace, anything else as text.
     */
    public static void log(String tag, Object content) {
        if (content instanceof Throwable) {
            MLog.error(PREFIX + tag, (Throwable) content);
        } else {
            MLog.info(PREFIX + tag, String.valueOf(content));
        }
    }
}

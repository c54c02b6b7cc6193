/*
 * Holds one process-wide minimum level that gates verbose, debug, info and warn, while both error
 * methods always write regardless of it. Each write runs the tag through safeTag and the message
 * through format, which copes with a null format, no arguments, and arguments that do not match
 * the format.
 */
package com.yy.base.logger;

import android.util.Log;

import java.util.Locale;

/**
 * The app's logger. Messages are formatted with String.format (US locale) when arguments are given
 * and written to android.util.Log under the given tag. Levels follow android.util.Log's values.
 */
public final class MLog {

    public static final int LEVEL_VERBOSE = Log.VERBOSE;
    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int LEVEL_INFO = Log.INFO;
    public static final int LEVEL_WARN = Log.WARN;
    public static final int LEVEL_ERROR = Log.ERROR;

    /**
     * The default is debug, so verbose output stays off until setLogLevel lowers the level;
     * volatile makes a change made on one thread visible to loggers on others.
     */
    private static volatile int sLogLevel = LEVEL_DEBUG;

    private MLog() {
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static int getVerboseLevel() {
        return LEVEL_VERBOSE;
    }

    /** True when info (and lower) messages are written. */
    public static boolean isLogLevelBlowInfo() {
        // Log.INFO is 4, so this holds for levels up to 4, e.g. the default debug level.
        return sLogLevel <= LEVEL_INFO;
    }

    /** True when the level is above debug, so debug messages are not written. */
    public static boolean isLogLevelAboveDebug() {
        // e.g. level INFO (4) gives true and the default DEBUG (3) gives false.
        return sLogLevel > LEVEL_DEBUG;
    }

    public static void verbose(String tag, String format, Object... args) {
        if (sLogLevel <= LEVEL_VERBOSE) {
            Log.v(safeTag(tag), format(format, args));
        }
    }

    public static void debug(String tag, String format, Object... args) {
        if (sLogLevel <= LEVEL_DEBUG) {
            Log.d(safeTag(tag), format(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (sLogLevel <= LEVEL_INFO) {
            Log.i(safeTag(tag), format(format, args));
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (sLogLevel <= LEVEL_WARN) {
            Log.w(safeTag(tag), format(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        // The first Throwable among the arguments is also passed to Log.e so its stack trace is
        // printed; it still takes part in formatting as an ordinary argument.
        Throwable t = null;
        if (args != null) {
            for (Object a : args) {
                if (a instanceof Throwable) {
                    t = (Throwable) a;
                    break;
                }
            }
        }
        if (t != null) {
            Log.e(safeTag(tag), format(format, args), t);
        } else {
            Log.e(safeTag(tag), format(format, args));
        }
    }

    public static void error(String tag, Throwable t) {
        // A null throwable logs the text null, and a throwable with no message logs null as its
        // text through String.valueOf.
        Log.e(safeTag(tag), t == null ? "null" : String.valueOf(t.getMessage()), t);
    }

    private static String safeTag(String tag) {
        // Log calls always get a non-null tag, even when callers pass null.
        return tag == null ? "MLog" : tag;
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        // With no arguments the format is written as is, so a literal percent sign in a plain
        // message needs no escaping.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            // The US locale formats numbers the same on every device, e.g. 1.5 never becomes 1,5.
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
    }
}

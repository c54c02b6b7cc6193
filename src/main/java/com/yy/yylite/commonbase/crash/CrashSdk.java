/*
 * Process-wide singleton for crash context: addExtend records entries under the instance lock,
 * getExtend returns a snapshot, and install prints that snapshot ahead of any earlier handler.
 */
package com.yy.yylite.commonbase.crash;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash reporting: extra key/value information that goes along with a crash report. The values
 * are kept in memory and attached to the report of an uncaught exception by the default handler.
 */
public final class CrashSdk {

    public static final CrashSdk INSTANCE = new CrashSdk();

    private final Map<String, String> extend = new LinkedHashMap<>();

    private CrashSdk() {
    }

    public synchronized void addExtend(String key, String value) {
        if (key != null) {
            // Null keys are dropped and null values are stored as ""; a repeated key replaces its
            // value but keeps its first position.
            extend.put(key, value == null ? "" : value);
        }
    }

    public synchronized Map<String, String> getExtend() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(extend));
    }

    /** Installs an uncaught-exception handler that prints the extra information before the crash. */
    public void install() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Each call wraps whatever handler is current, so calling install twice prints the
        // information twice; when there was no earlier handler, only the print happens.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.err.println("crash extend: " + getExtend());
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        });
    }
}

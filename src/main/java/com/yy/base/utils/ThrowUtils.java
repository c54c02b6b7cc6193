/*
 * Throws the given throwable unchecked. RuntimeExceptions and Errors are rethrown as they are, and
 * checked exceptions are wrapped in a RuntimeException that keeps the original as its cause.
 */
package com.yy.base.utils;

/**
 * Rethrows a caught exception as unchecked, for debug builds that must fail loudly.
 */
public final class ThrowUtils {

    private ThrowUtils() {
    }

    public static void throwException(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        throw new RuntimeException(t);
    }
}

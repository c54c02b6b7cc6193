/*
 * Each overload treats null as empty, with size 0, so callers need no separate null check before
 * testing or measuring a value. There are separate overloads for primitive arrays because an int[]
 * or byte[] is not an Object[].
 */
package com.yy.base.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe size and emptiness checks for collections, maps, arrays and strings.
 */
public final class FP {

    private FP() {
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean empty(CharSequence s) {
        // A CharSequence is measured in UTF-16 chars. A string of spaces counts as not empty.
        return s == null || s.length() == 0;
    }

    public static boolean empty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(int[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(long[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(byte[] a) {
        return a == null || a.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static int size(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static int size(Object[] a) {
        return a == null ? 0 : a.length;
    }

    public static int size(int[] a) {
        return a == null ? 0 : a.length;
    }

    public static int size(long[] a) {
        return a == null ? 0 : a.length;
    }

    public static int size(byte[] a) {
        return a == null ? 0 : a.length;
    }
}

/*
 * Returns the URL trimmed, with every remaining space replaced by %20, or "" for null; no other
 * characters are encoded.
 */
package com.yy.base.utils;

/**
 * Cleans up a configured URL: surrounding blanks are trimmed and inner spaces encoded.
 */
public final class URLUtils {

    private URLUtils() {
    }

    public static String replaceUrl(String url) {
        if (url == null) {
            return "";
        }
        return url.trim().replace(" ", "%20");
    }
}

/*
 * Turns a base64 string, raw or as a data URL, into a file in the temp dir and gives back its
 * path. Every failure gives "".
 */
package com.yy.base.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes a base64 image (an optional "data:image/...;base64," prefix is dropped) into a file
     * named fileName in the temp dir. Returns the file's path, or "" when decoding or writing fails.
     */
    public static String base64ToFile(String base64, String fileName) {
        if (base64 == null || base64.isEmpty() || fileName == null) {
            return "";
        }
        String data = base64;
        int comma = data.indexOf(',');
        // Only a string that starts with "data:" and has a comma loses its prefix. A plain base64
        // string is decoded whole.
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return "";
        }
        File out = new File(YYFileUtils.getYYTempDir(), fileName);
        // FileOutputStream truncates an existing file of the same name, so a repeat call
        // overwrites it. try-with-resources closes the stream on every path.
        try (FileOutputStream os = new FileOutputStream(out)) {
            os.write(bytes);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}

/*
 * Computes MD5 digests of files and of UTF-8 text, and turns the 16 digest bytes into 32
 * lower-case hex characters through the shared hex helper. Every failure, including null input,
 * gives an empty string instead of an exception, so callers compare against "" rather than
 * catching.
 */
package com.yy.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /** MD5 of the file's bytes, or "" when it can't be read. */
    public static String fileMd5(File file) {
        // Directories and missing paths are turned away here, so the stream below only ever opens
        // regular files.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is read in 16 KB chunks, so large files are never held in memory at once;
            // read returns -1 at the end of the stream, which ends the loop.
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String fileMd5(String path) {
        return path == null ? "" : fileMd5(new File(path));
    }

    public static String getMD5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder(d.length * 2);
        for (byte b : d) {
            // Each byte gives two hex digits, high nibble first, and masking with 0xf drops the
            // sign extension. For example, byte 0xAB (-85) becomes "ab".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

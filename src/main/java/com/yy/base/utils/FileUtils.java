/*
 * Thin file helpers. Deletion goes through YYFileUtils, and creating a path only makes sure its
 * parent directories exist.
 */
package com.yy.base.utils;

import java.io.File;

/**
 * Small file helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Returns a File for path with its parent directories created; an existing file is kept. */
    public static File createNewFile(String path) {
        // Only the parent directories are created. The file itself is not made on disk, and the
        // mkdirs result is ignored.
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return f;
    }

    public static boolean delete(String path) {
        // A null path returns true, since there is nothing to delete.
        return path == null || YYFileUtils.delete(new File(path));
    }

    public static boolean delete(File file) {
        return YYFileUtils.delete(file);
    }
}

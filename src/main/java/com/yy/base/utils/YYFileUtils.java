/*
 * Works on files and directory trees with java.io. Recursive delete underlies the
 * directory-clearing methods and createDir. Reads and writes go through fixed-size byte buffers.
 * The temp and free-space locations come from RuntimeContext's application context, falling back
 * to the JVM temp dir when it is unset. Most methods report failure as false, null or "" instead
 * of throwing; only writeBytesToFile passes IOException up to the caller.
 */
package com.yy.base.utils;

import android.content.Context;

import com.yy.base.env.RuntimeContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: create, delete (recursively), read and write bytes, temp dir, free space.
 */
public final class YYFileUtils {

    private YYFileUtils() {
    }

    /** Deletes a file or a directory tree. Returns true when nothing is left. */
    public static boolean delete(File file) {
        // A missing file counts as already deleted, so repeated calls return true.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // Children are removed first because File.delete removes only empty directories. Their
            // results are ignored, and the final check on this file decides the return value;
            // listFiles is null when the directory cannot be listed.
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    delete(c);
                }
            }
        }
        // delete can return false when the file was already removed by someone else, so the exists
        // check turns that case into success.
        return file.delete() || !file.exists();
    }

    /** Deletes everything inside dir but keeps dir itself. */
    public static void removeDirFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
    }

    public static void removeDirFiles(String dir) {
        if (dir != null) {
            removeDirFiles(new File(dir));
        }
    }

    /** Deletes everything inside dir except the given paths. */
    public static void removeDirFiles(String dir, String[] keepPaths) {
        if (dir == null) {
            return;
        }
        File[] children = new File(dir).listFiles();
        if (children == null) {
            return;
        }
        // Paths are compared in absolute form, so a relative and an absolute spelling of the same
        // child both match. Example: dir "/data/x" with keepPaths {"/data/x/keep.db"} keeps that
        // file and deletes everything else.
        java.util.Set<String> keep = new java.util.HashSet<>();
        if (keepPaths != null) {
            for (String k : keepPaths) {
                if (k != null) {
                    keep.add(new File(k).getAbsolutePath());
                }
            }
        }
        for (File c : children) {
            if (!keep.contains(c.getAbsolutePath())) {
                delete(c);
            }
        }
    }

    /** Creates the file (and its parent dirs) if missing; returns it, or null on failure. */
    public static File createFile(String path) {
        if (path == null) {
            return null;
        }
        File f = new File(path);
        try {
            File parent = f.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if it fails, createNewFile throws IOException
                // and null is returned.
                parent.mkdirs();
            }
            if (!f.exists()) {
                // An existing file is returned as it is and is not truncated.
                f.createNewFile();
            }
            return f;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Creates the directory; when clean is true an existing one is emptied first.
     */
    public static boolean createDir(String path, boolean clean) {
        if (path == null) {
            return false;
        }
        File d = new File(path);
        // With clean, the whole path is deleted and then recreated by mkdirs below. This also
        // replaces a plain file at that path; without clean, such a file makes the call return
        // false.
        if (d.exists() && clean) {
            delete(d);
        }
        return d.isDirectory() || d.mkdirs();
    }

    /** Makes sure the parent directory of a file path (or the path itself, if it ends with /) exists. */
    public static boolean ensureFileDirExists(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        // Example: "/a/b/c.txt" checks /a/b and "/a/b/" checks /a/b itself, while a bare name like
        // "c.txt" has no parent and counts as satisfied.
        File dir = path.endsWith(File.separator) ? f : f.getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExisted(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Only '/' counts as a separator. "dir/" gives "", and a name without '/' comes back
        // whole.
        int i = path.lastIndexOf('/');
        return i >= 0 ? path.substring(i + 1) : path;
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; the whole file is collected in
            // memory before it is returned.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readBytes(String path) {
        return path == null ? null : readBytes(new File(path));
    }

    /** Writes data to file (appending when append is true), creating parent dirs. */
    public static void writeBytesToFile(File file, byte[] data, boolean append) throws IOException {
        // file must not be null. If mkdirs fails, the stream constructor throws
        // FileNotFoundException, which reaches the caller as IOException.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            // Without append an existing file is truncated even when data is null, which leaves it
            // empty; with append, null data leaves it unchanged.
            if (data != null) {
                out.write(data);
            }
        }
    }

    /** The app's temp directory (cache dir/yytemp), created on demand. */
    public static String getYYTempDir() {
        Context c = RuntimeContext.sApplicationContext;
        // Uses the JVM temp dir when RuntimeContext has no application context.
        File base = c != null ? c.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "yytemp");
        if (!dir.exists()) {
            // A mkdirs failure is not reported; the path is returned either way.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Free bytes on the storage that holds the app's files. */
    public static long getSDCardAvailableSize() {
        Context c = RuntimeContext.sApplicationContext;
        // getUsableSpace counts only the bytes this process may write, which can be less than the
        // raw free space, and it is 0 when dir does not name an existing location.
        File dir = c != null ? c.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        // The file system's own answer (StatFs reports nothing on hosts without a device).
        return dir.getUsableSpace();
    }

    /**
     * Whether the file's MD5 equals md5 (case-insensitive). expectedSize, when above 0, must also
     * equal the file's length.
     */
    public static boolean checkFileMd5(File file, String md5, long expectedSize) {
        if (file == null || !file.isFile() || md5 == null || md5.isEmpty()) {
            return false;
        }
        // The cheap size check runs before hashing. Example: expectedSize 1024 with a 1000-byte
        // file returns false without reading it.
        if (expectedSize > 0 && file.length() != expectedSize) {
            return false;
        }
        // fileMd5 returns "" when the file cannot be read, and md5 was checked non-empty above, so
        // an unreadable file never matches.
        return md5.equalsIgnoreCase(MD5Utils.fileMd5(file));
    }
}

/*
 * Saves and loads whole UTF-8 text files by name in a "storage" directory, either under the app's
 * internal files dir or under the external files root. The external root falls back to internal
 * files and, without an application context, to the JVM temp dir. Directories are created on every
 * lookup. Saving and loading are synchronized on the single instance, so within this process a
 * load never sees a half-written save.
 */
package com.yy.base.utils.filestorage;

import android.content.Context;

import com.yy.base.env.RuntimeContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stores small text files for the app: in the internal files dir ("storage") or in the app's
 * external files dir.
 */
public final class FileStorageUtils {

    private static final FileStorageUtils INSTANCE = new FileStorageUtils();

    private FileStorageUtils() {
    }

    public static FileStorageUtils getInstance() {
        return INSTANCE;
    }

    private static Context ctx() {
        return RuntimeContext.sApplicationContext;
    }

    /** Root of the app's external files (falls back to internal files when there is none). */
    public String getExternalFileRootDir() {
        Context c = ctx();
        if (c == null) {
            // Without an application context a temp-dir path is returned, so callers still get a
            // location.
            return new File(System.getProperty("java.io.tmpdir"), "external").getAbsolutePath();
        }
        File ext = c.getExternalFilesDir(null);
        // getExternalFilesDir is null when external storage is unavailable, so internal files take
        // its place.
        return (ext != null ? ext : c.getFilesDir()).getAbsolutePath();
    }

    /** A directory under the external files root, created on demand. */
    public File getExternalFileDir(String name) {
        // A null name gives the root itself; a mkdirs failure is not reported and the File is
        // returned anyway.
        File d = new File(getExternalFileRootDir(), name == null ? "" : name);
        if (!d.exists()) {
            d.mkdirs();
        }
        return d;
    }

    private File dir(boolean internal) {
        Context c = ctx();
        File base;
        if (internal) {
            // Internal and external storage are separate directories, so the same fileName names a
            // different file under each flag.
            base = c != null ? new File(c.getFilesDir(), "storage")
                    : new File(System.getProperty("java.io.tmpdir"), "storage");
        } else {
            base = new File(getExternalFileRootDir(), "storage");
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return base;
    }

    /** Writes text to the named file (replacing it). Returns whether it was written. */
    public synchronized boolean saveToFile(boolean internal, String content, String fileName) {
        if (fileName == null) {
            return false;
        }
        // A fileName containing separators points into a subdirectory that is not created here, so
        // the stream fails to open and false is returned.
        File f = new File(dir(internal), fileName);
        try (FileOutputStream os = new FileOutputStream(f)) {
            // FileOutputStream truncates an existing file, and null content writes an empty file
            // rather than failing.
            os.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The named file's text, or "" when there is none. */
    public synchronized String getStrFromFile(boolean internal, String fileName) {
        if (fileName == null) {
            return "";
        }
        File f = new File(dir(internal), fileName);
        // A missing file, or a directory with that name, reads as "", the same as an empty saved
        // file.
        if (!f.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The whole file is collected before decoding, so multi-byte UTF-8 characters split
            // between two buffer reads still decode correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}

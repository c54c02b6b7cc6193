/*
 * Stand-in for the game SDK's entry (com.yy.hago.gamesdk, not served): small working replacement.
 * The host hands it its bridge; a preload finds the game's package in the bridge's cache dir
 * ("games/<gameId>", unzipped from "games/<gameId>.zip" when only the zip is there) on the
 * bridge's executor and answers the package directory, or an error code (1: no package, 2: unzip
 * failed).
 */
package com.yy.hago.gamesdk;

import com.yy.hago.gamesdk.interfaces.ICommonCallback;
import com.yy.hago.gamesdk.interfaces.IHagoBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class HagoGameSdk {

    private static volatile IHagoBridge bridge;

    private HagoGameSdk() {
    }

    public static void init(IHagoBridge hostBridge) {
        bridge = hostBridge;
    }

    public static IHagoBridge getBridge() {
        return bridge;
    }

    public static void preload(final String gameId, final ICommonCallback<String> callback) {
        final IHagoBridge b = bridge;
        if (b == null) {
            callback.onError(1, "sdk not initialised");
            return;
        }
        b.getExecutor().post(() -> {
            File root = new File(b.getCacheDir("games"));
            File dir = new File(root, gameId);
            File zip = new File(root, gameId + ".zip");
            if (!dir.isDirectory() && zip.isFile()) {
                try {
                    unzip(zip, dir);
                } catch (Exception e) {
                    callback.onError(2, String.valueOf(e.getMessage()));
                    return;
                }
            }
            if (dir.isDirectory()) {
                callback.onSuccess(dir.getAbsolutePath());
            } else {
                callback.onError(1, "no package for " + gameId);
            }
        });
    }

    private static void unzip(File zip, File dir) throws Exception {
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    throw new IllegalStateException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = file.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}

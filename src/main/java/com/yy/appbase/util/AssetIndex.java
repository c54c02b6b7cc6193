/*
 * Caches AssetManager.list results per folder path in a concurrent map and hands out copies.
 */
package com.yy.appbase.util;

import android.content.Context;

import com.yy.base.env.RuntimeContext;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cached listing of the APK's asset folders.
 */
public final class AssetIndex {
    private static final Map<String, String[]> sCache = new ConcurrentHashMap<>();

    private AssetIndex() {
    }

    /**
     * The file names in the asset folder (empty when missing).
     *
     * @throws IOException when the assets cannot be read
     */
    public static String[] list(String path) throws IOException {
        // A null path is treated as the assets root "".
        String key = path == null ? "" : path;
        String[] cached = sCache.get(key);
        if (cached != null) {
            // Returns a copy because arrays are mutable; a caller editing the result would
            // otherwise change the cached listing for every caller.
            return cached.clone();
        }
        Context context = RuntimeContext.sApplicationContext;
        String[] names = null;
        if (context != null) {
            names = context.getAssets().list(key);
        }
        // With no application context set, the listing is an empty array, and it is cached like
        // any other result.
        if (names == null) {
            names = new String[0];
        }
        sCache.put(key, names);
        return names.clone();
    }
}

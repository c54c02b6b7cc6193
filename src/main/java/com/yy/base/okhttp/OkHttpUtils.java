/*
 * Builds one OkHttpClient lazily on the first getDefault call and hands the same instance to every
 * later caller, so all requests share one connection pool and dispatcher. The client has a 15 s
 * connect timeout and 20 s read and write timeouts.
 */
package com.yy.base.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the app's shared OkHttpClient, so that connections and threads are pooled across callers.
 */
public final class OkHttpUtils {

    /**
     * Volatile so that a thread which skips the lock in getDefault still sees a fully built
     * instance.
     */
    private static volatile OkHttpUtils sDefault;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient client) {
        this.okHttpClient = client;
    }

    public static OkHttpUtils getDefault() {
        // Double-checked locking: the unlocked check keeps later calls lock-free, and the second
        // check inside the lock stops two threads that both saw null from building two clients.
        if (sDefault == null) {
            synchronized (OkHttpUtils.class) {
                if (sDefault == null) {
                    sDefault = new OkHttpUtils(new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build());
                }
            }
        }
        return sDefault;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}

/*
 * Stand-in for the game SDK (com.yy.hago.gamesdk, not served): small working replacement, only the
 * members this module calls. The bridge through which the SDK reaches the host app's
 * context, HTTP client, token, executor, logger, reporter and file store.
 */
package com.yy.hago.gamesdk.interfaces;

import android.content.Context;

import java.util.Map;

import okhttp3.OkHttpClient;

public interface IHagoBridge {

    void appCallGame(String context, int tag, Map<String, Object> msgObj);

    String getApiHost();

    Context getContext();

    OkHttpClient getOkHttp();

    IExecutor getExecutor();

    ILog getLogger();

    IStatic getStatic();

    IFileFunction getFileFunction();

    String getToken();

    String getCacheDir(String prefix);
}

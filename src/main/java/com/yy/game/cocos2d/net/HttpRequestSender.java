/*
 * Runs one engine-requested HTTP call on the calling thread and reports the outcome to the
 * GameLauncher under the engine's tag. A per-call OkHttp client is derived from a shared base, the
 * request is built, and it is executed up to maxRetryCount + 1 times. Any received response,
 * whatever its status code, ends the loop as a success. Only I/O failures are retried, and a
 * cancellation ends the retries.
 */
package com.yy.game.cocos2d.net;

import com.yy.base.logger.MLog;
import com.yy.webgame.runtime.GameLauncher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Performs an HTTP request the game engine asked for and hands the answer back to the engine.
 * Runs on the calling (worker) thread; failed attempts are retried up to maxRetryCount times.
 * The request carries the engine's tag, so CocosGameView can abort it by tag.
 */
public final class HttpRequestSender {
    private static final String TAG = "HttpRequestSender";
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Shared base, so the per-call clients built with newBuilder reuse its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private HttpRequestSender() {
    }

    public static void send(int tag, String url, byte[] data, String method, int connectTimeout, int readTimeout,
                            int writeTimeout, int maxRetryCount, GameLauncher launcher) {
        // Negative timeouts become 0, which OkHttp treats as no timeout.
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .connectTimeout(Math.max(connectTimeout, 0), TimeUnit.MILLISECONDS)
                .readTimeout(Math.max(readTimeout, 0), TimeUnit.MILLISECONDS)
                .writeTimeout(Math.max(writeTimeout, 0), TimeUnit.MILLISECONDS)
                .build();
        // A null or empty method means GET. Other methods are upper-cased, so "post" becomes
        // "POST".
        String m = method == null || method.isEmpty() ? "GET" : method.toUpperCase();
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(tag);
            // OkHttp rejects a body on GET or HEAD and requires one for POST-like methods, so
            // those methods get an empty body when data is null.
            if ("GET".equals(m) || "HEAD".equals(m)) {
                builder.method(m, null);
            } else {
                builder.method(m, RequestBody.create(FORM, data == null ? new byte[0] : data));
            }
            request = builder.build();
        } catch (Exception e) {
            MLog.error(TAG, "bad request tag:%d url:%s", tag, url);
            if (launcher != null) {
                launcher.notifyHttpConnectionFailure(tag, String.valueOf(e.getMessage()));
            }
            return;
        }
        // For example, maxRetryCount 2 gives 3 attempts, and any negative value gives a single
        // attempt.
        int attempts = Math.max(maxRetryCount, 0) + 1;
        String lastError = "";
        for (int i = 0; i < attempts; i++) {
            // try-with-resources closes each response, freeing its connection even if reading the
            // body fails.
            try (Response response = client.newCall(request).execute()) {
                Map<String, String> headers = new HashMap<>();
                // Repeated headers collapse to one entry per name, holding the value
                // response.header returns.
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                ResponseBody body = response.body();
                // A failure while reading the body throws IOException and is retried like a
                // connection failure.
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                if (launcher != null) {
                    launcher.notifyHttpConnectionSuccess(tag, response.code(), headers, bytes);
                }
                return;
            } catch (IOException e) {
                lastError = String.valueOf(e.getMessage());
                // A call aborted by tag fails with the message "Canceled". Retrying stops, and the
                // engine gets that message as the failure reason.
                if ("Canceled".equalsIgnoreCase(lastError)) {
                    break;
                }
                MLog.error(TAG, "request failed tag:%d attempt:%d error:%s", tag, i, lastError);
            }
        }
        // Reached only when every attempt failed or the call was cancelled. lastError then holds
        // the message of the last failure.
        if (launcher != null) {
            launcher.notifyHttpConnectionFailure(tag, lastError);
        }
    }
}

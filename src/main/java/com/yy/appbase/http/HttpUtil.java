/*
 * Sends API requests and delivers the results to INetRespCallback on the main thread. httpReq
 * resolves the URL through UriProvider, adds the CommonHttpHeader headers, encodes params as query
 * or form fields and enqueues the call on one lazily built OkHttpClient. The OkHttp callback reads
 * the body and turns HTTP errors into onError. Unless the callback is an
 * INetRespOriginJsonParseCallback, it parses the envelope with parse, whose data type findDataType
 * reads from the callback's generic declaration.
 */
package com.yy.appbase.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.base.logger.MLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP API requests over OkHttp. Relative URLs go to the API host of {@link UriProvider}
 * (127.0.0.1 unless configured). The body is parsed into a {@link BaseResponseBean} of the
 * callback's type argument; results are delivered on the main thread.
 */
public final class HttpUtil {
    private static final String TAG = "HttpUtil";
    /** Values of the method argument. */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private static final Gson sGson = new Gson();
    /**
     * Every callback is posted here, so callers may touch views from them.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids start at 1 and rise by one on each httpReq call, including calls that fail on their URL.
     */
    private static final AtomicInteger sRequestId = new AtomicInteger();
    private static volatile OkHttpClient sClient;

    private HttpUtil() {
    }

    public static OkHttpClient getClient() {
        // Double-checked creation: the volatile field lets later callers skip the lock, and the
        // lock makes concurrent first calls share one client.
        if (sClient == null) {
            synchronized (HttpUtil.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }

    /**
     * Sends a request.
     *
     * @param params query parameters (GET) or form fields (POST); may be null
     * @param method {@link #METHOD_GET} or {@link #METHOD_POST}
     * @return the request id passed back to the callback, -1 when the URL is invalid
     */
    public static <T> int httpReq(String url, Map<String, ?> params, int method, final INetRespCallback<T> callback) {
        final int id = sRequestId.incrementAndGet();
        String fullUrl = UriProvider.resolve(url);
        HttpUrl httpUrl = fullUrl == null ? null : HttpUrl.parse(fullUrl);
        // URLs OkHttp cannot parse, such as one resolved against a host setting without a scheme,
        // end here. The error is still posted, so onError runs later on the main thread, never
        // inside httpReq.
        if (httpUrl == null) {
            final IOException error = new IOException("invalid url: " + url);
            MLog.error(TAG, "httpReq invalid url: %s", url);
            if (callback != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, error, id);
                    }
                });
            }
            return -1;
        }
        Request.Builder builder = new Request.Builder()
                .header("X-Device-Id", CommonHttpHeader.getHagoDeviceId())
                .header("X-Auth-Token", CommonHttpHeader.getAuthToken())
                .header("X-Uid", CommonHttpHeader.getUid());
        if (method == METHOD_POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    // Entries with a null key or value are dropped; other values are sent as
                    // String.valueOf text, so 5 becomes "5".
                    if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            builder.url(httpUrl).post(form.build());
        } else {
            // Any method other than METHOD_POST, not only METHOD_GET, sends a GET with params in
            // the query string.
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MLog.error(TAG, "httpReq %s failed: %s", call.request().url(), String.valueOf(e));
                if (callback != null) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    // The body is read in full before the response is closed; closing in finally
                    // frees the connection even when reading throws.
                    response.close();
                }
                // A non-2xx status goes through onFailure with the code and body in the message,
                // so callers see it as onError.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("http " + response.code() + ": " + body));
                    return;
                }
                if (callback == null) {
                    return;
                }
                final String raw = body;
                // Parsing runs on the OkHttp thread before posting, so the main thread only
                // delivers the results.
                final BaseResponseBean<T> bean = callback instanceof INetRespOriginJsonParseCallback
                        ? null : parse(raw, callback);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(raw, bean, id);
                    }
                });
            }
        });
        return id;
    }

    /**
     * Parses the envelope with the data type taken from the callback's type argument.
     */
    static <T> BaseResponseBean<T> parse(String body, INetRespCallback<T> callback) {
        // An empty body, including a 2xx response without one, gives a null bean.
        if (body == null || body.isEmpty()) {
            return null;
        }
        Type dataType = findDataType(callback.getClass());
        try {
            // Without a usable type argument the envelope is parsed raw, and data keeps Gson's
            // generic form of maps, lists and primitives.
            Type type = dataType == null
                    ? BaseResponseBean.class
                    : TypeToken.getParameterized(BaseResponseBean.class, dataType).getType();
            return sGson.fromJson(body, type);
        } catch (Exception e) {
            // Malformed JSON, or a data shape that does not fit the type, gives a null bean while
            // onResponse still gets the raw body.
            MLog.error(TAG, "parse response failed: %s", String.valueOf(e));
            return null;
        }
    }

    private static Type findDataType(Class<?> clazz) {
        // Walks from the callback's class up to Object, checking interfaces before the superclass
        // at each level; an anonymous INetRespCallback<List<String>> yields List<String> at the
        // first step.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type itf : c.getGenericInterfaces()) {
                Type found = dataTypeOf(itf);
                if (found != null) {
                    return found;
                }
            }
            Type found = dataTypeOf(c.getGenericSuperclass());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Type dataTypeOf(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type raw = p.getRawType();
            if (raw instanceof Class && INetRespCallback.class.isAssignableFrom((Class<?>) raw)) {
                Type arg = p.getActualTypeArguments()[0];
                // Only concrete types count: a type variable, as in class Cb<T> implements
                // INetRespCallback<T>, or a wildcard gives null and the search goes on.
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return null;
    }
}

/*
 * Remembers a factory for each key's data type and requests that key's JSON from the config path
 * through HttpUtil. A successful answer that carries data is parsed into a new object from the
 * factory and installed through UnifyConfig.updateConfig. Failures are only logged, which leaves
 * the current configuration in place.
 */
package com.yy.appbase.unifyconfig;

import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.base.logger.MLog;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import okhttp3.Call;

/**
 * Fetches server-delivered configurations from the API host ({@value #PATH}?bssCode=KEY, the
 * answer's data is the configuration's JSON text) and installs each into {@link UnifyConfig},
 * parsed into a fresh data object of the key's registered type.
 */
public final class UnifyConfigLoader {
    private static final String TAG = "UnifyConfigLoader";
    public static final String PATH = "/config/get";

    /**
     * Factories rather than instances, because each answer must be parsed into a fresh object, not
     * into one already installed and shared with readers.
     */
    private final Map<BssCode, Supplier<? extends AConfigData>> types = new ConcurrentHashMap<>();

    /** Registers the data type of a key and requests its configuration. */
    public void register(BssCode code, Supplier<? extends AConfigData> type) {
        // The map rejects null keys and values, so both code and type must be non-null.
        types.put(code, type);
        load(code);
    }

    /** Requests a registered key's configuration again; an answer without data changes nothing. */
    public void load(final BssCode code) {
        final Supplier<? extends AConfigData> type = code == null ? null : types.get(code);
        // Keys that were never registered are ignored, so load only refreshes what register set
        // up.
        if (type == null) {
            return;
        }
        HttpUtil.httpReq(PATH, Collections.singletonMap("bssCode", code.name()), HttpUtil.METHOD_GET,
                new INetRespCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MLog.error(TAG, "load %s failed: %s", code, String.valueOf(e));
                    }

                    @Override
                    public void onResponse(String response, BaseResponseBean<String> bean, int id) {
                        if (bean != null && bean.isSuccess() && bean.data != null) {
                            UnifyConfig.INSTANCE.updateConfig(code, type.get(), bean.data);
                        }
                    }
                });
    }
}

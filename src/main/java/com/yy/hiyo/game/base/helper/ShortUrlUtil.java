/*
 * Requests a short link for a url from the back end and reports the outcome to an IGetShortUrl
 * callback. An empty url fails at once without a request. Otherwise the answer arrives later
 * through HttpUtil's callback.
 */
package com.yy.hiyo.game.base.helper;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Asks the back end to shorten a link (GET {api host}/shorturl/create?url=...; the answer's data is
 * the short link).
 */
public final class ShortUrlUtil {
    private ShortUrlUtil() {
    }

    public interface IGetShortUrl {
        void onSuccess(String base, String shortUrl);

        void onError(String reason, int code, String msg);
    }

    public static void getShortUrl(final String url, final IGetShortUrl callback) {
        // For a null or empty url, onError("empty url", -1, "") is called synchronously and no
        // request is made. A null callback is allowed on every path and simply drops the result.
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                callback.onError("empty url", -1, "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        HttpUtil.httpReq(UriProvider.getIkxdApiHost() + "/shorturl/create", params, 1, new INetRespCallback<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    // The request id is passed in the code slot here.
                    callback.onError(e != null ? e.toString() : "error", id, "");
                }
            }

            @Override
            public void onResponse(String response, BaseResponseBean<String> bean, int id) {
                if (callback == null) {
                    return;
                }
                // Success needs a success bean with non-empty data; onSuccess then gets the
                // original url first and the short link second. Anything else reports the bean's
                // code, or -1 when there is no bean, with the raw response as msg.
                if (bean != null && bean.isSuccess() && bean.data != null && !bean.data.isEmpty()) {
                    callback.onSuccess(url, bean.data);
                } else {
                    callback.onError("bad response", bean != null ? bean.code : -1, response);
                }
            }
        });
    }
}

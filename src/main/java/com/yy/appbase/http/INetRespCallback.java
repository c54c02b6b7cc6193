/*
 * Receives one request's outcome from HttpUtil; id is the request id HttpUtil assigned when the
 * call was made, and call is null when the URL could not be parsed.
 */
package com.yy.appbase.http;

import okhttp3.Call;

/**
 * Result of an HTTP API request. The response body is parsed as a {@link BaseResponseBean} whose
 * data type is this callback's type argument; both methods run on the main thread.
 */
public interface INetRespCallback<T> {
    void onError(Call call, Exception e, int id);

    /**
     * @param response the raw response body
     * @param bean     the parsed envelope, null when the body is not a valid envelope
     */
    void onResponse(String response, BaseResponseBean<T> bean, int id);
}

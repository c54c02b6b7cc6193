/*
 * Reports one result through onSuccess or onFail; onError and onResponse forward to them with a
 * null message and an empty ext array.
 */
package com.yy.appbase.callback;

/**
 * Generic result callback: one success or one failure.
 */
public interface ICommonCallback<T> {

    void onSuccess(T data, Object... ext);

    void onFail(int errCode, String msg, Object... ext);

    /**
     * Short form of a failure carrying only a code.
     */
    default void onError(int errCode) {
        onFail(errCode, null);
    }

    /**
     * Short form of a success.
     */
    default void onResponse(T data) {
        onSuccess(data);
    }
}

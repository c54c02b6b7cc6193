/*
 * Callback for a game history request. The error methods default to no-ops, so an implementer
 * needs to override only onUISuccess.
 */
package com.yy.appbase.service.callback;

import com.yy.appbase.data.GameHistoryBean;

import java.util.List;

import okhttp3.Call;

/**
 * Result of a game history request.
 */
public interface OnGameHistoryCallback {
    void onUISuccess(List<GameHistoryBean> gameHistoryBeanList, int id);

    default void onError(Call call, Exception e, int id) {
    }

    default void onResponseError(int responseCode, String message, String response) {
    }
}

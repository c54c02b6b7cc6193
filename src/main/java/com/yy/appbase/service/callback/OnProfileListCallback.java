/*
 * Callback for a profile list request. UserInfoService calls onUISuccess with fresh beans or one
 * of the two error methods.
 */
package com.yy.appbase.service.callback;

import com.yy.appbase.data.UserInfoBean;

import java.util.List;

import okhttp3.Call;

/**
 * Result of a profile list request.
 */
public interface OnProfileListCallback {
    void onUISuccess(List<UserInfoBean> userInfo);

    default void onError(Call call, Exception e, int id) {
    }

    default void onResponseError(int responseCode, String message, String response) {
    }
}

/*
 * Callback for a profile request that yields KVO user info objects. An implementation can override
 * id to tag its request; otherwise it is 0.
 */
package com.yy.appbase.service.callback;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.List;

/**
 * Result of a profile (KVO user info) request.
 */
public interface OnProfileCallback {
    /** Request id echoed back in the results. */
    default int id() {
        return 0;
    }

    void onSuccess(int id, List<UserInfoKS> userInfoKSList);

    default void onFail(int id, String msg, String response) {
    }
}

/*
 * Reports success, or failure with a code and a reason text.
 */
package com.yy.hiyo.game.service;

/**
 * Result of an official-account subscribe/unsubscribe.
 */
public interface SubscribeOfficialMsgCallback {
    void onSuccess();

    void onFailed(int code, String reason);
}

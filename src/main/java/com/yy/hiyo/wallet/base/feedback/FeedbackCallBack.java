/*
 * Two outcomes of a feedback submission; onError carries a numeric code and a message.
 */
package com.yy.hiyo.wallet.base.feedback;

/**
 * Result of submitting a feedback.
 */
public interface FeedbackCallBack {
    void onSuccess();

    void onError(int code, String msg);
}

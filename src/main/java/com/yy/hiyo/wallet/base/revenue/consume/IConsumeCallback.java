/*
 * Generic result callback; T is the success payload, and failures give a code and a message.
 */
package com.yy.hiyo.wallet.base.revenue.consume;

/**
 * Result of a payment.
 */
public interface IConsumeCallback<T> {
    void onSucceed(T result);

    void onFailed(int code, String msg);
}

/*
 * Immutable payment outcome; rechargeDirect's callback is typed with it, so onSucceed receives
 * one. Fields are stored as passed, nulls included.
 */
package com.yy.hiyo.wallet.base.revenue.consume;

/**
 * A finished payment.
 */
public class ConsumeResult {
    public final String orderId;
    public final String companyOrderId;
    public final int itemId;

    public ConsumeResult(String orderId, String companyOrderId, int itemId) {
        this.orderId = orderId;
        this.companyOrderId = companyOrderId;
        this.itemId = itemId;
    }

    @Override
    public String toString() {
        return "ConsumeResult{orderId='" + orderId + "', companyOrderId='" + companyOrderId + "', itemId=" + itemId + "}";
    }
}

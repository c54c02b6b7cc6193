package com.yy.hiyo.wallet.base;

import android.app.Activity;

import com.yy.hiyo.wallet.base.revenue.consume.ConsumeParam;
import com.yy.hiyo.wallet.base.revenue.consume.ConsumeResult;
import com.yy.hiyo.wallet.base.revenue.consume.IConsumeCallback;

/**
 * Payment for in-game items.
 */
public interface IConsumeService {
    /** Buys the item in params directly (recharging if needed); the result comes to callback. */
    void rechargeDirect(Activity activity, ConsumeParam params, IConsumeCallback<ConsumeResult> callback);
}

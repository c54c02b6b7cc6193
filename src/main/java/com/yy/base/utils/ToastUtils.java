/*
 * Shows toasts on the main thread from any thread. Text can come from a resource id through
 * ResourceUtils, and the context comes from RuntimeContext when none is given. Unlike
 * SingleToastUtil, earlier toasts are not cancelled.
 */
package com.yy.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * Shows a Toast on the main thread; length 0 is short and anything else long.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String text, int length) {
        showToast(RuntimeContext.sApplicationContext, text, length);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, ResourceUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int length) {
        showToast(context, ResourceUtils.getString(resId), length);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String text, final int length) {
        final Context c = context != null ? context : RuntimeContext.sApplicationContext;
        // A null context with no application context, or null text, shows nothing. A missing
        // string resource arrives as "" and shows an empty toast.
        if (c == null || text == null) {
            return;
        }
        // Any value other than LENGTH_SHORT, for example 3000, becomes LENGTH_LONG, because
        // makeText takes only those two durations.
        final int duration = length == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        Runnable show = () -> Toast.makeText(c, text, duration).show();
        if (YYTaskExecutor.isMainThread()) {
            show.run();
        } else {
            YYTaskExecutor.postToMainThread(show);
        }
    }
}

/*
 * Shows short toasts one at a time. The last toast is kept in a static field and cancelled before
 * the next one is shown.
 */
package com.yy.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * Keeps at most one toast on screen: a new one cancels the previous.
 */
public final class SingleToastUtil {

    private static Toast sToast;

    private SingleToastUtil() {
    }

    public static void showToast(Context context, String text) {
        final Context c = context != null ? context : RuntimeContext.sApplicationContext;
        if (c == null || text == null) {
            return;
        }
        // Cancel and replace happen together inside this task, which runs on the main thread
        // either directly or by posting. This keeps reads and writes of sToast on that thread.
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
            sToast.show();
        };
        if (YYTaskExecutor.isMainThread()) {
            show.run();
        } else {
            YYTaskExecutor.postToMainThread(show);
        }
    }
}

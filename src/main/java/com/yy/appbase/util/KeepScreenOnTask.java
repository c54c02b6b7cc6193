/*
 * Sets or clears FLAG_KEEP_SCREEN_ON on the window of the Activity behind a context and records
 * whether this object last set it.
 */
package com.yy.appbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps the screen on while a page needs it (sets and clears the window flag of the Activity).
 */
public class KeepScreenOnTask {
    private boolean keeping;

    public void keepScreenOn(Context context) {
        Window window = windowOf(context);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Recorded only when a window was found; for an application context nothing happens
            // and the previous state stays.
            keeping = true;
        }
    }

    public void unDoKeepScreenOn(Context context) {
        Window window = windowOf(context);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Reset to false even when no window is found.
        keeping = false;
    }

    public boolean isKeeping() {
        return keeping;
    }

    private static Window windowOf(Context context) {
        Context c = context;
        // Unwraps wrappers until it reaches an Activity; the self-reference check prevents an
        // endless loop, and a null base ends the loop too.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        return c instanceof Activity ? ((Activity) c).getWindow() : null;
    }
}

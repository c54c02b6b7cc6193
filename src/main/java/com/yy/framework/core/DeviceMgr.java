/*
 * Shows or hides the system status bar of one activity by setting or clearing FLAG_FULLSCREEN on
 * its window, and remembers the last choice.
 */
package com.yy.framework.core;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Device-level UI state of the app's activity: the system status bar.
 */
public class DeviceMgr {

    private final Activity activity;
    private boolean statusBarHidden;

    public DeviceMgr(Activity activity) {
        this.activity = activity;
    }

    public void hideSysStatusBar() {
        Window w = activity == null ? null : activity.getWindow();
        if (w != null) {
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The flag is recorded even when there is no activity or window, so isStatusBarHidden
        // reports the last request, not the window's actual flags.
        statusBarHidden = true;
    }

    public void showSysStatusBar() {
        Window w = activity == null ? null : activity.getWindow();
        if (w != null) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        statusBarHidden = false;
    }

    public boolean isStatusBarHidden() {
        return statusBarHidden;
    }
}

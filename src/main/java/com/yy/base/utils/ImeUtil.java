/*
 * Both methods get the system InputMethodManager from the given context and do nothing when the
 * context, the view or the manager is null.
 */
package com.yy.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class ImeUtil {

    private ImeUtil() {
    }

    public static void hideIME(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to close. Flags 0 means no hide options.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showIME(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus comes first because showSoftInput opens the keyboard for a view that has input
            // focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }
}

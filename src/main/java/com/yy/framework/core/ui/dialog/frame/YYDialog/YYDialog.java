/*
 * Thin Dialog subclass whose two constructors pass straight to Dialog's, the second with a theme
 * resource id; it adds no behaviour.
 */
package com.yy.framework.core.ui.dialog.frame.YYDialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's base for dialogs that build their own content: an android Dialog with a theme.
 */
public class YYDialog extends Dialog {

    public YYDialog(Context context) {
        super(context);
    }

    public YYDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

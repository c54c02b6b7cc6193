/*
 * Describes a spinner dialog with optional text. A dialog manager calls init with an Android
 * Dialog. That call applies the flags and listener and builds a dark rounded panel holding a
 * ProgressBar, plus a caption when text is given. dismiss closes the dialog once init has run, and
 * the dismiss listener then fires whatever closed it.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.framework.core.ui.dialog.frame.BaseDialog;

/**
 * A spinner with an optional text, shown through the dialog manager while work is running.
 */
public class ProgressDialog implements BaseDialog {
    /** Dialog id of this kind of dialog. */
    public static final int DIALOG_ID = 0x7a02;

    private final String text;
    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;
    private final DialogInterface.OnDismissListener dismissListener;
    private Dialog dialog;

    public ProgressDialog() {
        // No caption and not cancelable by back key or outside touch, so only dismiss closes it.
        this("", false, false, null);
    }

    public ProgressDialog(String text, boolean cancelable, boolean canceledOnTouchOutside,
                          DialogInterface.OnDismissListener dismissListener) {
        this.text = text;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.dismissListener = dismissListener;
    }

    public void init(Dialog dialog) {
        // Kept so that dismiss can close this dialog later.
        this.dialog = dialog;
        Context context = dialog.getContext();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Fires on every dismissal, whether it comes from dismiss, a cancel or the dialog manager.
        dialog.setOnDismissListener(dismissListener);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = DialogViews.dp(context, 16);
        root.setPadding(padding, padding, padding, padding);
        // A translucent dark panel with 10dp corners, so the white spinner and caption stay
        // readable over any screen.
        root.setBackground(DialogViews.roundBg(context, Color.parseColor("#B3000000"), 10));
        root.addView(new ProgressBar(context));
        // A null or empty text gives a spinner-only panel with no caption view.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DialogViews.dp(context, 8);
            root.addView(textView, lp);
        }
        dialog.setContentView(root);
    }

    public int getId() {
        return DIALOG_ID;
    }

    public void dismiss() {
        // Does nothing before init or once the dialog has closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public String getText() {
        return text;
    }
}

/*
 * Describes an OK/Cancel message dialog. It keeps its settings until a dialog manager hands it an
 * Android Dialog through init, which applies the flags and builds the whole view tree in code.
 * Each button first dismisses the dialog, then tells the listener. Back key and outside touch go
 * only to the separate cancel listener. setCancelListener works before or after init.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.framework.core.ui.dialog.frame.BaseDialog;

/**
 * A message with an OK and a Cancel button, shown through the dialog manager.
 */
public class OkCancelDialog implements BaseDialog {
    /** Dialog id of this kind of dialog. */
    public static final int DIALOG_ID = 0x7a01;

    private final CharSequence content;
    private final CharSequence okText;
    private final CharSequence cancelText;
    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;
    /**
     * May be null; the buttons then only dismiss the dialog.
     */
    private final OkCancelDialogListener listener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Null until init runs, which is why dismiss and setCancelListener check for it.
     */
    private Dialog dialog;

    public OkCancelDialog(CharSequence content, CharSequence okText, CharSequence cancelText, OkCancelDialogListener listener) {
        // Both the back key and an outside touch can cancel by default.
        this(content, okText, cancelText, true, true, listener);
    }

    public OkCancelDialog(CharSequence content, CharSequence okText, CharSequence cancelText, boolean cancelable,
                          OkCancelDialogListener listener) {
        // Outside touch still cancels unless the full constructor says otherwise.
        this(content, okText, cancelText, cancelable, true, listener);
    }

    public OkCancelDialog(CharSequence content, CharSequence okText, CharSequence cancelText, boolean cancelable,
                          boolean canceledOnTouchOutside, OkCancelDialogListener listener) {
        this.content = content;
        this.okText = okText;
        this.cancelText = cancelText;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.listener = listener;
    }

    /** Called when the dialog is cancelled (back key or outside touch). */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        // After init the listener goes straight to the live dialog; before init it is kept and
        // init applies it.
        if (dialog != null) {
            dialog.setOnCancelListener(cancelListener);
        }
    }

    public void init(Dialog dialog) {
        this.dialog = dialog;
        Context context = dialog.getContext();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A null listener clears any earlier one.
        dialog.setOnCancelListener(cancelListener);
        if (dialog.getWindow() != null) {
            // Transparent so that only the rounded white panel built below shows, not a square
            // window frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DialogViews.dp(context, 20);
        root.setPadding(padding, padding, padding, padding);
        root.setBackground(DialogViews.roundBg(context, Color.WHITE, 12));

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView.setGravity(Gravity.CENTER);
        root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Reuses the 20dp root padding as the gap between the message and the buttons.
        buttonsLp.topMargin = padding;
        root.addView(buttons, buttonsLp);

        TextView cancel = DialogViews.button(context, cancelText, false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs. dismiss does not fire the
                // OnCancelListener, so Cancel and OK clicks reach only this listener.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        TextView ok = DialogViews.button(context, okText, true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        // Zero width with weight 1 splits the row into two equal buttons; the 12dp left margin on
        // OK separates them.
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        okLp.leftMargin = DialogViews.dp(context, 12);
        buttons.addView(cancel, cancelLp);
        buttons.addView(ok, okLp);

        dialog.setContentView(root);
    }

    public int getId() {
        return DIALOG_ID;
    }

    private void dismiss() {
        // Skips the call when init never ran or the dialog is already gone, so a repeated click
        // does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public CharSequence getContent() {
        return content;
    }
}

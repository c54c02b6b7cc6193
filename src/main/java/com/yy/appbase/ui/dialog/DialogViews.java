/*
 * Builds dialog pieces in code for OkCancelDialog and ProgressDialog: dp conversion, rounded
 * backgrounds and pill buttons.
 */
package com.yy.appbase.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small helpers to build dialog views in code.
 */
final class DialogViews {
    private DialogViews() {
    }

    static int dp(Context context, float dp) {
        // Truncates toward zero; for example, 10dp at density 2.75 is 27.5px and becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The radius is given in dp and converted to px here.
     */
    static GradientDrawable roundBg(Context context, int color, float radiusDp) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(context, radiusDp));
        return bg;
    }

    static TextView button(Context context, CharSequence text, boolean primary) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A primary button has white text on a yellow fill and a secondary one has grey text on
        // light grey, both with 20dp corners and 10dp padding.
        button.setTextColor(primary ? Color.WHITE : Color.parseColor("#666666"));
        button.setBackground(roundBg(context, primary ? Color.parseColor("#FFC102") : Color.parseColor("#EEEEEE"), 20));
        int padding = dp(context, 10);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}

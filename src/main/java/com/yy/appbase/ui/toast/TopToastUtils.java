/*
 * Shows toasts near the top of the screen in three colour styles. Every call builds a rounded
 * TextView as a custom Toast view using the application context. The work runs on the main thread,
 * inline if the caller is already on it and posted otherwise. The last shown text is kept for
 * getLastText.
 */
package com.yy.appbase.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;

/**
 * Toasts shown at the top of the screen, in a normal, an error and a success style. May be called
 * from any thread.
 */
public final class TopToastUtils {
    /**
     * Bound to the main looper, so posted tasks run where views may be created.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is written on the main thread and may be read from any thread.
     */
    private static volatile CharSequence sLastText;

    private TopToastUtils() {
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration, Color.parseColor("#CC000000"));
    }

    public static void showErrorToast(CharSequence text, int duration) {
        show(text, duration, Color.parseColor("#E6FF5A5A"));
    }

    public static void showSucceedToast(CharSequence text, int duration) {
        show(text, duration, Color.parseColor("#E642C26D"));
    }

    /** The text of the last toast shown (null before any). */
    public static CharSequence getLastText() {
        return sLastText;
    }

    private static void show(final CharSequence text, final int duration, final int bgColor) {
        // Null or empty text shows nothing and leaves the last text unchanged.
        if (text == null || text.length() == 0) {
            return;
        }
        final Context context = RuntimeContext.sApplicationContext;
        // Before the application context is set, the toast is dropped silently.
        if (context == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Set when the toast is built, not when show is called, so right after a call from
                // a background thread getLastText may still return the previous text.
                sLastText = text;
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextColor(Color.WHITE);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                float density = context.getResources().getDisplayMetrics().density;
                // For example, at density 3 the padding is 48px sideways and 30px vertically.
                int padH = (int) (16 * density);
                int padV = (int) (10 * density);
                view.setPadding(padH, padV, padH, padV);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(bgColor);
                bg.setCornerRadius(8 * density);
                view.setBackground(bg);
                Toast toast = new Toast(context);
                toast.setView(view);
                // Any value other than LENGTH_LONG, including a millisecond count such as 3000,
                // becomes LENGTH_SHORT.
                toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                // Centred horizontally, 60dp below the top edge.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (60 * density));
                toast.show();
            }
        };
        // Runs inline on the main thread, so the toast shows before the method returns there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }
}

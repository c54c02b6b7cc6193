/*
 * A full-screen black overlay with a centred spinner and a percent label near the bottom edge.
 * show() posts a one-shot timeout task to the main thread, and hide() cancels it. The listener
 * therefore hears onLoadingTimeout only if the page is still shown after the listener's duration.
 * The showing flag is shared by show(), hide() and the timeout task.
 */
package com.yy.game.module.gameroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.dyres.inner.DResource;

import java.util.List;

/**
 * The page shown over a game while it loads: a spinner and a progress text. When a listener is
 * set, the page reports a timeout if it is still shown after the listener's duration.
 */
public class GameLoadingPage extends FrameLayout {

    /** What the owner of a loading page tells it and how it hears about a timeout. */
    public interface ILoadingListener {
        void onLoadingTimeout();

        long getDuration();

        int getRemoveType();

        DResource getLoadingResource();

        List<String> getLoadingUrls();
    }

    private final TextView progressText;
    private ILoadingListener loadingListener;
    private boolean showing;

    /**
     * One task object is reused, so the same instance can be removed from the main thread queue
     * and posted again.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Checks the state again when the task runs, so a late run after hide() or after the
            // listener is cleared does nothing.
            if (showing && loadingListener != null) {
                loadingListener.onLoadingTimeout();
            }
        }
    };

    public GameLoadingPage(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        ProgressBar bar = new ProgressBar(context);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressText = new TextView(context);
        progressText.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Layout margins are in pixels, so this is 80 px, not 80 dp.
        lp.bottomMargin = 80;
        addView(progressText, lp);
    }

    public void setLoadingListener(ILoadingListener listener) {
        this.loadingListener = listener;
    }

    public ILoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void show() {
        showing = true;
        setVisibility(View.VISIBLE);
        // Cancels any pending timeout first, so calling show() twice restarts the countdown rather
        // than queueing two timeouts.
        YYTaskExecutor.removeRunnableFromMainThread(timeoutTask);
        // A missing listener, or a duration of zero or less, arms no timeout at all. The delay
        // posted comes from a second call to getDuration().
        if (loadingListener != null && loadingListener.getDuration() > 0) {
            YYTaskExecutor.postToMainThread(timeoutTask, loadingListener.getDuration());
        }
    }

    public void hide() {
        showing = false;
        // Cancelled before the view is hidden, so a hidden page never reports a timeout.
        YYTaskExecutor.removeRunnableFromMainThread(timeoutTask);
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Shows load progress, 0..100. */
    public void setProgress(int percent) {
        // The value is clamped before formatting; for example, 130 shows "100%" and -5 shows "0%".
        progressText.setText(Math.max(0, Math.min(100, percent)) + "%");
    }
}

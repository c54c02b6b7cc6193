/*
 * Overlays a status view on the children the layout already holds: a spinner for loading, or one
 * centered text view shared by the no-data and error states. Both views are created lazily on
 * first use and added as extra children. Each show method first hides both views, then reveals one
 * and raises it with bringToFront, so it draws above content added before or after it. The status
 * field mirrors which view is visible, and getStatus reads it.
 */
package com.yy.appbase.ui.widget.status;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A container that can cover its content with a loading, a no-data or an error view.
 */
public class CommonStatusLayout extends FrameLayout {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_DATA = 2;
    public static final int STATUS_ERROR = 3;

    private View loadingView;
    private TextView messageView;
    /**
     * One of the STATUS_ constants; every hide resets it to STATUS_NONE, including the hide that
     * each show method starts with.
     */
    private int status = STATUS_NONE;
    private CharSequence noDataText = "No data";
    private CharSequence errorText = "Load failed";

    public CommonStatusLayout(Context context) {
        this(context, null);
    }

    public CommonStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the spinner only once, so repeated showLoading calls reuse the same child instead of
     * stacking new ones.
     */
    private View loadingView() {
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(getContext());
            loadingView = bar;
            addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return loadingView;
    }

    /**
     * Shared by showNoData and showError; only its text changes between the two states, so a style
     * set here applies to both.
     */
    private TextView messageView() {
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setTextColor(Color.parseColor("#999999"));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setGravity(Gravity.CENTER);
            addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return messageView;
    }

    /**
     * Affects only the next showNoData call; text already on screen is not updated.
     */
    public void setNoDataText(CharSequence text) {
        this.noDataText = text;
    }

    public void setErrorText(CharSequence text) {
        this.errorText = text;
    }

    public void showLoading() {
        hideAllStatus();
        View view = loadingView();
        view.setVisibility(VISIBLE);
        view.bringToFront();
        status = STATUS_LOADING;
    }

    public void showNoData() {
        showMessage(noDataText, STATUS_NO_DATA);
    }

    public void showError() {
        showMessage(errorText, STATUS_ERROR);
    }

    private void showMessage(CharSequence text, int newStatus) {
        hideAllStatus();
        TextView view = messageView();
        view.setText(text);
        view.setVisibility(VISIBLE);
        view.bringToFront();
        status = newStatus;
    }

    /**
     * Touches only views that already exist, so calling it before any show method does nothing
     * harmful; content children are left as they are.
     */
    public void hideAllStatus() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (messageView != null) {
            messageView.setVisibility(GONE);
        }
        status = STATUS_NONE;
    }

    public int getStatus() {
        return status;
    }
}

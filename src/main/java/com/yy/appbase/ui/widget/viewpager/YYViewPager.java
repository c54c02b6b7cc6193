/*
 * Extends ViewPager with a flag that switches off touch paging, while setCurrentItem can still
 * change pages from code.
 */
package com.yy.appbase.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager; swiping between pages can be turned off.
 */
public class YYViewPager extends ViewPager {
    private boolean scrollable = true;

    public YYViewPager(Context context) {
        super(context);
    }

    public YYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is off, this returns before ViewPager sees the event, so the gesture is
        // never taken from child views and no drag starts.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}

/*
 * A FrameLayout with no added behaviour; its constructors forward the context, attribute set and
 * default style attribute unchanged, so it inflates from layout XML like the platform class.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The app's FrameLayout: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYFrameLayout extends FrameLayout {

    public YYFrameLayout(Context context) {
        super(context);
    }

    public YYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

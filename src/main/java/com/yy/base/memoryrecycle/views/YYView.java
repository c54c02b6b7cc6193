/*
 * Three constructors that pass straight to View's, so the class builds from code or XML exactly
 * like a plain View.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's View: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYView extends View {

    public YYView(Context context) {
        super(context);
    }

    public YYView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Subclasses Button without adding behaviour; the three constructors pass straight through, so XML
 * inflation and style attributes work exactly as for the platform Button.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYButton extends Button {

    public YYButton(Context context) {
        super(context);
    }

    public YYButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Adds nothing to EditText: the constructors forward the context, attributes and default style to
 * the superclass, so inflation from XML and theming behave as for the platform EditText.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYEditText extends EditText {

    public YYEditText(Context context) {
        super(context);
    }

    public YYEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

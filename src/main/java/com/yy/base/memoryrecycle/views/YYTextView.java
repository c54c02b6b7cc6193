/*
 * Constructors pass straight to TextView's. The one addition clears the background in a single
 * call, for callers that want no drawable behind the text.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYTextView extends TextView {

    public YYTextView(Context context) {
        super(context);
    }

    public YYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Removes the background drawable. */
    public void setBackgroundToNull() {
        setBackground(null);
    }
}

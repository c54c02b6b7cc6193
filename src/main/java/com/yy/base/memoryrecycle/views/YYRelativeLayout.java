/*
 * Three constructors that pass straight to RelativeLayout's, covering creation from code and
 * inflation from XML with an attribute set and a default style. They add no state or behaviour.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The app's RelativeLayout: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYRelativeLayout extends RelativeLayout {

    public YYRelativeLayout(Context context) {
        super(context);
    }

    public YYRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

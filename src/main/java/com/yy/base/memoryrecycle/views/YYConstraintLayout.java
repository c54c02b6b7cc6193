/*
 * Subclasses the AndroidX ConstraintLayout with no added state or overrides; each constructor
 * forwards its arguments unchanged, so layout attributes and default styles behave as in the
 * library class.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's ConstraintLayout: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYConstraintLayout extends ConstraintLayout {

    public YYConstraintLayout(Context context) {
        super(context);
    }

    public YYConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

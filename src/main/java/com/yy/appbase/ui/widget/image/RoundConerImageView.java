/*
 * Rounded-corner image view with RoundImageView's default behaviour, including its 8dp radius and
 * setRadius.
 */
package com.yy.appbase.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners (same drawing as {@link RoundImageView}).
 */
public class RoundConerImageView extends RoundImageView {
    public RoundConerImageView(Context context) {
        super(context);
    }

    public RoundConerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundConerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

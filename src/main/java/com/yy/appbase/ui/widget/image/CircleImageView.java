/*
 * Draws a circle by making the corner radius half of the view's smaller side.
 */
package com.yy.appbase.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView clipped to a circle.
 */
public class CircleImageView extends RoundImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float cornerRadius(int width, int height) {
        // For example, a 100x60 view gets radius 30, which gives a full circle on the short side.
        // The radius from setRadius is ignored here.
        return Math.min(width, height) / 2f;
    }
}

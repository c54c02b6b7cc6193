package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's ImageView: the platform widget, named for the app so that its pages use one set of view
 * classes.
 */
public class YYImageView extends ImageView {

    /**
     * Three constructors that pass straight to ImageView's, so the class inflates from XML and
     * builds from code just like the platform widget, with no added state or behaviour.
     */
    public YYImageView(Context context) {
        super(context);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

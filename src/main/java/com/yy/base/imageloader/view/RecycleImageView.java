/*
 * Extends YYImageView with two plain fields: a webp flag that defaults to true and is only stored
 * and returned here, and the last requested URL, which ImageLoader sets on every URL load and
 * clears to null on a resource load.
 */
package com.yy.base.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.base.memoryrecycle.views.YYImageView;

/**
 * Image view that ImageLoader loads into. It remembers the last URL asked for and whether the
 * loader may turn the URL into its webp variant.
 */
public class RecycleImageView extends YYImageView {

    /**
     * Stays true until setAutoTransforToWebpFlag(false) is called.
     */
    private boolean autoTransforToWebp = true;
    private String imageUrl;

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoTransforToWebpFlag(boolean flag) {
        this.autoTransforToWebp = flag;
    }

    public boolean isAutoTransforToWebp() {
        return autoTransforToWebp;
    }

    /** The URL of the last load request for this view. */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Null before any load and after ImageLoader.loadImage(view, resId).
     */
    public void setImageUrl(String url) {
        this.imageUrl = url;
    }
}

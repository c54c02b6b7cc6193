/*
 * Clips the image view's drawing to a rounded rectangle. Each draw rebuilds the clip path from the
 * current size and the radius from cornerRadius, which subclasses override to base the radius on
 * size. The path and rect are reused so drawing allocates nothing.
 */
package com.yy.appbase.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners (default radius 8dp).
 */
public class RoundImageView extends ImageView {
    /**
     * Reused across draws; it is reset before each rebuild so old shapes do not build up.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp converted to px, for example 24px at density 3.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Takes px, not dp, and redraws at once.
     */
    public void setRadius(float radiusPx) {
        this.radius = radiusPx;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    /** The corner radius for the current size. */
    protected float cornerRadius(int width, int height) {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, so it draws without a clip rather than clip to an empty
        // path.
        if (w > 0 && h > 0) {
            float r = cornerRadius(w, h);
            clipPath.reset();
            rect.set(0, 0, w, h);
            // The same radius is used for x and y, which keeps the corners circular.
            clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
            // Saves the canvas so the clip is removed after the image is drawn. Only onDraw
            // content is clipped, not the background the view draws before onDraw.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}

/*
 * Stand-in for the SVGA player library (com.opensource.svgaplayer, not served): small working
 * replacement, only the members this module and its views call. Draws one frame of an SVGAVideoEntity: each
 * visible sprite's image (or its dynamic replacement) in its layout rectangle under its transform
 * and alpha, and any dynamic text centred on it; the view box is fitted into the bounds.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class SVGADrawable extends Drawable {

    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int currentFrame;
    private boolean cleared = true;
    private int alpha = 255;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem != null ? dynamicItem : new SVGADynamicEntity();
    }

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public SVGADynamicEntity getDynamicItem() {
        return dynamicItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame != frame || cleared) {
            currentFrame = frame;
            cleared = false;
            invalidateSelf();
        }
    }

    public boolean getCleared() {
        return cleared;
    }

    public void setCleared(boolean value) {
        if (cleared != value) {
            cleared = value;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.getWidth() <= 0 || videoItem.getHeight() <= 0) {
            return;
        }
        Rect bounds = getBounds();
        float scale = Math.min(bounds.width() / videoItem.getWidth(), bounds.height() / videoItem.getHeight());
        float dx = bounds.left + (bounds.width() - videoItem.getWidth() * scale) / 2f;
        float dy = bounds.top + (bounds.height() - videoItem.getHeight() * scale) / 2f;
        int save = canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        for (SVGAVideoEntity.SpriteEntity sprite : videoItem.getSprites()) {
            if (currentFrame < 0 || currentFrame >= sprite.frames.size()) {
                continue;
            }
            SVGAVideoEntity.FrameEntity frame = sprite.frames.get(currentFrame);
            String key = sprite.imageKey;
            if (frame.alpha <= 0f || (key != null && dynamicItem.dynamicHidden.contains(key))) {
                continue;
            }
            int spriteSave = canvas.save();
            canvas.concat(frame.transform);
            RectF layout = frame.layout;
            int a = Math.round(frame.alpha * alpha);
            Bitmap bitmap = key != null ? dynamicItem.dynamicImage.get(key) : null;
            if (bitmap == null && key != null) {
                bitmap = videoItem.getImages().get(key);
            }
            if (bitmap != null) {
                paint.setAlpha(a);
                canvas.drawBitmap(bitmap, null, layout, paint);
            }
            String text = key != null ? dynamicItem.dynamicText.get(key) : null;
            TextPaint textPaint = key != null ? dynamicItem.dynamicTextPaint.get(key) : null;
            if (text != null && textPaint != null) {
                TextPaint tp = new TextPaint(textPaint);
                tp.setAlpha(Math.round(tp.getAlpha() * frame.alpha * alpha / 255f));
                float textWidth = tp.measureText(text);
                Paint.FontMetrics fm = tp.getFontMetrics();
                float x = layout.centerX() - textWidth / 2f;
                float y = layout.centerY() - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(text, x, y, tp);
            }
            canvas.restoreToCount(spriteSave);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

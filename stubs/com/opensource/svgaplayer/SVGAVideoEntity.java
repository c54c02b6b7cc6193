/*
 * Stand-in for the SVGA player library (com.opensource.svgaplayer, not served): small working
 * replacement, only the members this module and its views call. A parsed animation: view box, frame rate,
 * frame count, its images and its sprites (an image key with one frame record per frame: alpha,
 * layout rectangle and affine transform).
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {

    public static final class FrameEntity {
        public float alpha;
        public final RectF layout = new RectF();
        public final Matrix transform = new Matrix();
    }

    public static final class SpriteEntity {
        public final String imageKey;
        public final List<FrameEntity> frames;

        public SpriteEntity(String imageKey, List<FrameEntity> frames) {
            this.imageKey = imageKey;
            this.frames = frames;
        }
    }

    private final float width;
    private final float height;
    private final int fps;
    private final int frames;
    private final Map<String, Bitmap> images;
    private final List<SpriteEntity> sprites;

    public SVGAVideoEntity(float width, float height, int fps, int frames,
                           Map<String, Bitmap> images, List<SpriteEntity> sprites) {
        this.width = width;
        this.height = height;
        this.fps = fps > 0 ? fps : 20;
        this.frames = Math.max(frames, 0);
        this.images = images != null ? images : new HashMap<String, Bitmap>();
        this.sprites = sprites != null ? sprites : new ArrayList<SpriteEntity>();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public Map<String, Bitmap> getImages() {
        return Collections.unmodifiableMap(images);
    }

    public List<SpriteEntity> getSprites() {
        return Collections.unmodifiableList(sprites);
    }

    /** Playback length of one loop in milliseconds. */
    public long getDurationMillis() {
        return frames * 1000L / fps;
    }
}

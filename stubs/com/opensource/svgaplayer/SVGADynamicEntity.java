/*
 * Stand-in for the SVGA player library (com.opensource.svgaplayer, not served): small working
 * replacement, only the members this module and its views call. Per-playback replacements keyed by the
 * image key of a sprite: a text drawn over the sprite, an image drawn instead of it, or the sprite
 * hidden.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SVGADynamicEntity {

    final Map<String, String> dynamicText = new HashMap<>();
    final Map<String, TextPaint> dynamicTextPaint = new HashMap<>();
    final Map<String, Bitmap> dynamicImage = new HashMap<>();
    final Set<String> dynamicHidden = new HashSet<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public void setHidden(boolean value, String forKey) {
        if (value) {
            dynamicHidden.add(forKey);
        } else {
            dynamicHidden.remove(forKey);
        }
    }

    public void clearDynamicObjects() {
        dynamicText.clear();
        dynamicTextPaint.clear();
        dynamicImage.clear();
        dynamicHidden.clear();
    }
}

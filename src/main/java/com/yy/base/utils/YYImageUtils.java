/*
 * Builds the resize query appended to image URLs, always in fill mode with a width and a height
 * and optionally requesting webp.
 */
package com.yy.base.utils;

/**
 * Builds the thumbnail suffix that the image CDN understands, appended to an image URL.
 */
public final class YYImageUtils {

    private YYImageUtils() {
    }

    /** Suffix for a square thumbnail of sizeDp (converted to pixels). */
    public static String getThumbnailPostfix(int sizeDp) {
        // Example: 50 dp at density 3 gives 150 px and the suffix
        // "?x-oss-process=image/resize,m_fill,w_150,h_150".
        int px = ResolutionUtils.dip2Px(sizeDp);
        return getThumbnailPostfixPx(px, px, false);
    }

    /** Suffix for a width x height pixel thumbnail; webp selects the webp format. */
    public static String getThumbnailPostfixPx(int width, int height, boolean webp) {
        // Sizes below 1 are raised to 1, so zero or negative input still gives positive w_ and h_
        // values.
        StringBuilder sb = new StringBuilder("?x-oss-process=image/resize,m_fill,w_")
                .append(Math.max(1, width)).append(",h_").append(Math.max(1, height));
        if (webp) {
            sb.append("/format,webp");
        }
        return sb.toString();
    }
}

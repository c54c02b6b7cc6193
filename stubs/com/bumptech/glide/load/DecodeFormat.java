/*
 * Stand-in for the Glide library's DecodeFormat (not served): the bitmap decode formats an image
 * request may ask for, as the library declares them.
 */
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}

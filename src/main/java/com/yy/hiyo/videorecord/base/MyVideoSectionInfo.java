/*
 * A mutable pair of width and height, both 0 until set.
 */
package com.yy.hiyo.videorecord.base;

/**
 * Size of a video section in pixels.
 */
public class MyVideoSectionInfo {
    public int mWidth;
    public int mHeight;
}

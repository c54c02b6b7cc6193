/*
 * A mutable snapshot target. path defaults to empty, and width and hight default to 0.
 */
package com.yy.hiyo.videorecord;

/**
 * A snapshot request: target file and size. (hight is the height.)
 */
public class VideoSnapShotParam {
    public String path = "";
    public int width;
    public int hight;
}

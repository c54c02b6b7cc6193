/*
 * Callback with two outcomes for unpacking a sticker zip: a path or a failure.
 */
package com.yy.hiyo.sticker;

/**
 * Result of unpacking a sticker/effect zip. (fali is the failure callback.)
 */
public interface IStickerUnzipListener {
    /** path: the effect file found in the unpacked folder. */
    void success(String path);

    void fali();
}

package com.yy.hiyo.sticker;

/**
 * Stickers and face effects for the video recorder.
 */
public interface IStickerService {
    /** Unpacks the zip at zipPath and reports the effect file inside it. */
    void getPathByZip(String zipPath, IStickerUnzipListener listener);
}

/*
 * Callbacks for one video recording.
 */
package com.yy.hiyo.videorecord;

/**
 * Events of one video recording.
 */
public interface IRecordCallbackV2 {
    void onRecordStart(boolean state);

    void onRecordEnd(String filepath);

    void onRecordProgress(float seconds);

    /**
     * Has an empty default body, so an implementer does not have to override it.
     */
    default void onRecordError(int errorCode) {
    }
}

/*
 * A service that gives out the recorder, checks asynchronously whether the face engine is ready,
 * and reads the size of video files.
 */
package com.yy.hiyo.videorecord;

import com.yy.appbase.callback.ICommonCallback;

/**
 * Video recording: the recorder, face-engine (Venus) readiness, and reading video sizes.
 */
public interface IVideoRecordService {

    IVideoRecord getVideoRecord();

    /**
     * Reports readiness as a Boolean through callback.
     */
    void checkVenusInit(ICommonCallback<Boolean> callback);

    /** Width in pixels of the video file at path, 0 when unknown. */
    int getVideoWidth(String path);

    /** Height in pixels of the video file at path, 0 when unknown. */
    int getVideoHeight(String path);
}

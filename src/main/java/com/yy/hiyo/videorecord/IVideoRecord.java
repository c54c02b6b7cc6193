/*
 * A camera recorder. initRecord sets it up inside a container, face filters and effects are added
 * and removed, and then startRecord, pauseRecord, resumeRecord and finishRecord drive one
 * recording whose events go to IRecordCallbackV2. exitRecord ends the recorder.
 */
package com.yy.hiyo.videorecord;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.yy.hiyo.videorecord.bean.EffectConfig;

/**
 * A camera video recorder with face effects.
 */
public interface IVideoRecord {

    void initRecord(ViewGroup container, VideoRecordConfig config);

    SurfaceView getRecordSurfaceView();

    void addThinFace();

    void removeThinFace();

    void addBeauty();

    void removeBeauty();

    /**
     * Asynchronous form of playEffect. It reports the effect id to onSuccess or an error code to
     * onFail, and removeEffect takes that same id.
     */
    void playEffect(EffectConfig config, IAddEffectCallback callback);

    /** Plays the effect file at path; returns the effect id, or -1. */
    int playEffect(String path);

    void removeEffect(int effectId);

    void startRecord(String filePath, boolean enableAudio, IRecordCallbackV2 callback);

    void pauseRecord();

    void resumeRecord();

    void finishRecord();

    /**
     * The result arrives through onScreenSnapshot, with a result code and a path.
     */
    void takeSnapshot(VideoSnapShotParam param, ISnapShotCallback callback);

    /** Copies the recorded file to exportPath. */
    void saveRecordSimple(String recordPath, String exportPath, ISaveCallback callback);

    void switchCamera();

    void onPause();

    void onResume();

    void exitRecord();

    interface IAddEffectCallback {
        void onSuccess(int id);

        void onFail(int code);
    }

    interface ISnapShotCallback {
        /** result 0: success. */
        void onScreenSnapshot(int result, String path);
    }

    interface ISaveCallback {
        void onSuccess(String path);

        void onFail(int code);
    }
}

/*
 * Declares the ten voice-clip operations, one for each voice call that GameAudioRecordHandler
 * routes to its controller. Only startRecord2 takes a callback for answering the game and returns
 * a String; the others take the request JSON alone.
 */
package com.yy.game.module.audiorecord;

import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;

/**
 * The voice-message requests of a game: record, upload, play and download voice clips (each
 * request is the game's JSON).
 */
public interface GameAudioRecordCallback {

    String startRecord2(String reqJson, IComGameCallAppCallBack callback);

    void cancelRecord2(String reqJson);

    void stopRecord2(String reqJson);

    void uploadRecord2(String reqJson);

    void playRecord2(String reqJson);

    void pausePlayRecord2(String reqJson);

    void resumePlayRecord2(String reqJson);

    void stopPlayRecord2(String reqJson);

    void downloadRecord2(String reqJson);

    void cancelDownloadRecord2(String reqJson);
}

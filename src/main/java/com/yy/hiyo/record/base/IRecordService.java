/*
 * Each call either starts an operation and returns its info object, or takes that object back to
 * control the operation. The caller keeps the object so it can pause, stop or cancel later.
 */
package com.yy.hiyo.record.base;

/**
 * Audio recording for games: record, upload, play and download voice clips. Every call returns
 * an info object whose KVO fields report the progress.
 */
public interface IRecordService {

    AudioRecordInfo startRecord(String gameId, String roomId, int maxDuration);

    void cancelRecord(AudioRecordInfo info);

    /**
     * upload decides whether stopping also starts an upload. That upload's progress appears in
     * info's uploadInfo.
     */
    void stopRecord(AudioRecordInfo info, boolean upload);

    AudioUploadInfo uploadRecord(String localId);

    AudioPlayInfo playRecord(String recordId);

    void pausePlayRecord(AudioPlayInfo info);

    void resumePlayRecord(AudioPlayInfo info);

    void stopPlayRecord(AudioPlayInfo info);

    AudioDownloadInfo downloadRecord(String url);

    void cancelDownloadRecord(AudioDownloadInfo info);
}

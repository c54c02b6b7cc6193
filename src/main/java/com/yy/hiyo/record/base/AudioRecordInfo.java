/*
 * Holds everything known about one recording, from start through stop and the optional upload. The
 * identity (local id, game, room, max duration) is fixed at construction. state, time and
 * uploadInfo change through setters that call setValue with the Kvo_ keys. decibel, totalTime,
 * filePath, isUpload and error are plain fields. The upload's own progress lives in the linked
 * AudioUploadInfo, so an observer watches uploadInfo to get that object and then watches the
 * object itself.
 */
package com.yy.hiyo.record.base;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * One audio recording, observable through KVO: state, elapsed time (ms), current decibel, total
 * time once complete, and the upload started when the record stops with upload.
 */
public class AudioRecordInfo extends KvoSource {
    public static final String Kvo_state = "state";
    public static final String Kvo_time = "time";
    /**
     * Observers of this key learn when the record gets its AudioUploadInfo. Later upload progress
     * is reported on that object, not through this key.
     */
    public static final String Kvo_uploadInfo = "uploadInfo";

    public enum State {
        IDLE, START, COMPLETE, CANCEL, ERROR, UPLOAD_SUCCESS, UPLOAD_FAILED
    }

    private final String localId;
    private final String gameId;
    private final String roomId;
    /**
     * Final, so a record's limit cannot change after creation.
     */
    private final int maxDuration;

    @KvoFieldAnnotation(name = Kvo_state)
    public State state = State.IDLE;

    @KvoFieldAnnotation(name = Kvo_time)
    public long time;

    @KvoFieldAnnotation(name = Kvo_uploadInfo)
    public AudioUploadInfo uploadInfo;

    /**
     * Plain field with no KVO key. setDecibel only assigns it, so a new level is seen only by
     * calling getDecibel.
     */
    private int decibel;
    private long totalTime;
    private String filePath = "";

    /** Whether the record is uploaded when it stops. */
    public boolean isUpload;
    /** Set before the state turns ERROR (or CANCEL with a reason). */
    public RecordError error;

    public AudioRecordInfo(String localId, String gameId, String roomId, int maxDuration) {
        this.localId = localId;
        this.gameId = gameId;
        this.roomId = roomId;
        this.maxDuration = maxDuration;
    }

    public String getLocalId() {
        return localId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // Goes through setValue under Kvo_state. Writing the public state field directly skips
        // that path.
        setValue(Kvo_state, state);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // Goes through setValue under Kvo_time.
        setValue(Kvo_time, time);
    }

    public AudioUploadInfo getUploadInfo() {
        return uploadInfo;
    }

    public void setUploadInfo(AudioUploadInfo uploadInfo) {
        // Goes through setValue under Kvo_uploadInfo, so replacing the linked upload is reported
        // like a state change.
        setValue(Kvo_uploadInfo, uploadInfo);
    }

    public int getDecibel() {
        return decibel;
    }

    public void setDecibel(int decibel) {
        this.decibel = decibel;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        // Turns null into empty, so getFilePath never returns null.
        this.filePath = filePath == null ? "" : filePath;
    }

    @Override
    public String toString() {
        // Prints only the id, state and time. The game, room and file path are left out.
        return "AudioRecordInfo{localId='" + localId + "', state=" + state + ", time=" + time + "}";
    }
}

/*
 * Tracks one playback by its record id. state and time change through setters that call setValue
 * with the Kvo_ keys. totalTime and error are plain fields.
 */
package com.yy.hiyo.record.base;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Playback of a record, observable through KVO: state and position (ms).
 */
public class AudioPlayInfo extends KvoSource {
    public static final String Kvo_state = "state";
    public static final String Kvo_time = "time";

    public enum State {
        IDLE, DOWNLOADING, START, PAUSE, STOP, COMPLETE, ERROR, DOWNLOAD_FAILED
    }

    private final String recordId;

    @KvoFieldAnnotation(name = Kvo_state)
    public State state = State.IDLE;

    /**
     * Position in ms, starting at 0.
     */
    @KvoFieldAnnotation(name = Kvo_time)
    public long time;

    private long totalTime;

    public RecordError error;

    public AudioPlayInfo(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // Goes through setValue under Kvo_state. Writing the public field directly skips that
        // path.
        setValue(Kvo_state, state);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        setValue(Kvo_time, time);
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        // Plain assignment with no setValue call, unlike setTime.
        this.totalTime = totalTime;
    }
}

/*
 * Tracks one upload of a local record, identified by its localId. state and currentSize change
 * through setValue with the Kvo_ keys. totalSize and url are plain fields, and url stays empty
 * until it is set.
 */
package com.yy.hiyo.record.base;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Upload of a local record, observable through KVO: state and uploaded bytes; url once complete.
 */
public class AudioUploadInfo extends KvoSource {
    public static final String Kvo_state = "state";
    public static final String Kvo_currentSize = "currentSize";

    public enum State {
        WAITING, UPLOADING, COMPLETE, CANCEL, FAILED
    }

    private final String localId;

    @KvoFieldAnnotation(name = Kvo_state)
    public State state = State.WAITING;

    /**
     * Bytes uploaded so far, starting at 0.
     */
    @KvoFieldAnnotation(name = Kvo_currentSize)
    public long currentSize;

    private long totalSize;
    private String url = "";

    public RecordError error;

    public AudioUploadInfo(String localId) {
        this.localId = localId;
    }

    public String getLocalId() {
        return localId;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // Goes through setValue under Kvo_state. Writing the public field directly skips that
        // path.
        setValue(Kvo_state, state);
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        setValue(Kvo_currentSize, currentSize);
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        // Plain assignment. Changes to totalSize never go through setValue.
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Turns null into empty, so getUrl never returns null.
        this.url = url == null ? "" : url;
    }
}

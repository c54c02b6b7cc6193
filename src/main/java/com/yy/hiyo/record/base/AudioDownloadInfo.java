/*
 * Holds the progress of one download, keyed by its url. state and currentSize are KVO fields.
 * totalSize, localPath and error are plain fields with no KVO name.
 */
package com.yy.hiyo.record.base;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Download of a record by url, observable through KVO: state and downloaded bytes.
 */
public class AudioDownloadInfo extends KvoSource {
    /**
     * Each constant serves both as a field annotation name and as the key the setters pass to
     * setValue, which ties each setter to its annotated field.
     */
    public static final String Kvo_state = "state";
    public static final String Kvo_currentSize = "currentSize";

    public enum State {
        WAITING, DOWNLOADING, COMPLETE, CANCEL, FAILED
    }

    private final String url;

    @KvoFieldAnnotation(name = Kvo_state)
    public State state = State.WAITING;

    @KvoFieldAnnotation(name = Kvo_currentSize)
    public long currentSize;

    private long totalSize;
    /**
     * Starts empty, and the setter turns null into empty, so getLocalPath never returns null.
     */
    private String localPath = "";

    public RecordError error;

    public AudioDownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // Routes the change through setValue under Kvo_state instead of assigning it. Assigning
        // the public field directly skips that path.
        setValue(Kvo_state, state);
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        // Routes the change through setValue, like setState.
        setValue(Kvo_currentSize, currentSize);
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        // Plain assignment: totalSize has no KVO name and never goes through setValue.
        this.totalSize = totalSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath == null ? "" : localPath;
    }
}

/*
 * An error value that never changes, held in the error field of the record, upload, play and
 * download infos.
 */
package com.yy.hiyo.record.base;

/**
 * Error of a record, upload, play or download: a code and a text.
 */
public class RecordError {
    public final int errorCode;
    public final String errorInfo;

    public RecordError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        // Turns null text into empty, so errorInfo is never null.
        this.errorInfo = errorInfo == null ? "" : errorInfo;
    }

    @Override
    public String toString() {
        return "RecordError{" + errorCode + ", " + errorInfo + "}";
    }
}

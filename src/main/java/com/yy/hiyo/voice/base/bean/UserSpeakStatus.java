/*
 * An unchangeable pair of uid and status. SPEAKING and SILENT name the two values.
 */
package com.yy.hiyo.voice.base.bean;

/**
 * Speaking state of a user in a voice room: status 1 speaking, 0 silent.
 */
public class UserSpeakStatus {
    public static final int SPEAKING = 1;
    public static final int SILENT = 0;

    private final long uid;
    private final int status;

    /**
     * Stores status as given. Values other than 0 and 1 are not rejected.
     */
    public UserSpeakStatus(long uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }
}

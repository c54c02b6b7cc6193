/*
 * A mutable pair of uid and mic status, set in the constructor and writable afterwards.
 */
package com.yy.hiyo.voice.base.bean;

/**
 * A user's mic state as sent to a game: status 1 open, 0 closed.
 */
public class MicStatusBean {
    public long uid;
    public int status;

    public MicStatusBean(long uid, int status) {
        this.uid = uid;
        this.status = status;
    }
}

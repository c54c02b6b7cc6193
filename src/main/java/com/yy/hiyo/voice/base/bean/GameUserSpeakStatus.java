/*
 * A mutable pair of uid and a status int, set in the constructor and writable afterwards.
 */
package com.yy.hiyo.voice.base.bean;

/**
 * A user's speaking state as sent to a game.
 */
public class GameUserSpeakStatus {
    public long uid;
    public int status;

    public GameUserSpeakStatus(long uid, int status) {
        this.uid = uid;
        this.status = status;
    }
}

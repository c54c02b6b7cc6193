/*
 * Per-join holder; sessionId and type are final, and only room changes.
 */
package com.yy.hiyo.voice.base.roomvoice;

/**
 * Holder of a joined voice room; room is null until the room is created and after it is
 * destroyed.
 */
public class RoomSlot<T extends AbsVoiceRoom> {
    /**
     * volatile, so a room set or cleared on one thread is seen by readers on other threads.
     */
    public volatile T room;
    public final String sessionId;
    public final int type;

    public RoomSlot(String sessionId, int type) {
        this.sessionId = sessionId;
        this.type = type;
    }
}

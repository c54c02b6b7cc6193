/*
 * Callbacks following one voice room from creation to destruction; each event gets the room's
 * RoomSlot and a state code.
 */
package com.yy.hiyo.voice.base.roomvoice;

/**
 * Lifecycle of a joined voice room.
 */
public interface IRoomLifeCycleCallback {
    void onRoomCreate(RoomSlot slot, int roomState, Object... args);

    void onRoomRestart(RoomSlot slot, int mediaState);

    void onRoomResume(RoomSlot slot, int mediaState);

    void onRoomPause(RoomSlot slot, int mediaState);

    void onRoomDestory(RoomSlot slot, int mediaState);
}

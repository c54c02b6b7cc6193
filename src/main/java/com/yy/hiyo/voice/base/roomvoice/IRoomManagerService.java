/*
 * Room entry and exit: joinRoom returns the RoomSlot that leaveRoom later takes, together with the
 * same type.
 */
package com.yy.hiyo.voice.base.roomvoice;

/**
 * Joins and leaves voice rooms. type tells which business uses the room (9: indie game).
 */
public interface IRoomManagerService {

    RoomSlot joinRoom(String sessionId, int type, IRoomLifeCycleCallback callback);

    void leaveRoom(RoomSlot slot, int type);
}

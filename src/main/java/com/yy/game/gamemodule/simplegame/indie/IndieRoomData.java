/*
 * Immutable room record holding the given id and the wall-clock time, in epoch milliseconds, taken
 * when it is built.
 */
package com.yy.game.gamemodule.simplegame.indie;

/**
 * An indie game room, keyed by its room id.
 */
public class IndieRoomData {

    private final String roomId;
    private final long createTime;

    public IndieRoomData(String roomId) {
        this.roomId = roomId;
        this.createTime = System.currentTimeMillis();
    }

    public String getRoomId() {
        return roomId;
    }

    public long getCreateTime() {
        return createTime;
    }
}

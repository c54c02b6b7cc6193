/*
 * Only success is reported; the interface has no failure method.
 */
package com.yy.hiyo.game.base.channelgame;

/**
 * Result of a voice-room game list request; type tells which list (1 in-room, 2 voice room).
 */
public interface IRoomGameListCallback {
    void onSuccess(int type);
}

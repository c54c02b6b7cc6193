/*
 * Requests two separate game lists, the voice-room list and the in-room list, each reporting
 * completion through its own callback.
 */
package com.yy.hiyo.game.base.channelgame;

/**
 * Loads the voice-room game lists into the game info service.
 */
public interface IChannelGameListModel {
    void requestGameList(IRoomGameListCallback callback);

    void requestInVoiceRoomGameList(IRoomGameListCallback callback);
}

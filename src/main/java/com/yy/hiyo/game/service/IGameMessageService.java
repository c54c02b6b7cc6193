/*
 * Declares the in-game messaging calls. It can fetch a game's barrage pool and send text or raw
 * data to one user by uid or to a room by id. It also joins and leaves message rooms and registers
 * listeners for incoming messages.
 */
package com.yy.hiyo.game.service;

import com.yy.appbase.data.UserInfoBean;
import com.yy.hiyo.game.base.IGameMsgListener;
import com.yy.hiyo.game.service.callback.IGameMessageBarrageListener;

/**
 * The in-game message channel: barrages and messages to a user (unicast) or a room (broadcast).
 */
public interface IGameMessageService {
    void getMessagePool(String gameId, IGameMessageBarrageListener listener);

    /**
     * The long overload targets one user and the String overload a room.
     */
    void sendMsgReq(long unicastId, UserInfoBean userInfo, String msg);

    void sendMsgReq(String broadcastId, UserInfoBean userInfo, String msg);

    void sendMsgReqUnio(String data, long unicastId, long datatype);

    void sendMsgReqBroadcast(String data, String broadcastId, long dataType);

    void sendJoinRoomReq(String roomId);

    void sendLeaveRoomReq(String roomId);

    void registerGameMsgListener(IGameMsgListener listener);

    void unRegisterGameMsgListener(IGameMsgListener listener);

    void registerGameMsgNotify();
}

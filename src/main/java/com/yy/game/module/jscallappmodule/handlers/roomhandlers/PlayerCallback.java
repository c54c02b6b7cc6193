/*
 * Lets room-game handlers act on the voice room through the bridge the host returns, never
 * touching the room directly. Only operateAppSeat takes a callback for a reply; the other bridge
 * calls are one-way.
 */
package com.yy.game.module.jscallappmodule.handlers.roomhandlers;

import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;

/**
 * The host of a game played in a voice room: gives the bridge through which the game acts on the
 * room (seats, mic, gift panel, game status, component position).
 */
public interface PlayerCallback {

    /** What a room game may do in its room. */
    interface RoomGameBridge {
        void operateAppSeat(String json, IComGameCallAppCallBack callback);

        void operateRoomSelfMic(String json);

        void showGiftPanel();

        void notifyGameStatus(String json);

        void onConpomentLoactionChange(String json);
    }

    RoomGameBridge getRoomGameBridge();
}

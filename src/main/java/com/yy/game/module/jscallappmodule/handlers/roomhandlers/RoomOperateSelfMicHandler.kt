/*
 * Handles a game's request to operate the player's own microphone in the room. callApp casts the
 * payload to a String and forwards it to operateRoomSelfMic on the room game bridge. It does
 * nothing when playerCallback supplies no bridge.
 */
package com.yy.game.module.jscallappmodule.handlers.roomhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class RoomOperateSelfMicHandler(private val playerCallback: PlayerCallback) : IGameCallAppHandler {
    override fun getTypeCallback(): String? {
       return  ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return ""
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.operateRoomSelfMic
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
       playerCallback.getRoomGameBridge()?.operateRoomSelfMic(reqJson as String)
    }
}

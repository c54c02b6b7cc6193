/*
 * Relays a game's status report to the room. callApp casts the incoming request to a String and
 * hands it unchanged to notifyGameStatus on the room game bridge. The bridge is looked up through
 * playerCallback on every call.
 */
package com.yy.game.module.jscallappmodule.handlers.roomhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class RoomNotifyGameStatusHandler(private val playerCallback : PlayerCallback):IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return ""
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.notifyGameStatus
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        playerCallback.getRoomGameBridge()?.notifyGameStatus(reqJson as String)
    }
}

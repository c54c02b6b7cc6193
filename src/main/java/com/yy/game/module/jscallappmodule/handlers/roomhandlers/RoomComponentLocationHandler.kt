/*
 * Bridges a game call to the room. callApp casts the request payload to a String and forwards it
 * to onConpomentLoactionChange on the room game bridge. It does nothing if playerCallback
 * currently has no bridge.
 */
package com.yy.game.module.jscallappmodule.handlers.roomhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class RoomComponentLocationHandler(private val playerCallback: PlayerCallback):IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType?  {
        return null
    }

    override fun getType(): String {
        return ""
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.onCompoentLoactionChange
    }

    /**
     * The payload is forwarded as is; this handler does not parse it.
     */
    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        playerCallback.getRoomGameBridge()?.onConpomentLoactionChange(reqJson as String)
    }
}

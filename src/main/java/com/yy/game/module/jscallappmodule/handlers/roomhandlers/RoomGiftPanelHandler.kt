/*
 * Opens the room gift panel when a game asks for it. callApp ignores the request payload and asks
 * the room game bridge from playerCallback to show the panel. It skips silently when no bridge is
 * available.
 */
package com.yy.game.module.jscallappmodule.handlers.roomhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class RoomGiftPanelHandler(private val playerCallback: PlayerCallback):IGameCallAppHandler {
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
        return CocosProxyType.openGiftPanel
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
       playerCallback.getRoomGameBridge()?.showGiftPanel()
    }
}

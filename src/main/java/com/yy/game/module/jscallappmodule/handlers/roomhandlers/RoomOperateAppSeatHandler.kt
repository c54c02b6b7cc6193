/*
 * Lets a game operate on an app seat. callApp casts the request to a String and passes it to
 * operateAppSeat on the room game bridge, together with the callback it received.
 */
package com.yy.game.module.jscallappmodule.handlers.roomhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class RoomOperateAppSeatHandler(private val playerCallback : PlayerCallback) : IGameCallAppHandler{
    override fun getTypeCallback(): String? {
      return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        // This is the only room handler shown here that declares a callback event as well as its
        // request event; the others return null.
        return  CocosProxyType.onOperateAppSeatCallback
    }

    override fun getType(): String {
      return ""
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.operateAppSeat
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
       playerCallback.getRoomGameBridge()?.operateAppSeat(reqJson as String,callback)
    }
}

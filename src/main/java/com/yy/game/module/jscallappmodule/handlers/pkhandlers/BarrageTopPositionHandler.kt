/*
 * Handles the updateBarrageViewTopPosition proxy event from a PK game by passing the request
 * string, unparsed, to onPkMessage on the PK game callback. Its type names are empty, so it is
 * matched by event only, and nothing is replied through the bridge callback.
 */
package com.yy.game.module.jscallappmodule.handlers.pkhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.game.gamemodule.pkgame.PkGame
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * @Description        更新弹幕视图顶部位置
 */
class BarrageTopPositionHandler(private val iPkGameCallAppCallback: PkGame.PkGameCallBack) : IGameCallAppHandler {
    override fun getTypeCallback(): String {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return ""
    }

    override fun getEvent(): CocosProxyType {
        return CocosProxyType.updateBarrageViewTopPosition
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Non-string payloads are dropped, and the string's format is left entirely to
        // onPkMessage.
        if (reqJson is String) {
            iPkGameCallAppCallback.onPkMessage(reqJson)
        }
    }
}

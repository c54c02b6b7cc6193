/*
 * Reacts to the showInputBarrageView proxy event from a PK game. callApp ignores both the payload
 * and the reply callback and calls onLeaveRoom on the PK game callback. The empty type names leave
 * the event as the only way this handler is matched.
 */
package com.yy.game.module.jscallappmodule.handlers.pkhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.game.gamemodule.pkgame.PkGame
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 *
 * @Description        发送弹幕按钮
 */
class InputBarrageHandler(private val iPkGameCallAppCallback: PkGame.PkGameCallBack) : IGameCallAppHandler {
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
        return CocosProxyType.showInputBarrageView
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Runs for any payload, including null, since the payload is never checked.
        iPkGameCallAppCallback.onLeaveRoom()
    }
}

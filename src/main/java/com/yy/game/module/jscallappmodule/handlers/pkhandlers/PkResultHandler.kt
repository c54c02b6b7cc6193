/*
 * Forwards a PK game's result report, matched by the "hg.pkResult" type or the postGameResult
 * event, to onPkEvent as the raw JSON string. Nothing is parsed here, and nothing is replied
 * through the bridge callback.
 */
package com.yy.game.module.jscallappmodule.handlers.pkhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.game.gamemodule.pkgame.PkGame
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 *
 * @Description        pk结果上报
 */
class PkResultHandler(private val iPkGameCallAppCallback: PkGame.PkGameCallBack) : IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.pkResult"
    }

    override fun getEvent(): CocosProxyType {
        return CocosProxyType.postGameResult
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Non-string payloads are dropped without reaching the PK game callback.
        if (reqJson is String) {
            iPkGameCallAppCallback.onPkEvent(reqJson)
        }
    }
}

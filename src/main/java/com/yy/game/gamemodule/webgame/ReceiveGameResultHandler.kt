/*
 * A game-to-app handler for the hg.pkResult call, mapped to the postGameResult proxy event, that
 * forwards the raw request to the web game callback as a message.
 */
package com.yy.game.gamemodule.webgame

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.game.gamemodule.webgame.WebGameHandlers.WebGameCallAppCallback
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * 接受ths结果
 */
class ReceiveGameResultHandler(private val gameCallAppCallback: WebGameCallAppCallback) : IGameCallAppHandler{
    override fun getType(): String {
        return "hg.pkResult"
    }

    override fun getEvent(): CocosProxyType {
        return CocosProxyType.postGameResult
    }

    /**
     * No reply is sent back to the game: the callback type is empty and the callback event is
     * null.
     */
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Only string payloads are forwarded; any other type is dropped silently.
        if (reqJson is String) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("ReceiveGameResultHandler", "callApp:$reqJson")
            }
            gameCallAppCallback.onMessageFromGame(reqJson)
        }
    }

    companion object
}

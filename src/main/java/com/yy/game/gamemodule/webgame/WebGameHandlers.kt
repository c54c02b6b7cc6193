/*
 * A game module that registers two game-to-app handlers, ReceiveGameResultHandler and an
 * ExitMiniProgramHandler, both reporting to the same WebGameCallAppCallback.
 */
package com.yy.game.gamemodule.webgame

import com.yy.framework.core.Environment
import com.yy.game.gamemodule.BaseGameModule
import com.yy.game.gameproxy.GameProxyCallback
import com.yy.game.module.jscallappmodule.handlers.webhandler.ExitMiniProgramHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.ICocosProxyService

class WebGameHandlers(env: Environment, iCocosProxyService: ICocosProxyService, private val iWebGameCallAppCallback: WebGameCallAppCallback) : BaseGameModule(env, iCocosProxyService) {
    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return arrayOf(ReceiveGameResultHandler(iWebGameCallAppCallback), ExitMiniProgramHandler(iWebGameCallAppCallback))
    }

    /**
     * Extends the proxy callback with window visibility changes and raw messages from the game;
     * the messages are fed by ReceiveGameResultHandler.
     */
    interface WebGameCallAppCallback : GameProxyCallback {

        fun onWindowStateChanged(isShow: Boolean)

        fun onMessageFromGame(message: String)
    }
}

/*
 * Registers the app-side handlers an indie game can call: ShowExitDialogHandler for the exit
 * dialog and a private ResultHandler for the game's result. Both forward to the one
 * IndieGameCallback given to the constructor, which BaseGameModule reaches through
 * getSupportHandler.
 */
package com.yy.game.gamemodule.simplegame.indie

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.framework.core.Environment
import com.yy.game.gamemodule.BaseGameModule
import com.yy.game.module.jscallappmodule.handlers.indiehandlers.ShowExitDialogHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.ICocosProxyService

/**
 * The indie game's module: binds the calls an indie game makes to the app (its exit dialog and
 * its result).
 */
class IndieGame(env: Environment, iCocosProxyService: ICocosProxyService, callBack: IndieGameCallback) : BaseGameModule(env, iCocosProxyService) {

    private val callBack: IndieGameCallback = callBack

    /**
     * A new array and new handler objects are built on each call, all sharing the same callBack
     * field.
     */
    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return arrayOf(ShowExitDialogHandler(callBack), ResultHandler(callBack))
    }

    /** The game posts its result (a JSON string): the player keeps it for the exit. */
    private class ResultHandler(private val callBack: IndieGameCallback) : IGameCallAppHandler {
        override fun getTypeCallback(): String? = ""
        override fun getEventCallback(): CocosProxyType? = null
        override fun getType() = "hg.gameResult"
        override fun getEvent(): CocosProxyType? = CocosProxyType.postGameResult

        /**
         * Only a non-empty String payload reaches onGameResult; any other type, null or an empty
         * string is dropped, and the callback argument is never invoked.
         */
        override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
            if (reqJson is String && reqJson.isNotEmpty()) {
                callBack.onGameResult(reqJson)
            }
        }
    }
}

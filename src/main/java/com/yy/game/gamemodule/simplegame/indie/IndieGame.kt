package com.yy.game.gamemodule.simplegame.indie

import com.yy.framework.core.Environment
import com.yy.game.gamemodule.BaseGameModule
import com.yy.game.module.jscallappmodule.handlers.indiehandlers.ShowExitDialogHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.ICocosProxyService

/**
 * The indie game's module: binds the calls an indie game makes to the app (its exit dialog).
 */
class IndieGame(env: Environment, iCocosProxyService: ICocosProxyService, callBack: IndieGameCallAppCallBack) : BaseGameModule(env, iCocosProxyService) {

    private val callBack: IndieGameCallAppCallBack = callBack

    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return arrayOf(ShowExitDialogHandler(callBack))
    }
}

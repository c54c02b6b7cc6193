/*
 * Creates and owns the JS-call handler for one bound game. Binding game info picks the web
 * controller for web or AR games and the general controller otherwise. Both controllers are fed by
 * this module's own getSupportHandler result. destroy2 tears the handler down.
 */
package com.yy.game.gamemodule

import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.module.ISupportHandler
import com.yy.hiyo.game.service.ICocosProxyService
import com.yy.game.module.jscallappmodule.BaseGameCallAppController
import com.yy.game.module.jscallappmodule.GameCallAppController
import com.yy.game.module.jscallappmodule.WebGameCallAppController

/**
 * 按游戏类型（Web 或 Cocos）创建对应的 JS 调用处理器
 */
public abstract class BaseGameModule( env: Environment,  private val cocosProxyService: ICocosProxyService) : DefaultController(env), ISupportHandler {
    /**
     * Null until bindGameInfo runs and again after destroy2; a second bindGameInfo replaces it
     * without the teardown call that destroy2 makes.
     */
    private var jsCallHandler: BaseGameCallAppController? = null
    public var gameInfo: GameInfo? = null
        private set

    open fun bindGameInfo( gameInfo: GameInfo) {
        this.gameInfo = gameInfo
        this.jsCallHandler =
            if (gameInfo.isWebGame() || gameInfo.isARGame()) WebGameCallAppController(
                getEnvironment(),
                cocosProxyService,
                getSupportHandler()
            )
            else GameCallAppController(getEnvironment(), cocosProxyService, getSupportHandler())
        jsCallHandler?.initController()
    }

    open fun destroy2() {
        jsCallHandler?.onBeforeInit()
        jsCallHandler = null
    }
}

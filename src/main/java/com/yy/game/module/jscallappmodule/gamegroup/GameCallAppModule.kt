/*
 * Exposes a single group handler to the game's script calls. That handler reads the game id and
 * game info lazily through groupCallback, so it always sees whatever bindGameInfo last set.
 * Binding creates the group center for that id, and destroy releases every handler that is a
 * GroupHandlerBase.
 */
package com.yy.game.module.jscallappmodule.gamegroup

import com.yy.framework.core.Environment
import com.yy.game.gamemodule.BaseGameModule
import com.yy.game.module.appcallgamemodle.AppCallGameModule
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupInfo
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.service.ICocosProxyService

class GameCallAppModule(env: Environment, cocosProxyService: ICocosProxyService, appNotifyGameRouter: AppCallGameModule) : BaseGameModule(env, cocosProxyService) {
    private val groupCallback = object : GameGroupInfo {
        // This is an empty string when no game is bound yet, and createGroupCenter then keys its
        // center under that empty id.
        override val gameId: String get() {
            return this@GameCallAppModule.gameInfo?.gid ?: ""
        }

        override val callModule: AppCallGameModule get() {
            return appNotifyGameRouter
        }

        override val gameInfo: GameInfo? get() {
            return this@GameCallAppModule.gameInfo
        }

    }


    private val groupHandler = GameGroupHandler(groupCallback)
   private val supportHandler = arrayOf<IGameCallAppHandler>(groupHandler)

    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return supportHandler
    }

    override fun bindGameInfo(gameInfo: GameInfo) {
        super.bindGameInfo(gameInfo)
        // This runs after super, so gameId already reflects the new game info.
        groupHandler.createGroupCenter()

    }


    override fun destroy() {
        super.destroy()
        supportHandler.forEach {
            if (it is GroupHandlerBase) {
                it.release()
            }
        }
    }
}

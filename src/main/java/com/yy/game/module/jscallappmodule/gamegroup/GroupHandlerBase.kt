/*
 * Base for game-call handlers that hold resources; GameCallAppModule calls release on each one
 * when it is destroyed.
 */
package com.yy.game.module.jscallappmodule.gamegroup

import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupInfo
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

abstract class GroupHandlerBase(private var callback: GameGroupInfo) : IGameCallAppHandler {
    abstract fun release()
}

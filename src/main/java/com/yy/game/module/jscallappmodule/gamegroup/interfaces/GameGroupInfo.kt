/*
 * Supplies a game's id, its possibly absent GameInfo, and the AppCallGameModule used to call the
 * game.
 */
package com.yy.game.module.jscallappmodule.gamegroup.interfaces

import com.yy.game.module.appcallgamemodle.AppCallGameModule
import com.yy.hiyo.game.base.bean.GameInfo

/**
 * 游戏组队相关的信息
 */
interface GameGroupInfo {
    val gameId: String

    val gameInfo: GameInfo?

    /**
     * 游戏的call模块
     */
    val callModule: AppCallGameModule

}

package com.yy.game.module.jscallappmodule.gamegroup.interfaces

import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity

/**
 * 游戏组队开发者入口控制器
 *
 * 提供部分基本方法和组队流程
 */
interface GameGroupController {

    /**
     * 获取游戏的相关信息
     */
    val gameInfoProvider: GameGroupInfo

    /**
     * 组队入场的话，gameCall模块会调这里
     *
     * 开发者可以在这里实现自定义的入场流程
     *
     * 一般包括，创建房间，向游戏内推房号...
     */
    fun onGroupEnter(request: GroupRequestEntity)

    /**
     * 组队退出，gameCall模块会调这里
     *
     * 一般包含退出房间，断开Mic....
     */
    fun onGroupExit(request: GroupRequestEntity)
}

package com.yy.game.module.jscallappmodule.gamegroup.interfaces

import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity

/**
 * 用户组队条件判断
 */
interface GameGroupChecker {
    /**
     * 释放组队相关变量
     */
    fun reset()

    /**
     * 是否继续执行组队
     *
     * @return true 继续执行；false，组队停止
     */
    fun canHandle(request: GroupRequestEntity): Boolean
}

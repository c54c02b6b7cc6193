/*
 * Receives the game's invite request and hands the raw request to GameInviteTask on the task
 * executor, where parsing and reporting happen. The callback gets no reply here.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

//新版游戏邀请
class GameInviteHandler : IGameCallAppHandler {

    override fun getTypeCallback() = ""

    override fun getEventCallback(): CocosProxyType? = null

    override fun getType() = "hg.gameInvite"

    override fun getEvent(): CocosProxyType = CocosProxyType.inviteGame

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        YYTaskExecutor.execute(GameInviteTask(reqJson))
    }

    companion object
}

/*
 * Main-thread runnable that passes the parsed invite bean, which may be null, to the message
 * invite service of the invite service.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.game.base.GameMsgBean
import com.yy.hiyo.game.service.IGameInviteService

class InviteGameTask(private val bean: GameMsgBean?) : Runnable {

    override fun run() {
        (ServiceManagerProxy.getService(IGameInviteService::class.java) as IGameInviteService).msgInviteService.inviteGame(bean)
    }
}

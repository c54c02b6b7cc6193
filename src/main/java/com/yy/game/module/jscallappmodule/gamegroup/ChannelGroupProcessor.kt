/*
 * Builds the center that createGroupCenter makes for the bound game id. On reset it looks up the
 * channel for the group id and registers a global-message handler and then a group-notice handler,
 * each bound to that channel and the shared notifier.
 */
package com.yy.game.module.jscallappmodule.gamegroup

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.game.module.jscallappmodule.gamegroup.handlers.GlobalMsgHandler
import com.yy.game.module.jscallappmodule.gamegroup.handlers.GroupNoticeHandler
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupController
import com.yy.hiyo.channel.base.IChannelCenterService

class ChannelGroupProcessor(groupId: String) : GroupProcessorCenter(groupId) {
    override fun reset(groupId: String, notifier: GameGroupController) {
        // This must run first, because the base reset clears processors and would drop any handler
        // added before it.
        super.reset(groupId, notifier)
        val channel = ServiceManagerProxy.getService(IChannelCenterService::class.java).getChannel(groupId)
        val globalMsgHandler = GlobalMsgHandler()
        globalMsgHandler.bind(groupId, channel, notifier)
        processors.add(globalMsgHandler)

        val groupNoticeHandler = GroupNoticeHandler()
        groupNoticeHandler.bind(groupId, channel, notifier)
        processors.add(groupNoticeHandler)

    }
}

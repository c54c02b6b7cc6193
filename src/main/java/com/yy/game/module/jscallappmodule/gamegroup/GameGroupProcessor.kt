/*
 * Builds the center for group ids that ParseAndDispatchTask meets without an existing center. On
 * reset it looks up the channel for the group id and registers five handlers, for setup, join,
 * message, state and URL encoding, each bound to that channel and the shared notifier.
 */
package com.yy.game.module.jscallappmodule.gamegroup

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.game.module.jscallappmodule.gamegroup.handlers.GroupJoinHandler
import com.yy.game.module.jscallappmodule.gamegroup.handlers.GroupMessageHandler
import com.yy.game.module.jscallappmodule.gamegroup.handlers.GroupSetupHandler
import com.yy.game.module.jscallappmodule.gamegroup.handlers.GroupStateHandler
import com.yy.game.module.jscallappmodule.gamegroup.handlers.GroupUrlEncodeHandler
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupController
import com.yy.hiyo.channel.base.IChannelCenterService

class GameGroupProcessor(groupId: String) : GroupProcessorCenter(groupId) {
    override fun reset(groupId: String, notifier: GameGroupController) {
        // This must come first, because the base reset clears processors.
        super.reset(groupId, notifier)
        val channel = ServiceManagerProxy.getService(IChannelCenterService::class.java).getChannel(groupId)
        // Dispatch tries handlers in the order they are registered, and the first one that accepts
        // a request ends the search, so moving a handler earlier can shadow the ones after it.
        val groupSetupHandler = GroupSetupHandler()
        groupSetupHandler.bind(groupId, channel, notifier)
        processors.add(groupSetupHandler)
        val groupJoinHandler = GroupJoinHandler()
        groupJoinHandler.bind(groupId, channel, notifier)
        processors.add(groupJoinHandler)
        val groupMessageHandler = GroupMessageHandler()
        groupMessageHandler.bind(groupId, channel, notifier)
        processors.add(groupMessageHandler)
        val groupStateHandler = GroupStateHandler()
        groupStateHandler.bind(groupId, channel, notifier)
        processors.add(groupStateHandler)

        val groupUrlEncodeHandler =GroupUrlEncodeHandler()
        groupUrlEncodeHandler.bind(groupId, channel, notifier)
        processors.add(groupUrlEncodeHandler)

    }

    companion object

}

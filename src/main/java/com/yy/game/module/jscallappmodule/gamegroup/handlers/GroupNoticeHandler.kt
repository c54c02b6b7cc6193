/*
 * Pushes group notices to JS and serves no JS calls, because registerUris adds nothing and handle
 * is empty. A global listener for CHANNEL_NOTICE_NEW_MSG turns a ChannelNoticeMessage of type 2
 * carrying a JoinApply into a one-item onApplyInfoReceive list. A type 3 notice carrying a
 * JoinApprove becomes a one-item onApproveInfoReceive list. A channel-center listener sends
 * onMyJoinedGroupChangeNotify each time the joined channel list changes. Both listeners are
 * registered in onInit and kept in fields, so the same instances reach the unregister calls.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers

import com.yy.appbase.notify.NotificationIdDef
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.INotify
import com.yy.framework.core.NotificationCenter
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity
import com.yy.game.module.jscallappmodule.gamegroup.entity.GroupApplyList
import com.yy.game.module.jscallappmodule.gamegroup.entity.GroupApproveList
import com.yy.hiyo.channel.base.IChannelCenterService
import com.yy.hiyo.channel.base.bean.NotifyDataDefine
import com.yy.hiyo.im.base.ChannelNoticeMessage

/**
 * @Description onApplyInfoReceive & onApproveInfoReceive & onMyJoinedGroupChangeNotify
 */
class GroupNoticeHandler : GroupHandlerBase() {

    private val notificationListener = INotify { notification ->
        if (notification.id == NotificationIdDef.CHANNEL_NOTICE_NEW_MSG) {
            // as? yields null for any other extObj type, so neither type branch matches and
            // nothing is sent.
            val notice = notification.extObj as? ChannelNoticeMessage
            if (notice?.type == 2) {
                // If the notice's extObj is not a JoinApply, the cast gives null and no event
                // reaches JS. The approve branch below works the same way.
                val apply = (notice.extObj as? NotifyDataDefine.JoinApply)
                apply?.let {
                    val applyList = listOf(it)
                    notifyJs("onApplyInfoReceive", GroupApplyList(applyList))
                }
            } else if (notice?.type == 3) {
                val approve = (notice.extObj as? NotifyDataDefine.JoinApprove)
                approve?.let {
                    val approvedList = listOf(it)
                    notifyJs("onApproveInfoReceive", GroupApproveList(approvedList))
                }
            }
        }
    }

    private val channelListener =
        object : IChannelCenterService.IControlConfigOrJoinedChannelsListener {
            override fun onMyJoinedChannelsListChange() {
                // The payload is the literal "{}", so JS learns only that the list changed, not
                // what changed.
                notifyJs("onMyJoinedGroupChangeNotify", "{}")
            }
        }

    override fun handle(funcName: String?, params: String?, groupRequestHandler: GroupRequestEntity) {

    }

    override fun registerUris(mHandlerUris: HashSet<String>) {
    }

    override fun onInit() {
        super.onInit()
        // The id passed here must match the id in onDestroy's unregister, or the global listener
        // stays attached.
        NotificationCenter.getGlobalInstance()
            .register(NotificationIdDef.CHANNEL_NOTICE_NEW_MSG, notificationListener)
        val service = ServiceManagerProxy.getService(IChannelCenterService::class.java)
        // Both listeners are unregistered in onDestroy.
        service.addConfigOrMyJoinedChannelsListener(channelListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.getGlobalInstance()
            .unregister(NotificationIdDef.CHANNEL_NOTICE_NEW_MSG, notificationListener)
        ServiceManagerProxy.getService(IChannelCenterService::class.java)
            ?.removeConfigOrMyJoinedChannelsListener(channelListener)
    }

}

/*
 * Leaves the channel that outer currently holds and passes the result, with the original request,
 * to outer's success or failure handler.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers

import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity
import com.yy.hiyo.channel.base.bean.ChannelLeaveResp
import com.yy.hiyo.channel.base.service.IChannel

internal class LeaveChannelRunnable(private val outer: GroupJoinHandler,private val request: GroupRequestEntity):
    Runnable {

    override fun run() {
        // With no current channel nothing runs, and neither handler is called.
        outer.currentChannel()?.leave(object : IChannel.ILeaveCallBack {
            override fun onSuccess(channelId: String?, leaveResp: ChannelLeaveResp?) {
                outer.onLeaveSuccess(request,leaveResp)
            }

            override fun onError(errorCode: Int, errorTips: String?, e: Exception?) {
                // Failure always carries code 10040, with the channel's code, tips and exception
                // placed in the message.
                outer.onLeaveFailure(request,10040,"LeaveChannelChat onError " +
                        "code:${errorCode}, tips:${errorTips}, e:${e}")
            }

        })
    }
}

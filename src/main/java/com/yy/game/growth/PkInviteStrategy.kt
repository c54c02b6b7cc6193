/*
 * Base for growth strategies that hold an experiment and can ask the server to send a PK AI invite
 * message. sendInvite posts an empty request over HTTP. It runs the given runnable only when the
 * code-carrying response reports a success code. The other callbacks only log, and the timeout and
 * error hooks return false.
 */
package com.yy.game.growth

import com.yy.appbase.growth.AbsExperiment
import com.yy.base.logger.MLog
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import net.ihago.act.api.lowactive.SendPKAIInviteMsgReq
import net.ihago.act.api.lowactive.SendPKAIInviteMsgRsp

abstract class PkInviteStrategy(val experiment: AbsExperiment) : GrowthStrategy {

    @Suppress("LABEL_NAME_CLASH")
    fun sendInvite(runnable: Runnable) {
        val req = SendPKAIInviteMsgReq.Builder().build()
        ProtoManager.getInstance().sendHttp(req, object : IProtoCallback<SendPKAIInviteMsgRsp>() {
            override fun onResponse(rsp: SendPKAIInviteMsgRsp?) {
                super.onResponse(rsp)
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GamePkInviteStrategy", "result:" + rsp)
                }
            }

            override fun onResponse(message: SendPKAIInviteMsgRsp, code: Long, reason: String?) {
                super.onResponse(message, code, reason)
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GamePkInviteStrategy", "reportLogin onResponse,code:$code, msg:$reason")
                }
                // A failing code, a timeout or an error all leave the runnable unrun, and the
                // caller gets no other signal.
                if (ProtoManager.isSuccessCode(code)) {
                    runnable.run()
                }
            }

            override fun retryWhenTimeout(cancel: Boolean): Boolean {
                MLog.error("GamePkInviteStrategy", "reportLogin failed,timeout!!")
                return false
            }

            override fun retryWhenError(cancel: Boolean, reason: String?, code: Int): Boolean {
                MLog.error("GamePkInviteStrategy", "reportLogin failed,error:$reason,code:$code")
                return false
            }
        })
    }
}

/*
 * Carries JS "sendMsg" calls to the current channel's message service and reports each send result
 * back to the waiting request. handleSendMsg turns the params into a BaseImMsg, makes sure it has
 * a cseq, stores the request under that cseq in pendingCallbacks, then sends it. The data listener
 * is added on the main thread in onInit, only when gid is non-empty, and removed in onDestroy. It
 * matches status changes to requests by cseq, and it forwards each incoming message for this group
 * to JS as a one-item onReceiveMsgs list.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers

import com.yy.appbase.account.AccountUtil
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity
import com.yy.game.module.jscallappmodule.gamegroup.entity.MsgResponse
import com.yy.hiyo.channel.base.service.IMsgService
import com.yy.hiyo.channel.publicscreen.BaseImMsg

/**
 * @Description 主要实现，消息发送接口事件
 */
class GlobalMsgHandler : GroupHandlerBase() {

    // 记录等待回发结果的cseq
    private val pendingCallbacks = HashMap<String, GroupRequestEntity>()


    private val dataListener = object : IMsgService.IDataListener {

        override fun expectMsg(groupId: String, section: BaseImMsg?): Boolean {
            // Accepts a message only when its groupId equals this handler's groupId().
            return groupId == groupId()
        }

        override fun onReceiveMsg(section: BaseImMsg?) {
            section?.let {
                // A single message is still wrapped in a list, so JS always receives the same list
                // shape.
                val list = ArrayList<BaseImMsg>().apply {
                    add(it)
                }
                val result = MsgResponse(list)
                notifyJs("onReceiveMsgs", result)
            }
        }

        override fun onMsgStatuChanged(baseImMsg: BaseImMsg?, state: Int) {
            //发送结果回调
            val key = baseImMsg?.cseq ?: ""
            // The entry is removed on the first status change for the cseq, whatever the state, so
            // a later change for the same cseq finds no request.
            val request = pendingCallbacks.remove(key)
            val logInfo = "onMsgStatuChanged cseq:${baseImMsg?.cseq}, state:$state"
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, logInfo)
            }
            if (request != null) {
                // State 1 answers the request with the sent message, and state 2 answers with
                // error 10140 and the log text. Other states send no answer.
                if (state == 1) {
                    respond(request, baseImMsg)
                } else if (state == 2) {
                    respondError(request, 10140, logInfo)
                }
            }
        }
    }

    override fun onInit() {
        super.onInit()
        val gid = gid()
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onInitInner gid:$gid")
        }
        if (StringUtils.isNotEmpty(gid)) {
            YYTaskExecutor.postToMainThread(Runnable {
                //注册im监听
                currentChannel()?.msgService?.addDataListener(dataListener)
            })
        }
    }

    override fun registerUris(mHandlerUris: HashSet<String>) {
        mHandlerUris.add("sendMsg")
    }

    override fun handle(funcName: String?, params: String?, groupRequestHandler: GroupRequestEntity) {
        when (funcName) {
            "sendMsg" -> {
                handleSendMsg(params, groupRequestHandler)
            }


        }
    }

    private fun handleSendMsg(params: String?, request: GroupRequestEntity) {
        val msg = JsonParser.parseJsonObject(params, BaseImMsg::class.java)
        // Every message sent through this path has interfaceType set to 1.
        msg.msgBizExt.interfaceType = 1
        var cseq = msg.cseq
        // With no cseq from JS, a key is built from uid and current millis (uid 42 at 12345 ms
        // gives "42_12345"). It is written back to msg so that the status callback carries the
        // same key.
        if (StringUtils.isEmpty(cseq)) {
            cseq = "${AccountUtil.getUid()}_${System.currentTimeMillis()}"
            msg.cseq = cseq
        }
        // The request is stored before sendMsg, so a status callback raised during the send still
        // finds it.
        pendingCallbacks[cseq] = request
        val channel = currentChannel()
        channel?.msgService?.sendMsg(msg)
    }

    override fun onDestroy() {
        // The service is looked up now, because the removal runs later on the main thread.
        val msgService = currentChannel()?.msgService
        YYTaskExecutor.postToMainThread(Runnable {
            msgService?.removeDataListener(dataListener)
        })
        super.onDestroy()
        // Once cleared, status callbacks that arrive before the listener is removed find no
        // request to answer.
        pendingCallbacks.clear()
    }

    companion object {
        private const val TAG = "GGTAG_GlobalMsgProcessor"
    }

}

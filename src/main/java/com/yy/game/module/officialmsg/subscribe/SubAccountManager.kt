/*
 * Wraps the sub-account subscription RPCs in one stateless object. Each method builds a request
 * from its arguments, sends it through ProtoManager's sendRpc, and turns the reply into callback
 * calls or log lines. A reply with a success code goes to onSuccess, and any other code goes to
 * onFail with the code narrowed to Int. The methods differ in how they handle failures. Subscribe,
 * unsubscribe and getSubAccountInfo post their timeout and error hooks to onFail on the main
 * thread. BatchGetSubAccountInfo, setNotify and doNotDisturb return false from those hooks without
 * telling the caller, and getMySubAccounts returns true from them. No state is kept between calls,
 * so the methods can be called in any order.
 */
package com.yy.game.module.officialmsg.subscribe

import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.data.SubAccountDBBean
import com.yy.appbase.extensions.TAG
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import net.ihago.base.api.subaccount.BatchGetSAInfoReq
import net.ihago.base.api.subaccount.BatchGetSAInfoResp
import net.ihago.base.api.subaccount.DoNotDisturbReq
import net.ihago.base.api.subaccount.DoNotDisturbResp
import net.ihago.base.api.subaccount.GetMySubAccountInfoReq
import net.ihago.base.api.subaccount.GetMySubAccountInfoResp
import net.ihago.base.api.subaccount.GetMySubAccountsReq
import net.ihago.base.api.subaccount.GetMySubAccountsResp
import net.ihago.base.api.subaccount.SubReq
import net.ihago.base.api.subaccount.SubResp
import net.ihago.base.api.subaccount.UnSubReq
import net.ihago.base.api.subaccount.UnSubResp

object SubAccountManager {

    /**
     * Sends a SubReq for the given id; the callback gets the raw SubResp on success, or the code
     * and reason on failure.
     */
    fun subscribe(subAccountId: String, callback: ICommonCallback<SubResp>) {
        val req = SubReq.Builder().sub_account_id(subAccountId).build()
        ProtoManager.getInstance().sendRpc(req, object : IProtoCallback<SubResp>() {
            // A timeout is reported as code -1 with the text "time out", posted to the main
            // thread, and the hook returns false.
            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                YYTaskExecutor.postToMainThread {
                    callback.onFail(-1, "time out")
                }
                return false
            }

            // The transport error's own code and reason are passed on unchanged, also posted to
            // the main thread.
            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                YYTaskExecutor.postToMainThread {
                    callback.onFail(code, reason)
                }
                return false
            }

            // Unlike the two hooks above, this path calls the callback directly on the thread that
            // delivers the response, without posting to the main thread.
            override fun onResponse(message: SubResp, code: Long, reason: String?) {
                super.onResponse(message, code, reason)
                MLog.debug(TAG, "onResponse,code:$code,result:$message")
                if (ProtoManager.isSuccessCode(code)) {
                    callback.onSuccess(message)
                } else {
                    // The Long result code is narrowed with toInt(), so the callback sees the same
                    // value only while it fits in an Int.
                    callback.onFail(code.toInt(), reason)
                }
            }
        })
    }

    /**
     * Same flow as subscribe but with UnSubReq; a timeout again yields code -1 and "time out".
     */
    fun unsubscribe(subAccountId: String, callback: ICommonCallback<UnSubResp>) {
        val req = UnSubReq.Builder().sub_account_id(subAccountId).build()
        ProtoManager.getInstance().sendRpc(req, object : IProtoCallback<UnSubResp>() {
            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                YYTaskExecutor.postToMainThread {
                    callback.onFail(-1, "time out")
                }
                return false
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                YYTaskExecutor.postToMainThread {
                    callback.onFail(code, reason)
                }
                return false
            }

            override fun onResponse(message: UnSubResp, code: Long, reason: String?) {
                super.onResponse(message, code, reason)
                MLog.debug(TAG, "unSubscribe onResponse,code:$code, result:$message")
                if (ProtoManager.isSuccessCode(code)) {
                    callback.onSuccess(message)
                } else {
                    callback.onFail(code.toInt(), reason)
                }
            }
        })
    }

    /**
     * Queries by owner id instead of sub-account id; failures are handled the same way as in
     * subscribe.
     */
    fun getSubAccountInfo(ownerId: String, callback: ICommonCallback<GetMySubAccountInfoResp>) {
        val req = GetMySubAccountInfoReq.Builder().owner_id(ownerId).build()
        ProtoManager.getInstance().sendRpc(req, object : IProtoCallback<GetMySubAccountInfoResp>() {
            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                YYTaskExecutor.postToMainThread {
                    callback.onFail(-1, "time out")
                }
                return false
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                YYTaskExecutor.postToMainThread {
                    callback.onFail(code, reason)
                }
                return false
            }

            override fun onResponse(
                message: GetMySubAccountInfoResp,
                code: Long,
                reason: String?
            ) {
                super.onResponse(message, code, reason)
                MLog.debug(TAG, "getSubAccountInfo onResponse,code:$code,result:$message")
                if (ProtoManager.isSuccessCode(code)) {
                    callback.onSuccess(message)
                } else {
                    callback.onFail(code.toInt(), reason)
                }
            }
        })
    }

    /**
     * The callback is nullable, and only onResponse uses it. Timeouts and errors return false
     * without any callback, so a caller waiting on it gets no reply in those cases.
     */
    fun batchGetSubAccountInfo(
        ids: List<String>,
        callback: ICommonCallback<List<SubAccountDBBean>>?
    ) {
        // The whole id list goes out in one request; an empty list is sent as it is.
        val req = BatchGetSAInfoReq.Builder().sub_account_ids(ids).build()
        ProtoManager.getInstance().sendRpc(req, object : IProtoCallback<BatchGetSAInfoResp>() {
            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                return false
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                return false
            }

            override fun onResponse(message: BatchGetSAInfoResp, code: Long, reason: String?) {
                super.onResponse(message, code, reason)
                MLog.debug(TAG, "batchGetSubAccountInfo onResponse,code:$code,result:$message")
                if (ProtoManager.isSuccessCode(code)) {
                    // The response infos are converted with SubAccountDBBean.from, and the second
                    // onSuccess argument is an empty string.
                    callback?.onSuccess(SubAccountDBBean.from(message.infos), "")
                } else {
                    callback?.onFail(code.toInt(), reason)
                }
            }
        })
    }

    /**
     * Fire-and-forget: the response is only debug-logged, and timeout or error return false with
     * nothing reported.
     */
    fun setNotify(subAccountId: String, notify: Boolean) {
        val req = DoNotDisturbReq.Builder().sub_account_id(subAccountId).notify(notify).build()
        ProtoManager.getInstance().sendRpc(req, object : IProtoCallback<DoNotDisturbResp>() {

            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                return false
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                return false
            }

            override fun onResponse(message: DoNotDisturbResp, code: Long, reason: String?) {
                super.onResponse(message, code, reason)
                MLog.debug(TAG, "setNotify onResponse,code:$code,result:$message")
            }
        })
    }

    /**
     * Both retry hooks return true, unlike every other method here. A non-success code is only
     * logged at info level, so the callback hears about success only.
     */
    fun getMySubAccounts(callback: ICommonCallback<GetMySubAccountsResp>?) {
        val req = GetMySubAccountsReq.Builder().build()
        ProtoManager.getInstance().sendRpc(req, object : IProtoCallback<GetMySubAccountsResp>() {
            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                return true
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                return true
            }

            override fun onResponse(
                message: GetMySubAccountsResp,
                code: Long,
                reason: String?
            ) {
                super.onResponse(message, code, reason)
                MLog.debug(TAG, "getMySubAccounts onResponse,code:$code,result:$message")
                if (ProtoManager.isSuccessCode(code)) {
                    callback?.onSuccess(message)
                } else {
                    // The info log is guarded by isLogLevelBlowInfo, so the format call is skipped
                    // when that level is off.
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "getMySubAccounts code=%s, error=%s", code, reason)
                    }
                }
            }
        })
    }

    /**
     * Builds the same DoNotDisturbReq as setNotify; this variant logs the code, the reason and
     * each hook call at info level instead of debug-logging the response.
     */
    fun doNotDisturb(subAccountId: String, notify: Boolean) {
        val req = DoNotDisturbReq.Builder().sub_account_id(subAccountId).notify(notify).build()
        ProtoManager.getInstance().sendRpc(req, object : IProtoCallback<DoNotDisturbResp>() {
            override fun onResponse(message: DoNotDisturbResp, code: Long, reason: String?) {
                super.onResponse(message, code, reason)
                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "doNotDisturb code=%s, msg=%s", code, reason)
                }
            }

            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "doNotDisturb retryWhenTimeout")
                }
                return false
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "doNotDisturb retryWhenError")
                }
                return false
            }
        })
    }
}

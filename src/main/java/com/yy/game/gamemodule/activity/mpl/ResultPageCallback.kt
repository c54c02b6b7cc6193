/*
 * Turns the result page reply into rank rows for MplDataModel's caller. Success is mapped by game
 * mode and posted to onResult on the main thread. A non-success code calls onError right away on
 * the delivering thread, while timeouts and errors post onError to the main thread.
 */
package com.yy.game.gamemodule.activity.mpl

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import net.ihago.activity.srv.mpl.ResultPageRes

public class ResultPageCallback(private val callback: MplDataModel.ResultCallback, private val gameMode: Int) : IProtoCallback<ResultPageRes>() {
    override fun onResponse( message: ResultPageRes, uid: Long, reason: String?) {
        super.onResponse(message, uid, reason)
        if (!ProtoManager.isSuccessCode(uid)) {
            // Null reasons are replaced so onError never receives null.
            callback.onError(reason ?: "")
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MPLDataModel", "getResultPage failed:$reason")
            }
            return
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                "MPLDataModel", "getResultPage success:," + "pkResultList:" + message.pkResult + ",singleResultList:" + message.singleResults
            )
        }
        val rankList: List<MplRankResult>
        // Only modes 1 (PK, mapped from win counts) and 3 (single-player) are accepted; any other
        // mode throws here, and onResult is never posted for it.
        when (gameMode) {
            // PK 结果
            1 -> {
                rankList = MplResultMapper.fromPkResults(message.pkResult)
            }
            // 单人结果
            3 -> {
                rankList = MplResultMapper.fromSingleResults(message.singleResults)
            }
            else -> {
                throw IllegalArgumentException("not allowed gameMode")
            }
        }
        // The rows go to the window on the main thread, as the errors below do (answers come on a worker thread).
        YYTaskExecutor.postToMainThread(Runnable { callback.onResult(rankList) })
    }

    /**
     * A timeout reaches the caller as onError with the text timeout.
     */
    override fun retryWhenTimeout( canRetry: Boolean): Boolean {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MPLDataModel", "getResultPage timeout")
        }
        YYTaskExecutor.postToMainThread(Runnable { callback.onError("timeout") })
        return true
    }

    override fun retryWhenError( canRetry: Boolean,  reason: String?,  errorCode: Int): Boolean {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MPLDataModel", "getResultPage error:$reason")
        }
        // Only the reason reaches the caller; errorCode is not passed on.
        YYTaskExecutor.postToMainThread(Runnable { callback.onError(reason ?: "") })
        return false
    }
}

/*
 * Adapts the proto callback for the MPL validity request to a common callback. A response goes
 * straight to onSuccess on the thread that delivered it. Timeouts and errors are logged and
 * reported as failures posted to the main thread.
 */
package com.yy.game.gamemodule.activity.mpl

import com.yy.appbase.callback.ICommonCallback
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.hiyo.proto.callback.IProtoCallback
import net.ihago.activity.srv.mpl.IsMplValidRes

public class IsMplValidCallback(private val callback: ICommonCallback<IsMplValidRes>) : IProtoCallback<IsMplValidRes>() {
    override fun onResponse( message: IsMplValidRes, uid: Long, reason: String?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MPLDataModel", "getIsMplValid success")
        }
        callback.onSuccess(message)
    }

    override fun retryWhenTimeout( canRetry: Boolean): Boolean {
        YYTaskExecutor.postToMainThread(Runnable {
            MLog.error("MPLDataModel", "getIsMplValid retryWhenTimeout")
            // Code 0 marks a timeout, apart from code 1 used on the error path below.
            callback.onFail(0, "retryWhenTimeout")
        })
        return false
    }

    override fun retryWhenError( canRetry: Boolean,  reason: String?,  errorCode: Int): Boolean {
        YYTaskExecutor.postToMainThread(Runnable {
            val err = StringUtils.formatWitUSLocal(
                "getIsMplValid retryWhenError, error:%s,code:%d", reason, errorCode
            )
            MLog.error("MPLDataModel", err)
            // The formatted message, not the raw reason, is what the caller receives.
            callback.onFail(1, err)
        })
        return false
    }
}

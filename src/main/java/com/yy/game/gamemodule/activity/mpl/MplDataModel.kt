/*
 * Sends the two MPL server requests and hands each reply to a callback object that turns it into
 * results for the caller.
 */
package com.yy.game.gamemodule.activity.mpl

import com.yy.appbase.callback.ICommonCallback
import com.yy.base.logger.MLog
import com.yy.hiyo.proto.ProtoManager
import net.ihago.activity.srv.mpl.IsMplValidReq
import net.ihago.activity.srv.mpl.IsMplValidRes
import net.ihago.activity.srv.mpl.ResultPageReq

public object MplDataModel {
    public interface ResultCallback {
        public fun onResult(resultList: List<MplRankResult>)
        public fun onError(reason: String)
    }

    public fun requestResultPage(callback: ResultCallback, uid: Long, roomId: String, gameMode: Int) {
        // Only room id and uid go to the server; gameMode stays local and later picks which result
        // list the callback reads.
        val req = ResultPageReq.Builder().roomId(roomId).uid(uid).build()
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MPLDataModel", "roomid : $roomId")
        }
        ProtoManager.getInstance().sendRpc(req, ResultPageCallback(callback, gameMode))
    }

    public fun requestIsMplValid(callback: ICommonCallback<IsMplValidRes>) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MPLDataModel", "getIsMplValid")
        }
        // The validity request carries no fields.
        val req = IsMplValidReq.Builder().build()
        ProtoManager.getInstance().sendRpc(req, IsMplValidCallback(callback))
    }
}

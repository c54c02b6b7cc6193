/*
 * Answers a PK game's micStatusQuery event with one user's microphone state, sent back under
 * micStatusQueryCallBack. callApp passes string requests to queryMicStatus, which moves the work
 * onto YYTaskExecutor and reads the uid from a GetRelationBean. It then scans the room's
 * mic-status list and replies with a MicStatusBean of that uid and 1 for an open mic or 0
 * otherwise. A user who is not in the list is reported as closed.
 */
package com.yy.game.module.jscallappmodule.handlers.pkhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.game.gamemodule.pkgame.PkGame
import com.yy.game.module.jscallappmodule.model.GetRelationBean
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.voice.base.bean.MicStatusBean

/**
 * @Description        查询指定用户的麦上语音状态
 */
class MicStatusQueryHandler(val iPkGameCallAppCallback: PkGame.PkGameCallBack) : IGameCallAppHandler {
    override fun getTypeCallback(): String {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return CocosProxyType.micStatusQueryCallBack
    }

    override fun getType(): String {
        return ""
    }

    override fun getEvent(): CocosProxyType {
        return CocosProxyType.micStatusQuery
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Non-string payloads are dropped without any reply.
        if (reqJson is String) {
            queryMicStatus(reqJson, callback)
        }
    }

    /**
     * 查询他人麦上语音状态
     * @param reqJson 包含查询的人的uid
     * @param callback java call js
     */
    fun queryMicStatus(reqJson: String, callback: IComGameCallAppCallBack) {
        // The lookup and the reply run on the executor, not on the thread that delivered the
        // request.
        YYTaskExecutor.execute(object : YYTaskExecutor.RunnableEx() {
            override fun run() {
                try {
                    val reqBean =
                        JsonParser.parseJsonObject(reqJson, GetRelationBean::class.java)
                    // If parsing yields something other than a GetRelationBean, the cast throws
                    // and the catch below only logs, so the game gets no reply.
                    val uid = (reqBean as GetRelationBean).getUid()

                    // 不在麦上时返回关麦状态
                    var hasUser = false
                    iPkGameCallAppCallback.roomSlot.room.getRoomUserMicStatusList()
                        .forEach {
                            // Every matching entry sends its own reply, so a uid that appears
                            // twice in the list produces two callGame calls.
                            if (it.getUid() == uid) {
                                hasUser = true
                                val micStatusBean = MicStatusBean(
                                    it.getUid(),
                                    if (it.isMicOpen()) 1 else 0
                                )
                                callback.callGame(micStatusBean)
                            }
                        }
                    // e.g. uid 42 with no entry in the list replies MicStatusBean(42, 0), the same
                    // answer as a closed mic.
                    if (!hasUser){
                        val micStatusBean = MicStatusBean(
                            uid,
                            0
                        )
                        callback.callGame(micStatusBean)
                    }
                } catch (e: Exception) {
                    // Any exception in parsing or lookup is logged, and the game gets no reply for
                    // this query.
                    MLog.error("MicStatusQueryHandler", e)
                }
            }
        })
    }
}

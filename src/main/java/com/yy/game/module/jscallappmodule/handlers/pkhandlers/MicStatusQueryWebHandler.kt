/*
 * Answers the "hg.queryMicState" request with the mic state of everyone in the room's mic-status
 * list, sent back under "hg.channel.micState.callback". callApp ignores its payload, builds the
 * list on YYTaskExecutor and sends it in a single callGame call. Each entry pairs a uid with 1 for
 * an open mic and 0 otherwise.
 */
package com.yy.game.module.jscallappmodule.handlers.pkhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.game.gamemodule.pkgame.PkGame
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.voice.base.bean.MicStatusBean

/**
 * @Description        查询所有人的语音状态
 */
class MicStatusQueryWebHandler(val iPkGameCallAppCallback: PkGame.PkGameCallBack) : IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return "hg.channel.micState.callback"
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.queryMicState"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // 遍历麦位用户，返回每个人的开麦状态列表
        YYTaskExecutor.execute(object : YYTaskExecutor.RunnableEx() {
            override fun run() {
                try {
                    // An empty mic-status list still produces a reply, with an empty list.
                    val list = mutableListOf<MicStatusBean>()
                    iPkGameCallAppCallback.roomSlot.room.getRoomUserMicStatusList()
                        .forEach {
                            // Entries keep the order of getRoomUserMicStatusList; e.g. user 7 open
                            // and user 9 closed give [(7,1), (9,0)].
                            list.add(
                                MicStatusBean(
                                    it.getUid(),
                                    if (it.isMicOpen()) 1 else 0
                                )
                            )
                        }
                    callback.callGame(list)
                } catch (e: Exception) {
                    // callGame comes after the loop, so a failure part-way through sends no
                    // partial list; the error is only logged.
                    MLog.error("MicStatusQueryWebHandler", e)
                }
            }
        })

    }
}

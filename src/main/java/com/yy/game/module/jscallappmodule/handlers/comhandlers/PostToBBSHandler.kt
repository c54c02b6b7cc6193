/*
 * Turns a game's post-to-BBS request into a share. The JSON is parsed into BBSShareData on a
 * background task and tagged with the game source type. It is then wrapped in a type 3 ShareData
 * and handed to ShareTask on the main thread.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.socialplatformbase.data.BBSShareData
import com.yy.socialplatformbase.data.ShareData
import net.ihago.bbs.srv.mgr.SourceType

class PostToBBSHandler : IGameCallAppHandler {
    override fun getTypeCallback(): String {
        return "hg.postToBBS.callback"
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.postToBBS"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        YYTaskExecutor.execute(Runnable {
            if (reqJson is String) {
                val data = JsonParser.parseJsonObject<BBSShareData>(reqJson, BBSShareData::class.java)
                data.setSourceType(SourceType.GAME_Source.value)
                val shareData = ShareData.builder().type(3).bbsShareData(data).build()
                // ShareTask looks up the share service and starts the share; posting it moves that
                // step off the background executor.
                YYTaskExecutor.postToMainThread(ShareTask(shareData))
            }
            // This log line runs whether or not the request was a String, and only after any share
            // task has been posted.
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("PostToBBSHandler", "callApp, reqJson=$reqJson")
            }
        })
    }

}

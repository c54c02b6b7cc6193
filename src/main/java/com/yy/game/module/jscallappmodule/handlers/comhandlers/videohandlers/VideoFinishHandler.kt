/*
 * Maps the game's "hg.createVideo.finish" request to a stop: callApp passes the callback's id and
 * the callback itself to GameVideoCallHandler.stop, and the result is reported to the game under
 * "hg.createVideo.onFinish".
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.game.module.video.GameVideoCallHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class VideoFinishHandler(
    private val mCallBack: GameVideoCallHandler
) : IGameCallAppHandler {

    override fun getTypeCallback(): String? {
        return "hg.createVideo.onFinish"
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.createVideo.finish"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Only the payload's type is checked; the string's content is never read, and non-string
        // requests are dropped.
        if (reqJson is String) {
            mCallBack.stop(callback.id, callback)
        }
    }
}

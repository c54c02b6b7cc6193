/*
 * Handles the game's hg.optFilter call by parsing a JSON string payload and passing its isShow
 * flag to setPreviewEnabled on the optional VideoRecorderLoader. Payloads that are not Strings, or
 * a null loader, make the call a no-op.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * optFilter
 */
class OptFilterHandler(private val videoRecorderLoader: VideoRecorderLoader?):IGameCallAppHandler {

    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.optFilter"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if(reqJson is String) {
            // A missing isShow key defaults to false. For example, {"isShow":true} passes true and
            // {} passes false.
            val isShow = JsonParser.obtainJSONObject(reqJson).optBoolean("isShow")
            videoRecorderLoader?.setPreviewEnabled(isShow)
        }
    }
}

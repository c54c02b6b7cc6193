/*
 * Sets the recorder's preview visibility for the game's hg.optBeauty call. callApp parses a JSON
 * string payload and passes its isShow flag to setPreviewVisible. The loader is nullable, so the
 * call is skipped when none was supplied.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * optBeauty
 */
class OptBeautyHandler(private val videoRecorderLoader: VideoRecorderLoader?):IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.optBeauty"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Payloads that are not Strings are ignored.
        if(reqJson is String) {
            // optBoolean yields false when isShow is missing or not a boolean, so {} leads to
            // setPreviewVisible(false).
            val isShow = JsonParser.obtainJSONObject(reqJson).optBoolean("isShow")
            videoRecorderLoader?.setPreviewVisible(isShow)
        }
    }
}

/*
 * Shows the effect preview at a position chosen by the game for hg.showEffectView. callApp parses
 * a JSON string payload, reads startMargin and topMargin as integers and passes them to
 * showPreview on the VideoRecorderLoader.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * showEffectView
 */
class ShowEffectViewHandler(private val videoRecorderLoader: VideoRecorderLoader):IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.showEffectView"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Payloads that are not Strings are ignored, so showPreview is not called.
        if(reqJson is String) {
            val jo = JsonParser.obtainJSONObject(reqJson)
            // optInt falls back to 0 for missing keys. For example, {"topMargin":40} gives
            // showPreview(0, 40).
            val startMargin = jo.optInt("startMargin")
            val topMargin = jo.optInt("topMargin")
            videoRecorderLoader.showPreview(startMargin, topMargin)
        }
    }
}

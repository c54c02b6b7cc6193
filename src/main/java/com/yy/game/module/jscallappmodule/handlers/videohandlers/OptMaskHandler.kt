/*
 * Turns a game's isShow request into a setPreviewPlaying call on the recorder loader and sends no
 * reply back to the game.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class OptMaskHandler(private val recorderLoader: VideoRecorderLoader?) : IGameCallAppHandler {
    override fun getType() = "hg.optMask"

    override fun getEvent(): CocosProxyType? = null

    override fun getTypeCallback(): String? = ""

    override fun getEventCallback(): CocosProxyType? = null

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (reqJson is String) {
            // The flag goes straight to setPreviewPlaying. Nothing happens for a non-String
            // request or when the loader is null.
            val isShow = JsonParser.obtainJSONObject(reqJson).optBoolean("isShow")
            recorderLoader?.setPreviewPlaying(isShow)
        }
    }
}

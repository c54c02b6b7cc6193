/*
 * Hides the effect preview when the game calls hg.hideEffectView. callApp delegates directly to
 * hidePreview on the injected VideoRecorderLoader, without reading the request payload.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * hideEffectView
 */
class HideEffectViewHandler(private val videoRecorderLoader: VideoRecorderLoader):IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.hideEffectView"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    /**
     * This is the counterpart of ShowEffectViewHandler, which calls showPreview with margins taken
     * from the payload.
     */
    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        videoRecorderLoader.hidePreview()
    }
}

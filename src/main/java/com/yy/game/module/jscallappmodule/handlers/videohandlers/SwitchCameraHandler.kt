/*
 * Lets a game switch the recorder loader's camera. The request content is ignored, no reply is
 * sent, and a null loader makes the call do nothing.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class SwitchCameraHandler(private val recorderLoader: VideoRecorderLoader?) : IGameCallAppHandler {
    override fun getType() = "hg.switchCamera"

    override fun getEvent(): CocosProxyType? = null

    override fun getTypeCallback(): String? = ""

    override fun getEventCallback(): CocosProxyType? = null

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        recorderLoader?.switchCamera()
    }
}

/*
 * Asks the recorder loader to take a snapshot for a game and sends the result code and path back
 * as the reply to that call, under the onScreenSnapshot callback type.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.videorecord.IVideoRecord.ISnapShotCallback

class TakeSnapshotHandler(private val recorderLoader: VideoRecorderLoader) : IGameCallAppHandler {
    override fun getType() = "hg.takeSnapshot"

    override fun getEvent(): CocosProxyType? = null

    override fun getTypeCallback(): String? = "hg.onScreenSnapshot.callback"

    override fun getEventCallback(): CocosProxyType? = null

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Any request content is ignored. The reply is built only when the loader calls
        // onScreenSnapshot, so its timing depends on the loader.
        recorderLoader.takeSnapshot(object : ISnapShotCallback {
            override fun onScreenSnapshot(result: Int, path: String) {
                val json = JsonParser.obtainJSONObject()
                json.put("code", result)
                json.put("path", path)
                callback.callGame(json.toString())
            }
        })
    }
}

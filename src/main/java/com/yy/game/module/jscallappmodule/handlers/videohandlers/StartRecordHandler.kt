/*
 * Starts a recording on the recorder loader at a game's request and relays the recording's
 * lifecycle back to the game. callApp works out a duration from the request, then registers a
 * callback whose start event answers the original call through callGame. Progress, end and error
 * events go out as separate notifications through notifyGame, each with its own notify type.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.videorecord.IRecordCallbackV2

class StartRecordHandler(private val recorderLoader: VideoRecorderLoader) : IGameCallAppHandler {
    override fun getType() = "hg.startRecord"

    override fun getEvent(): CocosProxyType? = null

    override fun getTypeCallback(): String = "hg.onRecordStart.callback"

    override fun getEventCallback(): CocosProxyType? = null

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // For example, {"recordDuration":15} gives 15. A missing key or a non-String request gives
        // -1, which is passed unchanged to startRecord.
        val duration = if (reqJson is String) {
            JsonParser.obtainJSONObject(reqJson).optInt("recordDuration", -1)
        } else {
            -1
        }
        recorderLoader.startRecord(object : IRecordCallbackV2 {
            override fun onRecordStart(state: Boolean) {
                // The start state is dropped, and the reply carries no payload.
                callback.callGame(null)
            }

            override fun onRecordProgress(seconds: Float) {
                val json = JsonParser.obtainJSONObject()
                json.put("progress", seconds)
                callback.notifyGame(json.toString(), AppNotifyGameDefine.VideoRecordProgressNotify)

            }

            override fun onRecordEnd(filepath: String) {
                val json = JsonParser.obtainJSONObject()
                json.put("filepath", filepath)
                callback.notifyGame(json.toString(), AppNotifyGameDefine.VideoRecordEnd)
            }

            override fun onRecordError(code: Int) {
                val json = JsonParser.obtainJSONObject()
                json.put("code", code)
                callback.notifyGame(json.toString(), AppNotifyGameDefine.VideoRecordERROR)
            }

        }, duration)
    }
}

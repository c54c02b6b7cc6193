/*
 * Bridges a game's request to add a play effect to the recorder loader and answers the game with
 * the outcome. callApp reads a path from the request JSON and hands it to addEffect with a
 * callback. That callback later replies through callGame with code 0 and the effect id on success,
 * or code 1 on failure.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.videorecord.IVideoRecord.IAddEffectCallback

class AddPlayEffectHandler(private val recorderLoader: VideoRecorderLoader) : IGameCallAppHandler {
    override fun getType() = "hg.addPlayEffect"

    override fun getEvent(): CocosProxyType? = null

    override fun getTypeCallback(): String? = "hg.addPlayEffect"

    override fun getEventCallback(): CocosProxyType? = null

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // A request that is not a String is ignored, and no reply is sent.
        if (reqJson is String) {
            val path = JsonParser.obtainJSONObject(reqJson).optString("path")
            val json = JsonParser.obtainJSONObject()
            recorderLoader.addEffect(path, object : IAddEffectCallback {
                override fun onSuccess(id: Int) {
                    json.put("code", 0)
                    json.put("id", id)
                    callback.callGame(json.toString())
                }

                // The loader's failure code is not forwarded, so the game only ever sees code 1.
                override fun onFail(code: Int) {
                    json.put("code", 1)
                    callback.callGame(json.toString())
                }
            })
        }
    }
}

/*
 * Forwards a game's request to remove a play effect to the recorder loader by id, without replying
 * to the game.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.arloader.VideoRecorderLoader
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class RemovePlayEffectHandler(private val recorderLoader: VideoRecorderLoader) : IGameCallAppHandler {
    override fun getType() = "hg.removePlayEffect"

    override fun getEvent(): CocosProxyType? = null

    override fun getTypeCallback(): String? = ""

    override fun getEventCallback(): CocosProxyType? = null

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (reqJson is String) {
            // The id here matches the id field that AddPlayEffectHandler returns on success.
            // Removal is fire-and-forget, and a non-String request is ignored.
            val id = JsonParser.obtainJSONObject(reqJson).optInt("id")
            recorderLoader.removeEffect(id)
        }
    }
}

/*
 * Turns a game's "hg.createVideo" request into the start of video playback. callApp parses the
 * JSON string into a VideoCreateConfig and fills any missing field with a default. It stamps the
 * config with the bridge callback's id and hands both to the shared GameVideoCallHandler, whose
 * play call takes over from there. The finish, pause and resume handlers pass the same kind of
 * callback id to that handler.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers.videohandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.video.GameVideoCallHandler
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class VideoCreateHandler(
    private val mCallBack: GameVideoCallHandler
) : IGameCallAppHandler {

    /**
     * Plain holder for one parsed request; callApp overwrites every field except dataSource's
     * initial value only when the key is present, and the initialisers matter only if a config is
     * built some other way.
     */
    class VideoCreateConfig {
        var src: String = ""
        var width: Int = 300
        var height: Int = 300
        var loop: Boolean = false
        var x: Int = 0
        var y: Int = 0
        var muted: Boolean = false
        var objectFit: String = ""
        var callbackId: Long = 0
        var dataSource: Int = 1

    }

    override fun getTypeCallback(): String? {
        // Name under which the start result is reported back to the game.
        return "hg.createVideo.onStart"
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.createVideo"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Non-string requests are ignored: play is not called and the callback gets nothing.
        if (reqJson is String) {
            try {
                val jsonObject = JsonParser.obtainJSONObject(reqJson)
                var config = VideoCreateConfig().apply {
                    width = jsonObject.optInt("width", 300)
                    height = jsonObject.optInt("height", 300)
                    x = jsonObject.optInt("x", 0)
                    y = jsonObject.optInt("y", 0)
                    src = jsonObject.optString("src", "")
                    // A missing objectFit becomes "cover", not the empty string the field starts
                    // with; e.g. {"src":"a.mp4"} yields 300x300 at (0,0), cover, dataSource 1, no
                    // loop, not muted.
                    objectFit = jsonObject.optString("objectFit", "cover")
                    dataSource = jsonObject.optInt("dataSource", 1)
                    loop = jsonObject.optBoolean("loop", false)
                    muted = jsonObject.optBoolean("muted", false)
                    // The config carries the id of the callback that play receives alongside it.
                    callbackId = callback.id
                }
                mCallBack.play(config, callback)
            } catch (e: Exception) {
                MLog.error("GameVideoCreateHandler", "parseConfig error, " + e.message)
            }
        }
    }
}

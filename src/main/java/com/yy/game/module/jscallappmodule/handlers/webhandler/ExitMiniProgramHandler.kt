/*
 * Handles the web game's "hg.exitMiniProgram" call by parsing the request JSON string and passing
 * its Boolean "confirm" field to the web game callback's onWindowStateChanged; it binds no Cocos
 * proxy event.
 */
package com.yy.game.module.jscallappmodule.handlers.webhandler

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.gamemodule.webgame.WebGameHandlers
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class ExitMiniProgramHandler(private val callBack: WebGameHandlers.WebGameCallAppCallback) : IGameCallAppHandler {
    override fun getTypeCallback(): String? = ""
    override fun getType(): String = "hg.exitMiniProgram"

    override fun getEventCallback(): CocosProxyType? = null
    override fun getEvent(): CocosProxyType? = null
    override fun <E : Any?> callApp(reqJson:E, callback: IComGameCallAppCallBack) {
        if(reqJson is String){
            // A request that is not a String, lacks "confirm", or holds a non-Boolean value such
            // as the string "true" is silently ignored.
            JsonParser.obtainJSONObject(reqJson).opt("confirm").let {
                if (it is Boolean) {
                    callBack.onWindowStateChanged(it)
                }
            }
        }
    }
}

/*
 * Handles a PK game's exit, matched by the "hg.pkExit" type or the gameForceExit event. callApp
 * reads exitCode and errorCode from a JSON string payload and passes them to onPkScore on the PK
 * game callback. No reply goes back through the bridge callback.
 */
package com.yy.game.module.jscallappmodule.handlers.pkhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.gamemodule.pkgame.PkGame
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 *
 * @Description        pk场 游戏退出
 */
class PkExitHandler(private val iPkGameCallAppCallback: PkGame.PkGameCallBack) : IGameCallAppHandler {
    override fun getTypeCallback(): String {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.pkExit"
    }

    override fun getEvent(): CocosProxyType {
        return CocosProxyType.gameForceExit
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // The defaults apply both to non-string payloads and to keys missing from the JSON:
        // {"exitCode":2} gives onPkScore(2, 1001), and a null payload gives onPkScore(1005, 1001).
        var exitCode = 1005
        var errorCode = 1001
        if (reqJson is String){
            val jsonObject = JsonParser.obtainJSONObject(reqJson)
            exitCode = jsonObject.optInt("exitCode", 1005)
            errorCode = jsonObject.optInt("errorCode", 1001)
        }
        iPkGameCallAppCallback.onPkScore(exitCode, errorCode)
    }
}

/*
 * Answers a game's location permission request with a JSON string of the form {"hasPermission":
 * true|false}, sent through the given callback. When the permission is already held, the reply
 * goes out at once. Otherwise PermissionHelper prompts, and the listener replies once it reports
 * grant or denial. The request payload is never read.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.permission.helper.IPermissionListener
import com.yy.appbase.permission.helper.PermissionHelper
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.game.gameproxy.GameProxyCallback
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

class LocationPermissionHandler(private val playerCallback: GameProxyCallback): IGameCallAppHandler {
    /**
     * Both type strings are empty, so this handler is matched through its CocosProxyType request
     * and callback events rather than a string type.
     */
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return CocosProxyType.requestLocationPermissionCallback
    }

    override fun getType(): String {
        return ""
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.requestLocationPermission
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (PermissionHelper.hasLocationPermission(playerCallback.getContext())) {
            val js = JsonParser.obtainJSONObject()
            js.put("hasPermission", true)
            callback.callGame(js.toString())
        } else {
            // The reply comes later from the listener, so callApp returns before the game hears
            // back.
            PermissionHelper.requestLocationPermission(playerCallback.getContext(), object : IPermissionListener {
                override fun onPermissionGranted(permission: Array<out String>) {
                    val js = JsonParser.obtainJSONObject()
                    js.put("hasPermission", true)
                    callback.callGame(js.toString())
                }

                override fun onPermissionDenied(permission: Array<out String>) {
                    val js = JsonParser.obtainJSONObject()
                    js.put("hasPermission", false)
                    callback.callGame(js.toString())
                }

            }, true)
        }
    }
}

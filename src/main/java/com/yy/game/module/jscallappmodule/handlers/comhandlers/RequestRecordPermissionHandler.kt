/*
 * Asks the user for record-audio permission on a game's behalf and tells the game whether it was
 * granted. callApp accepts only a string, and handleRequest queues the work on YYTaskExecutor. The
 * queued task parses the request for a gameId and calls PermissionHelper with the host activity.
 * The permission listener replies through the game callback with a JSON string built by
 * formatJson.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import android.text.TextUtils
import com.yy.appbase.permission.helper.IPermissionListener
import com.yy.appbase.permission.helper.PermissionHelper
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.game.gameproxy.GameProxyCallback
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import org.json.JSONException

class RequestRecordPermissionHandler(val gameProxy: GameProxyCallback?) : IGameCallAppHandler {

    private val logTag = "RequestRecordPermissionHandler"


    override fun getType(): String {
        return "hg.requestRecordAudioPermission"
    }

    override fun getTypeCallback(): String {
        return "hg.requestRecordAudioPermission.callback"
    }

    /**
     * Non-string requests are ignored without a reply.
     */
    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (reqJson is String) {
            handleRequest(reqJson, callback)
        }
    }

    private fun handleRequest(reqJson: String, back: IComGameCallAppCallBack) {
        // An empty string stops here with no reply to the game.
        if (TextUtils.isEmpty(reqJson)) {
            return
        }
        YYTaskExecutor.execute(object: YYTaskExecutor.RunnableEx() {
            override fun run() {
                val jsonObject = JsonParser.obtainJSONObject(reqJson)
                // If the string does not parse to a JSON object, no permission is requested and
                // the game gets no reply. A missing gameId becomes an empty string through
                // optString.
                if (jsonObject != null) {
                    val gameId = jsonObject.optString("gameId")
                    // With no gameProxy, the activity argument passed to PermissionHelper is null.
                    PermissionHelper.requestRecordAudioPermission(gameProxy?.getActivity(), object : IPermissionListener {
                        override fun onPermissionGranted(permission: Array<String>) {
                            // The reply echoes the request's gameId with result 1 for granted and
                            // 0 for denied, e.g. {"gameId":"g1","result":1}.
                            back.callGame(formatJson("gameId", gameId,"result",1))
                        }

                        override fun onPermissionDenied(permission: Array<String>) {
                            back.callGame(formatJson("gameId", gameId,"result",0))
                        }
                    })
                }
            }
        })


    }

    override fun getEvent(): CocosProxyType {
        return CocosProxyType.requestRecordAudioPermission
    }

    override fun getEventCallback(): CocosProxyType {
        return CocosProxyType.onRecordAudioPermission
    }


    /**
     * 拼装json 格式
     */
    private fun formatJson(vararg params: Any): String {
        // Arguments are read as alternating key/value pairs, and keys are converted with toString.
        // For ("gameId","g1","result",0) the loop runs at i=0 and i=2 and yields
        // {"gameId":"g1","result":0}.
        if (params.isEmpty()) {
            return "{}"
        }
        // An odd count leaves a key without a value and throws IllegalArgumentException, which the
        // try below does not catch.
        if (params.size % 2 != 0) {
            throw IllegalArgumentException("format json params is illegal")
        }
        return try {
            val jsonObj = JsonParser.obtainJSONObject()
            var i = 0
            while (i < params.size - 1) {
                jsonObj.put(params[i].toString(), params[i + 1])
                i += 2
            }
            jsonObj.toString()
        } catch (e: JSONException) {
            MLog.error(logTag, "formatJson", e)
            "{}"
        }
    }
}

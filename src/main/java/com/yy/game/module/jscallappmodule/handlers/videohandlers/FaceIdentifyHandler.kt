/*
 * Answers the game's hg.faceIdentify call by running checkVenusInit on the video record service
 * and replying to the game with a JSON object holding a code field. The service is fetched from
 * ServiceManagerProxy on each call. If it is absent, checkVenusInit is never reached and no reply
 * is sent.
 */
package com.yy.game.module.jscallappmodule.handlers.videohandlers

import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.videorecord.IVideoRecordService

/**
 * @Description: FaceIdentifyHandler 人脸检测
 */
class FaceIdentifyHandler: IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return "hg.faceIdentify.callback"
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.faceIdentify"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // The request payload is not read; only the outcome of checkVenusInit decides the reply.
        ServiceManagerProxy.getInstance().getService(IVideoRecordService::class.java)?.checkVenusInit(object : ICommonCallback<Boolean> {
            // Success replies {"code":0} whatever the Boolean result value is.
            override fun onSuccess(result: Boolean?, vararg ext: Any) {
                val jo = JsonParser.obtainJSONObject().apply {
                    put("code", 0)
                }
                callback.callGame(jo.toString())
            }

            // Failure replies {"code":1}; errCode and msg are not included in the reply.
            override fun onFail(errCode: Int, msg: String?, vararg ext: Any) {
                val jo = JsonParser.obtainJSONObject().apply {
                    put("code", 1)
                }
                callback.callGame(jo.toString())
            }
        })
    }
}

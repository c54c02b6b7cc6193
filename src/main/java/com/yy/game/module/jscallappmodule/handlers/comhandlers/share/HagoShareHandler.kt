/*
 * Parses a HagoShareData JSON request on a background executor and passes it to the international
 * share service on channel 13. The game then gets a JSON object whose shareCode is 1 when the
 * service reports code 1 and 0 otherwise. A statistics event carrying the game id is reported in
 * the same task. Requests that are not a String are dropped and get no callback.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers.share

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.IShareResultCallback
import com.yy.socialplatformbase.data.HagoShareData
import com.yy.socialplatformbase.data.ShareData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * @Description 站内分享，结果以 shareCode 回调给游戏
 */
class HagoShareHandler : IGameCallAppHandler {

    override fun getTypeCallback(): String? {
        return "hg.hagoShare.callback"
    }

    override fun getEventCallback(): CocosProxyType? {
        return CocosProxyType.nativeShareCallback
    }

    override fun getType(): String {
        return "hg.hagoShare"
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.nativeShare
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (reqJson is String) {
            // Parsing, starting the share and the statistics report run in this order on the
            // executor thread, so the report is sent as soon as sharing starts, not when its
            // result arrives.
            YYTaskExecutor.execute {
                // A failed parse yields null. The null still goes into the builder, and the
                // report's gid becomes null.
                val shareInfo = JsonParser.parseJsonObject(reqJson, HagoShareData::class.java) as HagoShareData?
                val shareData = ShareData.builder().hagoShareData(shareInfo).build()
                ServiceManagerProxy.getService(IIntlShareService::class.java)
                        .share(13, shareData, object : IShareResultCallback {
                            override fun onResult(code: Int, msg: String) {
                                val resultJson = JsonParser.obtainJSONObject()
                                var result = 0
                                // Only code 1 maps to success; for example, code 0 or 2 both send
                                // shareCode 0.
                                if (code == 1) {
                                    result = 1
                                }
                                resultJson.put("shareCode", result)
                                callback?.callGame(resultJson.toString())
                            }
                        })
                // Reported on each call, whatever the share result turns out to be.
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20042069")
                        .put("function_id", "start_game_invite_click")
                        .put("gid", shareInfo?.getId())
                        .put("invite_source", "3").put("invite_type", "2"))
            }
        }
    }
}

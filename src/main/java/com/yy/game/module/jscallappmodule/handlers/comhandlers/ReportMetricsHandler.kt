/*
 * Forwards a game's metrics record to HiidoStatis. The String request is parsed into a MetricsBean
 * on a background task, and its uri, time and return code are reported. Requests that are not
 * Strings are dropped, and the game callback is never used.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.game.bean.MetricsBean
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.yylite.commonbase.hiido.HiidoStatis

class ReportMetricsHandler : IGameCallAppHandler {
    override fun getTypeCallback(): String {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.reportMetrics"
    }

    override fun getEvent(): CocosProxyType {
        return CocosProxyType.reportMetricsReturnCodeWithUri
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (reqJson is String) {
            reportMetrics(reqJson)
        }
    }

    private fun reportMetrics(data: String) {
        YYTaskExecutor.execute(object : YYTaskExecutor.RunnableEx() {
            override fun run() {
                // Any exception from parsing or reporting is caught and logged, so a malformed
                // payload only produces an error log.
                try {
                    val bean = JsonParser.parseJsonObject<MetricsBean>(data, MetricsBean::class.java)
                    // The return code is passed in string form; a code of 200 is sent as "200".
                    HiidoStatis.reportReturnCode(bean.uri, bean.time, bean.returnCode.toString())
                } catch (e: Exception) {
                    MLog.error("ReportMetricsReturnCodeWithUriHandler", e)
                }
            }
        })
    }

}

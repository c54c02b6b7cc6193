/*
 * Records the outcome of one A/B test lookup. Each callback appends one ABTestBean for testName to
 * the caller's list. The bean holds the JSON text, or an empty value when the JSON is null. A
 * layer event is reported only for a non-null result, and only when request.report is set.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.abtest.ABTestManager
import com.yy.appbase.abtest.IGetABTestCallback
import com.yy.base.logger.MLog
import com.yy.game.module.jscallappmodule.model.ABTestBean
import com.yy.game.module.jscallappmodule.model.ABTestBeanReq
import org.json.JSONObject

internal class ABTestCallback(
    private val testName: String,
    private val beans: MutableList<ABTestBean>,
    private val request: ABTestBeanReq
) : IGetABTestCallback {

    override fun onCallback(json: JSONObject?, i: Int) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("ABTestHandler", "getABTestValue json=$json, error=$i")
        }
        if (json == null) {
            beans.add(ABTestBean(testName, ""))
        } else {
            val data = json.toString()
            beans.add(ABTestBean(testName, data))
            if (request.report) {
                ABTestManager.getInstance().reportLayerEvent(testName)
            }
        }
    }
}

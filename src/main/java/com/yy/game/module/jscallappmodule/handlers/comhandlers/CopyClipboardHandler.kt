/*
 * Handles the game's copy request: a String request is logged, parsed for its "value" field,
 * written to the system clipboard and confirmed with a toast, while any other request type is
 * ignored.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.utils.FP
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.ToastUtils
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.Environment
import com.yy.game.R
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

//复制到剪贴板
class CopyClipboardHandler(private val environment: Environment) : IGameCallAppHandler {

    override fun getTypeCallback(): String? = ""

    override fun getEventCallback(): CocosProxyType? = null

    override fun getType() = "hg.copyClipBoard"

    override fun getEvent(): CocosProxyType = CocosProxyType.copyToClipboard

    /**
     * Only a String reqJson does anything; an empty string returns before parsing, so there is no
     * clipboard write and no toast.
     */
    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (reqJson is String) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("CopyClipboardHandler", "copyValueClipboard json: %s", reqJson)
            }
            if (FP.empty(reqJson)) {
                return
            }
            val value: String = JsonParser.obtainJSONObject(reqJson).optString("value")
            // SystemUtils is initialized with the environment's context on every call, before the
            // clipboard write that follows.
            SystemUtils.initialize(environment.context)
            SystemUtils.setClipboardTextToSystem(value)
            ToastUtils.showToast(environment.context, R.string.tips_copylink_ok)
        }
    }
}

/*
 * Opens an in-app web page for a game. The String request is parsed on a background task into
 * WebEnvSettings, which are handed to IWebService.loadUrl. Requests that are not Strings are
 * ignored, and the game callback is never called.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import android.graphics.Color
import android.text.TextUtils
import com.yy.appbase.service.IWebService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ColorUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.webservice.WebEnvSettings

class OpenWebPageHandler : IGameCallAppHandler {
    override fun getTypeCallback(): String {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.showWebPage"
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.openWebView
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("OpenWebPageHandler", "callApp json:%s", reqJson)
        }
        if (reqJson is String) {
            YYTaskExecutor.execute(Runnable {
                val jsonObject = JsonParser.obtainJSONObject(reqJson)
                val url = jsonObject.optString("url")
                val title = jsonObject.optString("title")
                // optInt and optBoolean give 0 and false for missing keys, so an absent
                // orientation is treated as 0 and the page is not full screen.
                val orientation = jsonObject.optInt("orientation")
                val backgroundColor = jsonObject.optString("backgroundColor") // 网页背景色（非空：透明色）
                val isFullScreen = jsonObject.optBoolean("isFullScreen") // 全屏
                // optString yields an empty string for a missing key, so a request without url
                // stops here and opens nothing.
                if (StringUtils.isEmpty(url)) {
                    return@Runnable
                }
                val envSettings = WebEnvSettings()
                envSettings.url = url
                envSettings.title = title
                envSettings.isFullScreen = isFullScreen
                // Window animation is off for every page opened this way.
                envSettings.webWindowAnimator = false
                // Full-screen pages also lose pull-to-refresh, the page title and the status bar,
                // and keep a back button.
                if (isFullScreen) {
                    envSettings.disablePullRefresh = true
                    envSettings.usePageTitle = false
                    envSettings.isShowBackBtn = true
                    envSettings.isShowStatusBar = false
                }

                // Request orientation 0 becomes 3 and 1 becomes 0. Any other value, for example 2,
                // leaves the WebEnvSettings default.
                if (orientation == 0) {
                    envSettings.orientation = 3
                } else if (orientation == 1) {
                    envSettings.orientation = 0
                }
                // Only the presence of backgroundColor is checked. The color applied comes from
                // ColorUtils.getCardBgColor with a fixed argument, and when its alpha is below
                // 255, hideLastWindow is set false.
                if (!TextUtils.isEmpty(backgroundColor)) {
                    val color = ColorUtils.getCardBgColor("#00000000")
                    envSettings.webViewBackgroundColor = color
                    if (Color.alpha(color) < 255) {
                        envSettings.hideLastWindow = false
                    }
                }
                val webService = ServiceManagerProxy.getInstance().getService(IWebService::class.java)
                webService.loadUrl(envSettings)
            })
        }
    }
}

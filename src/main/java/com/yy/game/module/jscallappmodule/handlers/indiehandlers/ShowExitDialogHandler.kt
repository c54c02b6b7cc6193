/*
 * Lets an indie game ask the app to show its exit confirmation dialog. Both type names are empty,
 * so the showExitDialog proxy event is how this handler is matched. callApp ignores the payload
 * and the reply callback and just calls showExitDialog on the IndieGameCallAppCallBack.
 */
package com.yy.game.module.jscallappmodule.handlers.indiehandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.game.gamemodule.simplegame.indie.IndieGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
　* @Description   游戏需要显示退出弹窗
　*/
class ShowExitDialogHandler(private val indieGameCallAppCallBack: IndieGameCallAppCallBack) : IGameCallAppHandler {
    override fun getTypeCallback(): String? = ""
    override fun getEventCallback(): CocosProxyType? = null
    override fun getType() = ""
    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.showExitDialog
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("ShowExitDialogHandler","need show app confirm dialog.")
        }
        // Called on whatever thread delivered the request; no thread switch happens here.
        indieGameCallAppCallBack.showExitDialog()
    }
}

/*
 * Forwards the game's "hg.commonShare" request, as a String, to one lazily created
 * CommonShareEventNew together with the game callback; the callback type and proxy event declared
 * here name the channel that results go back on.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers.share

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.game.module.jscallappmodule.event.CommonShareEventNew
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * @Description 游戏通用分享
 */
class CommonShareHandler : IGameCallAppHandler {
    /**
     * Created on the first callApp call and then reused by every later call on this handler
     * instance.
     */
    val mCommonShareEvent by lazy { CommonShareEventNew() }

    override fun getTypeCallback(): String? {
        return "hg.commonShare.callback"
    }

    override fun getEventCallback(): CocosProxyType? {
        return CocosProxyType.commonShareCallback
    }

    override fun getType(): String {
        return "hg.commonShare"
    }

    override fun getEvent(): CocosProxyType? {
        return CocosProxyType.commonShare
    }

    /**
     * reqJson is cast to String without a check, so any other type throws here before the event
     * sees it.
     */
    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        mCommonShareEvent.handle(reqJson as String, callback)
    }
}

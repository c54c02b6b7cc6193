/*
 * Posted to the main thread by PreViewShareHandler. It waits for that handler's GameContainer
 * through runWhenReady, then synchronously dispatches OPEN_PREVIEW_SHARE_PAGE with the ShareParam
 * as the message object.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import android.os.Message
import com.yy.framework.core.MsgDispatcher
import com.yy.game.gamemodule.argame.ShareParam
import com.yy.game.msg.GameMessageIds

internal class PostShareParamTask(private val host: PreViewShareHandler, private val param: ShareParam) : Runnable {


    override fun run() {
        val handler: PreViewShareHandler = host
        handler.mCallback.runWhenReady(Runnable {
            val message = Message()
            message.obj = param
            message.what = GameMessageIds.OPEN_PREVIEW_SHARE_PAGE
            MsgDispatcher.getInstance().sendMessageSync(message)
        }, true)
    }
}

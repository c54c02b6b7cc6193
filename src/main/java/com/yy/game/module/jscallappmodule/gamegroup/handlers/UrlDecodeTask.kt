/*
 * URL-decodes the request params as UTF-8, then calls the handler with the decoded text on the
 * main thread.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers

import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity
import java.net.URLDecoder

class UrlDecodeTask(val handler:GroupHandlerBase, val request:GroupRequestEntity):Runnable{

    override fun run() {
        val decodeUrl = URLDecoder.decode(request.params, "UTF8")
        // When already on the main thread the handler runs directly. Otherwise a PostDecodedTask
        // carries the decoded text and this task there.
        if (YYTaskExecutor.isMainThread()) {
            handler.handle(request.uri, decodeUrl, request)
        } else {
            YYTaskExecutor.postToMainThread(PostDecodedTask(decodeUrl, this))
        }
    }
}

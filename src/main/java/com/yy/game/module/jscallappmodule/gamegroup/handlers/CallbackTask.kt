/*
 * Runnable that calls the handler's handle with the request's uri, the given url as params, and
 * the request itself.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers

import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity

class CallbackTask(val url:String, val handler:GroupHandlerBase, val request:GroupRequestEntity):Runnable {

    override fun run() {
        handler.handle(request.uri, url, request)
    }

}

/*
 * Calls the task's handler for its request with the decoded url as params.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers

class PostDecodedTask(val decodedUrl:String, val task:UrlDecodeTask):Runnable {

    override fun run() {
        task.handler.handle(task.request.uri, decodedUrl, task.request)
    }

}

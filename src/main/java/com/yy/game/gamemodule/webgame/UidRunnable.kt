package com.yy.game.gamemodule.webgame

import com.yy.base.taskexecutor.YYTaskExecutor

/**
 * Picks the uid out of the game's parameter map and hands it, with the request's tag, to the config
 * on the main thread.
 */
internal class UidRunnable constructor(private val config: WebGameConfig, private val map: Map<String, Any?>, private val tag: Int) : Runnable {

    override fun run() {
        //回调uid
        val uid = map["uid"]
        // A uid that is missing, null or not a Long (an Int, for example) is ignored, and no
        // callback follows.
        if (uid is Long) {
            YYTaskExecutor.postToMainThread(Runnable {
                config.onUidReceived(uid, tag)
            })
        }
    }
}

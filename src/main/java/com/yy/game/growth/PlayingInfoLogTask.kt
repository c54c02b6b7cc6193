/*
 * Runnable that logs a game play record as JSON at debug level. Serialization errors are caught
 * and their stack trace is printed, so run never throws to its executor.
 */
package com.yy.game.growth

import com.yy.appbase.data.GamePlayInfoDBBean
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

internal class PlayingInfoLogTask(private val playingInfo: GamePlayInfoDBBean) : Runnable {

    override fun run() {
        try {
            MLog.debug(TAG, "checkMatchConfig playingInfo: " + JsonParser.toJson(playingInfo))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "GameShortcutExperiment"
    }
}

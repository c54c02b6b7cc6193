/*
 * Sends the SDK's ILog calls to MLog, filtering debug and info output by the current log level,
 * while verbose and error always pass through.
 */
package com.yy.game.gamemodule.loader

import com.yy.base.logger.MLog
import com.yy.hago.gamesdk.interfaces.ILog

class LogImpl internal constructor() : ILog {
    override fun v(tag: String, log: String) {
        MLog.verbose(tag, log)
    }

    override fun d(tag: String, log: String) {
        // Debug output is written only when the level is not above debug.
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(tag, log)
        }
    }

    override fun i(tag: String, log: String) {
        // The info check matches the one GameBridge and StaticImpl use before info logging.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag, log)
        }
    }

    override fun e(tag: String, log: String) {
        MLog.error(tag, log)
    }
}

/*
 * Implements the SDK's IStatic by logging each event at info level when enabled, then sending its
 * uri, time and return code to HiidoStatis.
 */
package com.yy.game.gamemodule.loader

import com.yy.base.logger.MLog
import com.yy.hago.gamesdk.interfaces.IStatic
import com.yy.yylite.commonbase.hiido.HiidoStatis

class StaticImpl internal constructor() : IStatic {
    /**
     * Only uri, time and returnCode reach HiidoStatis.reportReturnCode.
     */
    override fun reportEvent(uri: String, time: Long, returnCode: String, ext: Map<String, Any>?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IStatic", "reportEvent uri:$uri, time:$time, returnCode:$returnCode")
        }
        HiidoStatis.reportReturnCode(uri, time, returnCode)
    }

}

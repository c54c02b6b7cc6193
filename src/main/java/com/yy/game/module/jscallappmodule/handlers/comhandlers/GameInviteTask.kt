/*
 * Parses an invite request into a GameMsgBean, records two invite statistics for it, and then
 * posts InviteGameTask to the main thread to send the invite.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.game.base.GameMsgBean
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

class GameInviteTask(private val reqJson: Any?) : Runnable {

    override fun run() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteHandler", "reqJson=$reqJson")
        }

        // Requests that are not Strings are only logged.
        if (reqJson is String) {
            val gameMsgBean = JsonParser.parseJsonObject(reqJson as String?, GameMsgBean::class.java)
            // The statistics are skipped when parsing gives null, but the post below still runs
            // with that null bean.
            if (gameMsgBean != null) {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028013").put("function_id", "3").put("gid", gameMsgBean.gameId).put("act_uid", gameMsgBean.toUserId.toString()))
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20042069")
                        .put("function_id", "start_game_invite_click").put("gid", gameMsgBean.gameId).put("invite_source", "3").put("invite_type", "1"))
            }
            YYTaskExecutor.postToMainThread(InviteGameTask(gameMsgBean))
        }
    }
}

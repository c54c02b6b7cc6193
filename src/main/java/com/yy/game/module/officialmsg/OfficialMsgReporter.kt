/*
 * Sends three analytics events for the official-account subscribe popup: shown, follow clicked and
 * no-follow clicked. All three share one event id and differ only in function_id; each carries the
 * game id and the trigger type.
 */
package com.yy.game.module.officialmsg

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

object OfficialMsgReporter {
    fun reportOrderPopShow(gameId: String, triggerType: Int) {
        // The trigger type is sent as text, so 2 becomes "2".
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20035553").put("function_id", "order_pop_show").put("gid", gameId).put(
            "trigger_type", triggerType.toString() + ""))
    }

    fun reportFollowClick(gameId: String, triggerType: Int) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20035553").put("function_id", "follow_click").put("gid", gameId).put("trigger_type", triggerType.toString() + ""))
    }

    fun reportNoFollowClick(gameId: String, triggerType: Int) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20035553").put("function_id", "no_follow_click").put("gid", gameId).put("trigger_type", triggerType.toString() + ""))
    }
}

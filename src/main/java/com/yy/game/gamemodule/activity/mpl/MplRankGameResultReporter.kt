/*
 * Sends analytics events through HiidoStatis for the ranked result screen. Every method builds one
 * HiidoEvent with the same event id and tells the events apart by function_id, adding the game id,
 * round id and counters as strings where they are given.
 */
package com.yy.game.gamemodule.activity.mpl

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

object MplRankGameResultReporter {
    /**
     * The controller passes the mpl_id extend value as gameRoundId and zero for both counts.
     */
    fun reportResultShow(gid: String, gameRoundId: String, gidType: Int, vitNum: Int, rupeeNum: Int) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20033843").put("function_id", "game_result_show")
            .put("gid", gid).put("game_round_id", gameRoundId).put("gid_type", gidType.toString())
            .put("vit_num", vitNum.toString()).put("rupee_num", rupeeNum.toString()))
    }

    fun reportPlayAgainClick(gid: String, gameRoundId: String, gidType: Int, gameClickResult: Int) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20033843").put("function_id", "game_again_click")
            .put("gid", gid).put("game_round_id", gameRoundId).put("gid_type", gidType.toString())
            .put("game_click_result", gameClickResult.toString()))
    }

    fun reportNoRupeeToastShow() {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20033843").put("function_id", "no_rupee_toast_show"))
    }

    fun reportNoVitPopShow() {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20033843").put("function_id", "no_vit_pop_show"))
    }
}

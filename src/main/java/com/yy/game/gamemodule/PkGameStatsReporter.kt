/*
 * Counts distinct PK-mode games played and sends an AppsFlyer event each time that count reaches a
 * multiple of 3, 4, 5 or 6. The id list is filled from storage by a delayed background load. It is
 * written back to storage each time a new id is added.
 */
package com.yy.game.gamemodule

import com.yy.appbase.appsflyer.AppsFlyerEvent
import com.yy.appbase.appsflyer.AppsFlyerHelper
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.tmp.PageResponse
import com.yy.hiyo.game.service.bean.GamePlayContext

public object PkGameStatsReporter {
    private const val TAG = "GameAppFlyerFirebaseHelper"

    /**
     * Distinct game ids seen in PK mode; its size is the count that drives the milestone events.
     */
    internal val gameIds = mutableListOf<String>()

    public fun reportGameStart(gamePlayContext: GamePlayContext?) {
        if (gamePlayContext == null) {
            return
        }
        // 仅统计 PK 模式
        if (gamePlayContext.gameInfo?.gameMode != 1) {
            return
        }
        // A game already counted adds nothing, so playing the same game again never moves the
        // count.
        if (gameIds.contains(gamePlayContext.gameInfo?.gid)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "reportGameStart return")
            }
            return
        }
        val gid = gamePlayContext.gameInfo?.gid ?: ""
        gameIds.add(gid)
        saveGameIds(gameIds)
        // Example: when the twelfth distinct id is added, 12 is divisible by 3, 4 and 6, so those
        // three events fire and the 5 event does not.
        val gameStartCounts = gameIds.size

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "pk gameStartCounts$gameStartCounts")
        }
        if (gameStartCounts % 3 == 0) {
            AppsFlyerHelper.reportEvent(AppsFlyerEvent().eventId("pk_game_total_kuanshu_3"))
        }
        if (gameStartCounts % 6 == 0) {
            AppsFlyerHelper.reportEvent(AppsFlyerEvent().eventId("pk_game_total_kuanshu_6"))
        }
        if (gameStartCounts % 4 == 0) {
            AppsFlyerHelper.reportEvent(AppsFlyerEvent().eventId("pk_game_total_kuanshu_4"))
        }
        if (gameStartCounts % 5 == 0) {
            AppsFlyerHelper.reportEvent(AppsFlyerEvent().eventId("pk_game_total_kuanshu_5"))
        }
    }

    private fun saveGameIds(list: List<String?>?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "saveToFile data= " + (list?.size))
        }
        YYTaskExecutor.execute(PkGameCountSaver(list))
    }

    public fun loadFromLocal() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "loadFromLocal")
        }
        YYTaskExecutor.execute(PkGameCountLoader, PageResponse.getDelay(2))
    }
}

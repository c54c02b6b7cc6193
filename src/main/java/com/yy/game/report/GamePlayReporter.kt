/*
 * Collects per-session game metrics and sends them as Hiido normal events covering token request,
 * unzip, runtime start, manifest download, play state and exit. The caller sets the game id,
 * entrance, version and play context, then calls startSession so that every later event carries
 * the same session id. Each report method builds one event with the shared dimensions d1, d2 and
 * ud2, adds its own code and duration, then calls reportGroupEvent and flushEvent on it. An error
 * message from the token or unzip step is kept and attached as ud1 to later play and exit events.
 * endSession closes the session under its current id.
 */
package com.yy.game.report

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.game.gamemodule.base.GamePlayInfo
import com.yy.hiyo.game.kvomodule.GameInfoModule
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.yylite.commonbase.hiido.CalActionDefine
import com.yy.yylite.commonbase.hiido.HiidoGroupReporter
import com.yy.yylite.commonbase.hiido.HiidoNormalEvent

class GamePlayReporter {

    /**
     * Empty until startSession runs, so events reported before that carry no session id.
     */
    private var sessionId: String = ""
    private var gameId: String = ""
    private var entrance: String = ""
    private var gameVersion: String = ""
    private var playContext: GamePlayContext? = null
    /**
     * Keeps the last non-empty message passed to reportRequestToken or reportUnzip. Nothing shown
     * clears it, so it also appears on play and exit events reported after that step.
     */
    private var errorMsg: String = ""

    fun setGameId(gid: String) {
        this.gameId = gid
    }

    fun setEntrance(entrance: String) {
        this.entrance = entrance
    }

    fun setGameVersion(version: String) {
        this.gameVersion = version
    }

    fun setPlayContext(context: GamePlayContext?) {
        this.playContext = context
    }

    /**
     * 上报游戏游玩过程
     */
    fun reportGamePlay(gamePlayInfo: GamePlayInfo) {
        // A null play state is named "init". getPlayDuration reads the raw value instead, so for a
        // null state the event is named "init" but its v1 is 0.
        val event: HiidoNormalEvent = HiidoNormalEvent("game_play", getStateName(gamePlayInfo.playState.value ?: 1), sessionId)
        // d5 is "1" unless the stored play info for this game already lists the context's version.
        // With no context, d5 is also "1".
        event.withDimens("d1", gameId)
                .withDimens("d2", gameVersion)
                .withExtra("ud2", entrance)
                .withDimens("d5", if (isNewGameVersion(playContext)) "1" else "0")
                .withDimens("d3", gamePlayInfo.resultCode.value.toString())
                .withValue("v1", getPlayDuration(gamePlayInfo), CalActionDefine.SUM)
                .withExtra("ud1", errorMsg)


        // TODO 是否需要区分流量和WIFI评估关键帧 图数据等
        HiidoGroupReporter.reportGroupEvent(event)
        HiidoGroupReporter.flushEvent(event)
    }

    fun reportRequestToken(code: Int, duration: Long, errMsg: String = "") {
        val event: HiidoNormalEvent = HiidoNormalEvent("game_play_init", "requestToken", sessionId)
        event.withDimens("d1", gameId)
                .withDimens("d2", gameVersion)
                .withExtra("ud2", entrance)
                .withDimens("d3", code.toString())
                .withValue("v1", duration, CalActionDefine.SUM)

        // The message is stored only after the event is built, so the requestToken event itself
        // never carries ud1. It is only read by reportGamePlay and reportExit.
        if (errMsg.isNotEmpty()) {
            errorMsg = errMsg
        }
        // TODO 是否需要区分流量和WIFI评估关键帧 图数据等
        HiidoGroupReporter.reportGroupEvent(event)
        HiidoGroupReporter.flushEvent(event)
    }

    fun reportUnzip(code: Int, duration: Long, errMsg: String = "") {
        val event: HiidoNormalEvent = HiidoNormalEvent("game_play_init", "unzip", sessionId)
        event.withDimens("d1", gameId)
                .withDimens("d2", gameVersion)
                .withExtra("ud2", entrance)
                .withDimens("d3", code.toString())
                .withDimens("d5", if (isNewGameVersion(playContext)) "1" else "0")
                .withValue("v1", duration, CalActionDefine.SUM)
        if (errMsg.isNotEmpty()) {
            errorMsg = errMsg
        }
        // TODO 是否需要区分流量和WIFI评估关键帧 图数据等
        HiidoGroupReporter.reportGroupEvent(event)
        HiidoGroupReporter.flushEvent(event)
    }

    fun reportStartRuntime(code: Int, duration: Long) {
        val event: HiidoNormalEvent = HiidoNormalEvent("game_play_init", "startRuntime", sessionId)
        event.withDimens("d1", gameId)
                .withDimens("d2", gameVersion)
                .withExtra("ud2", entrance)
                .withDimens("d3", code.toString())
                .withValue("v1", duration, CalActionDefine.SUM)
        // TODO 是否需要区分流量和WIFI评估关键帧 图数据等
        HiidoGroupReporter.reportGroupEvent(event)
        HiidoGroupReporter.flushEvent(event)
    }


    /**
     * Maps the play-state codes 1, 3, 4 and 5 to init, load, running and exit. Any other code,
     * such as 2, yields an empty action name.
     */
    private fun getStateName(stateCode: Int): String {
        when (stateCode) {
            3 -> {
                return "load"
            }
            4 -> {
                return "running"
            }

            1 -> {
                return "init"
            }

            5 -> {
                return "exit"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Only states 1, 3 and 4 have a duration field. For example, state 5 names the event "exit"
     * but reports 0, and so does a null state.
     */
    private fun getPlayDuration(gamePlayInfo: GamePlayInfo): Long {
        when (gamePlayInfo.playState.value) {
            1 -> {
                return gamePlayInfo.initDuration
            }
            3 -> {
                return gamePlayInfo.loadDuration
            }
            4 -> {
                return gamePlayInfo.runningDuration
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * Scans every stored play info and returns false as soon as one matches both the game id and
     * the version. A null context, no entry for the game, or a different lastVersion all return
     * true.
     */
    private fun isNewGameVersion(context: GamePlayContext?): Boolean {
        if (context != null) {
            val info = context.gameInfo
            val allPlayInfos = KvoModuleManager.getModule(GameInfoModule::class.java).allPlayInfos
            for (bean in allPlayInfos) {
                if (bean.gameId == info.gid) {
                    if (bean.lastVersion == info.modulerVer) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Here d5 holds the raw play-state code, or -1 when it is null. It is not the new-version flag
     * that the other events use.
     */
    fun reportExit(code: Int, reason: Int, duration: Long, gamePlayInfo: GamePlayInfo) {
        val event: HiidoNormalEvent = HiidoNormalEvent("game_play", "exit", sessionId)
        event.withDimens("d1", gameId)
                .withDimens("d2", gameVersion)
                .withExtra("ud2", entrance)
                .withDimens("d3", code.toString())
                .withDimens("d4", reason.toString())
                .withDimens("d5", (gamePlayInfo.playState.value ?: -1).toString())
                .withValue("v1", duration, CalActionDefine.SUM)
                .withExtra("ud1", errorMsg)
        // TODO 是否需要区分流量和WIFI评估关键帧 图数据等
        HiidoGroupReporter.reportGroupEvent(event)
        HiidoGroupReporter.flushEvent(event)
    }

    /**
     * The info argument may be null, and then d5 is -1. The URL is sent unchanged as the d4
     * dimension.
     */
    fun reportDownloadManifest(url: String, code: Int, duration: Long, info: GamePlayInfo?) {
        val event: HiidoNormalEvent = HiidoNormalEvent("game_play_gameFileDownload", "mainfest", sessionId)
        event.withDimens("d1", gameId)
                .withDimens("d2", gameVersion)
                .withExtra("ud2", entrance)
                .withDimens("d3", code.toString())
                .withDimens("d4", url)
                .withDimens("d5", (info?.playState?.value ?: -1).toString())
                .withValue("v1", duration, CalActionDefine.SUM)
        // TODO 是否需要区分流量和WIFI评估关键帧 图数据等
        HiidoGroupReporter.reportGroupEvent(event)
        HiidoGroupReporter.flushEvent(event)
    }

    /**
     * The id is not reset, so reports made after this call still use the closed session id until
     * startSession runs again.
     */
    fun endSession() {
        HiidoGroupReporter.closeSession(sessionId)
    }

    /**
     * The id is the account uid and the current epoch milliseconds joined by "_". Calling this
     * again starts a new id, and later events use it.
     */
    fun startSession() {
        sessionId = "${AccountUtil.getUid()}_${System.currentTimeMillis()}"
    }
}

/*
 * Drives the ranked result window. An OnMplRankGameResultShowEvent goes to
 * onMplRankGameResultShow, which stores the room, play context and game info, pushes the window,
 * leaves the current game and fetches results from MplDataModel with retries. The window's buttons
 * come back through MplCallback: onShow starts another round through the select page or
 * matchmaking, and onHide closes. A game lifecycle listener is registered while a window is
 * attached and keeps the latest finished play context. Page-show and play-again clicks are
 * reported through MplRankGameResultReporter.
 */
package com.yy.game.gamemodule.activity.mpl

import android.view.KeyEvent
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultController
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.AbstractWindow
import com.yy.framework.core.ui.DefaultWindow
import com.yy.game.R
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.bean.GameMatchContext
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.bean.GameSelectContext
import com.yy.hiyo.game.service.protocol.GameLifeWrapper
import com.yy.hiyo.game.service.protocol.IGameLifecycle

class MplRankGameResultWindowController(env: Environment?) : DefaultController(env), MplCallback {

    /**
     * Created on the first show event and set back to null whenever it is popped, so the next
     * event builds a fresh window with a newly read award type.
     */
    private var rankWindow: MplRankGameResultWindow? = null

    /**
     * Room of the last show event. Retry requests read it when they run, not when they were
     * scheduled.
     */
    private var roomId = ""

    private fun clearState() {

    }


    private val lifecycle: IGameLifecycle = object : GameLifeWrapper() {

        override fun onGameExited(context: GamePlayContext?, gameExitType: Int) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onGameExited")
            }
        }

        override fun onPreGameExit(ctx: GamePlayContext?) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onPreGameExit")
            }
        }

        override fun onPreloadGame(context: GamePlayContext?) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onPreloadGame")
            }
            clearState()

        }

        override fun onLoadGameFinish(context: GamePlayContext?, finishType: Int, window: DefaultWindow?) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onLoadGameFinish finishType = $finishType")
            }
        }

        override fun onPlayGameStart(ctx : GamePlayContext?) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onPlayGameStart")
            }
        }

        override fun onPlayGameFinish(context: GamePlayContext?, finishType: Int) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onPlayGameFinish finishType = $finishType")
            }
            // Replaces the stored context so a later play-again uses the round that just ended.
            // Null contexts leave it unchanged.
            if (context != null) {
                playContext = context
            }
        }

    }

    private var playContext: GamePlayContext? = null
    private var gameInfo: GameInfo? = null
    private var mplId: String = ""

    /**
     * Registration here is paired with unRegisterGameLifecycle in onWindowDetach.
     */
    override fun onWindowAttach(window: AbstractWindow?) {
        super.onWindowAttach(window)
        serviceManager.getService(IGameCenterService::class.java).registerGameLifecycle(lifecycle)
    }


    /**
     * Every key is consumed, and only a back release closes the window, so the press half of back
     * does nothing.
     */
    override fun onWindowKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event != null
                && event.action == KeyEvent.ACTION_UP) {
            closeResultWindow()
        }
        return true
    }

    override fun onWindowShown(window: AbstractWindow?) {
        mDeviceMgr!!.hideSysStatusBar()
        super.onWindowShown(window)
    }

    override fun onWindowDetach(window: AbstractWindow?) {
        clearState()
        serviceManager.getService(IGameCenterService::class.java).unRegisterGameLifecycle(lifecycle)
        super.onWindowDetach(window)
    }

    fun onMplRankGameResultShow(event: OnMplRankGameResultShowEvent) {
        playContext = event.gamePlayContext
        roomId = event.roomId
        gameInfo = serviceManager.getService(IGameInfoService::class.java).getGameInfoByGid(event.gameId)
        if (rankWindow == null) {
            // The award type comes from the play context's extend values, defaulting to 0, and is
            // read only when a new window is built.
            val awardType: Int = event.gamePlayContext.getExtendValue("mpl_award_type", 0) as Int
            rankWindow = MplRankGameResultWindow(mContext, this, awardType)
        }
        rankWindow?.let {
            it.isSingleTop = false
            it.setTransparent(true)
            mWindowMgr.pushWindow(it, false)
        }
        // The game is left after the window is pushed. Results are only requested when the gid
        // matched a known GameInfo.
        serviceManager.getService(IGameCenterService::class.java).leaveCurrentGame(null)
        gameInfo?.let {
            queryGameResults(it.gameMode)
        }
        reportPageShow()

    }

    private fun closeResultWindow() {
        serviceManager.getService(IGameCenterService::class.java).leaveCurrentGame(null)
        if (rankWindow != null) {
            mWindowMgr.popWindow(false, rankWindow)
            rankWindow = null
        }
    }


    private fun queryGameResults(gameMode: Int) {
        var retryCount = 0
        // Each empty list while retryCount is below 3 schedules another request after 2000 ms and
        // raises the counter in that task. Once the counter reaches 3, an empty list shows a
        // network toast instead. Errors are only logged and are not retried.
        val callback: MplDataModel.ResultCallback = object : MplDataModel.ResultCallback {
            override fun onResult(gameResults: List<MplRankResult>) {
                if (gameResults.isEmpty()) {
                    if (retryCount < 3) {
                        MLog.error(TAG, "get game results fail,retryCount:$retryCount")
                        YYTaskExecutor.execute({
                            MplDataModel.requestResultPage(this, AccountUtil.getUid(), roomId, gameMode)
                            retryCount++
                        }, 2000L)
                    } else {
                        ToastUtils.showToast(mContext, R.string.check_network_and_retry)
                    }
                } else {
                    rankWindow?.showResults(gameResults)
                }
            }

            override fun onError(msg: String) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryGameResult failed:$msg")
                }
            }
        }
        MplDataModel.requestResultPage(callback, AccountUtil.getUid(), roomId, gameMode)
    }

    /**
     * Called by the window's join button. The branch is picked from the gid-based gameInfo: mode 3
     * opens the select page and mode 1 matches directly, while the call itself uses the stored
     * play context's own game info. Any other mode only closes the window. The click is reported
     * even when nothing else happens.
     */
    override fun onShow() {
        if (gameInfo != null && playContext != null) {
            if (rankWindow != null) {
                mWindowMgr.popWindow(false, rankWindow)
                rankWindow = null
            }
            if (gameInfo!!.gameMode == 3) {
                val selectContext: GameSelectContext = GameSelectContext(GameContextDef.JoinFrom.FROM_PLAY_AGAIN)
                // The old round's extend values are copied into the new context when present.
                if (playContext!!.extendData != null) {
                    selectContext.addAllExtendValue(playContext!!.extendData)
                }
                serviceManager.getService(IGameCenterService::class.java).toSelectPage(selectContext, playContext!!.gameInfo.gameMode)
            } else if (gameInfo!!.gameMode == 1) {
                val matchContext: GameMatchContext = GameMatchContext(playContext!!.from)
                if (playContext!!.extendData != null) {
                    matchContext.addAllExtendValue(playContext!!.extendData)
                }
                serviceManager.getService(IGameCenterService::class.java).matchGame(playContext!!.gameInfo, matchContext, null)
            }
        }
        reportPlayAgainClick()

    }

    /**
     * Called by the back button. It leaves the game and pops the window, just like a back key
     * release.
     */
    override fun onHide() {
        closeResultWindow()

    }

    private val TAG = "MPLRankGameResultWindowController"

    /**
     * Both reports read mpl_id from the play context and store it in mplId. They skip sending when
     * it or the gid is missing, and the fixed 2 values are passed through as they stand.
     */
    private fun reportPlayAgainClick() {
        if (playContext != null) {
            mplId = playContext!!.getExtendValue("mpl_id", "") as String
            val gid = gameInfo?.gid
            if (gid != null && StringUtils.isNotEmpty(mplId)) {
                MplRankGameResultReporter.reportPlayAgainClick(gid, mplId, 2, 2)
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "reportPlayAgainClcik")
                }
            }
        }
    }

    /**
     * Reports the result page with both counter fields set to 0.
     */
    private fun reportPageShow() {
        if (playContext != null) {
            mplId = playContext!!.getExtendValue("mpl_id", "") as String
            val gid = gameInfo?.gid
            if (gid != null && StringUtils.isNotEmpty(mplId)) {
                MplRankGameResultReporter.reportResultShow(gid, mplId, 2, 0, 0)
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "reportPageShow")
                }
            }
        }
    }

}

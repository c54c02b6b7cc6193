/*
 * Ties game version bookkeeping to account and game lifecycle events. Construction or
 * registerLifecycle initialises GameVersion when a user is logged in, then hooks a lifecycle
 * wrapper into the game center service. The wrapper records play time when a load finishes with
 * type 0, and tries cleanup on every game exit. Cleanup calls GameVersion.checkDeleteGame only
 * when no voice room is open and the game center reports no matching, playing or team matching.
 * After cleanup starts once, this controller never tries it again.
 */
package com.yy.game.download.version

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.GamePlayRecordBean
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.StringUtils
import com.yy.framework.core.ui.DefaultWindow
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.protocol.GameLifeWrapper

/**
 * 清理游戏控制器
 */
class GameVersionController {

    /**
     * Cleared once the game info listener has been handed to the service; it stays true while the
     * service manager or service is unavailable.
     */
    @Volatile
    private var needsGameInfoListener = true
    /**
     * Set before checkDeleteGame runs and never reset, so later cleanupIfIdle calls return at
     * once.
     */
    private var cleanedUp = false

    private val gameLifecycle = object:GameLifeWrapper() {
        override fun onLoadGameFinish(
            context: GamePlayContext?,
            finishType: Int,
            window: DefaultWindow?
        ) {
            super.onLoadGameFinish(context, finishType, window)
            context?.let {
                // Only finish type 0 updates play time; any other finish type leaves the record
                // unchanged.
                if(finishType == 0) {
                    val gameId = context.gameInfo.gid
                    GameVersion.updatePlayTime(gameId)
                }
            }
        }

        override fun onGameExited(context: GamePlayContext?, gameExitType: Int) {
            super.onGameExited(context, gameExitType)
            // A running game blocks cleanup, so each exit gives it another chance.
            cleanupIfIdle()
        }
    }

    init {
        //1. 初始化gameInfo列表
        if(AccountUtil.getUid() > 0) {
            onAccountChanged(false)
        }

        // Before app start finishes, the lifecycle is not attached here; registerLifecycle
        // attaches it without this check.
        if(RuntimeContext.sIsAppStartFinished) {
            val service = ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java) as? IGameCenterService
            service?.registerGameLifecycle(gameLifecycle)
        }
    }

    /**
     * GameVersion is initialised before the listener is added, so incoming game info lists reach
     * an initialised GameVersion.
     */
    fun onAccountChanged(change: Boolean) {
        GameVersion.init(change)
        registerGameInfoListener()
    }

    private fun registerGameInfoListener() {
        if(!ServiceManagerProxy.hadInit()) {
            return
        }
        val service = ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java) as? IGameInfoService
        if(service != null) {
            needsGameInfoListener = false //标记已经注册过了
            service.addGameInfoListener(GameInfoChangeListener, true)
        }
    }


    fun loadPlayRecords() {
        // 加载游戏游玩记录
        if(!ServiceManagerProxy.hadInit()) {
            return
        }
        val box = (ServiceManagerProxy.getServiceManager()?.getService(IDBService::class.java) as? IDBService)
            ?.boxForCurUser(GamePlayRecordBean::class.java)
        box?.getAll(GamePlayRecordLoader())
    }

    fun cleanupIfIdle() {
        if(cleanedUp) return
        if(canCleanup()) {
            cleanedUp = true
            GameVersion.checkDeleteGame()
        }
    }

    /**
     * A missing game center service counts as idle, because each null-safe check compares against
     * true.
     */
    private fun canCleanup(): Boolean {
        //不能在语音房里
        if(!StringUtils.isEmpty(RuntimeContext.getVoiceRoomId())) {
            return  false
        }

        if(!ServiceManagerProxy.hadInit()) return false

        val gameService = (ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java) as? IGameCenterService)
        //不能在玩游戏
        if(gameService?.isMatching() == true
            || gameService?.isPlaying() == true
            || gameService?.isTeamMatching() == true) {
            return false
        }
        return true
    }

    /**
     * Repeats the account step from init, then attaches the lifecycle regardless of app start
     * state.
     */
    fun registerLifecycle() {
        //1. 初始化gameInfo列表
        if(AccountUtil.getUid() > 0) {
            onAccountChanged(false)
        }
        //2. 注册游戏
        (ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java) as? IGameCenterService)
            ?.registerGameLifecycle(gameLifecycle)
    }
}

/*
 * Keeps a registry, keyed by game id, of the game packages on disk: version, md5, gray flag, size
 * and play statistics. The registry is saved as JSON to a per-account state config file. Queries
 * compare an entry from the game list with its recorded package to decide whether the package is
 * usable, latest or needs downloading. Mutating calls made before init are queued in pendingTasks
 * and replayed after ReadStateConfigTask loads the file, or migrates the old flags when the file
 * is absent. Every save goes through writeStateConfig into WriteStateConfigTask under the shared
 * lock, and game-list updates are debounced per source before being checked against the
 * directories on disk.
 */
package com.yy.game.download.version

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.IFrequencyLimitExecutor
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.FP
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYFileUtils
import com.yy.game.download.GameDownloadUtils
import com.yy.game.download.flag.GameFlagStore
import com.yy.game.module.gameroom.ui.GameEngineConfigHelper
import com.yy.hago.gamesdk.cache.GameFile
import com.yy.hago.gamesdk.remotedebug.RemoteGameDebugService
import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.game.base.bean.GameDownloadInfo
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.bean.GameInfoSource
import com.yy.hiyo.game.service.IGameInfoService
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

object GameVersion {
    /**
     * Decides in a fixed order: a matching md5 wins outright; a remote-debug game is then never
     * ready; a gray package only serves a gray entry with the same version or a non-forced update;
     * otherwise a local version at or above the list version, or a non-forced update, is enough.
     * It can also rewrite info's module version. Example: local "12", list "10", different md5,
     * not gray gives modulerVer "12" and true.
     */
    fun isGameReady(info: BasicGameInfo?): Boolean {
        return if (info == null || TextUtils.isEmpty(info.getGid())) {
            false
        } else if (!isInitialized) {
            MLog.error(TAG, "isGameValid not init source")
            false
        } else {
            val versionInfo = gameInfosByGid[info.getGid()]
            if (versionInfo != null) {
                // Any lookup of the record clears the preDelete counter that markMissingGameFiles
                // raises while the game is missing from the game list.
                if (versionInfo.preDelete > 0) {
                    versionInfo.preDelete = 0
                }
                val localVer: Int = StringUtils.safeParseInt(versionInfo.version)
                val version: Int = StringUtils.safeParseInt(info.modulerVer)
                val moduleGray = info.isModuleGray()
                val grayGame = versionInfo.isGrayGame
                // Matching md5 means the installed package is the one the list describes. The
                // entry then takes the local version so later code sees what is installed, unless
                // the local version is 0, which is never copied.
                if (StringUtils.equalsIgnoreCase(versionInfo.md5, info.modulerMd5)) {
                    if (localVer != 0 && localVer != version) {
                        info.setModulerVer(localVer.toString())
                    }
                    return true
                }
                // For a game served from a remote debug address, a differing md5 is never
                // accepted.
                if (RemoteGameDebugService.useRemoteIp(info.gid)) {
                    return false
                }
                // A gray package is never reused for a non-gray entry. For a gray entry, version 8
                // local and 8 listed gives true, and a listed 9 is accepted only through
                // isNonForceUpdate.
                if (grayGame) {
                    return if (moduleGray) {
                        version == localVer || isNonForceUpdate(info)
                    } else {
                        false
                    }
                }
                // When the list is behind the package, for example list 10 and local 12, the entry
                // is raised to 12 before the comparison below.
                if (localVer != 0 && version < localVer) {
                    info.setModulerVer(localVer.toString())
                }
                version <= localVer || isNonForceUpdate(info)
            } else {
                false
            }
        }
    }

    /**
     * True only when a record exists, its version is positive, its gray flag equals the entry's,
     * minCompatibleVer lies in 0..local and the list version is newer. Example: local 5, list 7,
     * minCompatibleVer 4 gives true. With minCompatibleVer 6 or -1 the result is false, and with
     * list 5 it is also false because nothing is newer.
     */
    fun isNonForceUpdate(gameInfo: BasicGameInfo): Boolean {
        return gameInfosByGid[gameInfo.getGid()]?.let {
            val localVersion: Int = StringUtils.safeParseInt(it.version)
            val gameInfoVersion: Int = StringUtils.safeParseInt(gameInfo.modulerVer)
            val isGrayGame = it.isGrayGame
            if (localVersion <= 0 || gameInfo.isModuleGray != isGrayGame) {
                return@let false
            }
            val compatibleVer: Long = gameInfo.minCompatibleVer
            var ret = false
            // A negative minCompatibleVer falls outside 0..local, so it never counts as
            // compatible.
            if (compatibleVer in 0..localVersion.toLong() && localVersion < gameInfoVersion) {
                ret = true
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(
                    TAG,
                    "localVersion=$localVersion, isNonforceUpdate=$ret, gameInfo:$gameInfo"
                )
            }
            return@let ret
        } ?: false
    }

    //判断游戏包是否是最新版本
    fun isGameLatest(info: BasicGameInfo?): Boolean {
        // Runs the same checks and side effects as isGameReady but gives no allowance for
        // non-forced updates. A package that is older but still compatible therefore counts as not
        // latest.
        return if (info == null || TextUtils.isEmpty(info.getGid())) {
            false
        } else if (!isInitialized) {
            MLog.error(TAG, "isGameValid not init source")
            false
        } else {
            val versionInfo = gameInfosByGid[info.getGid()]
            if (versionInfo != null) {
                if (versionInfo.preDelete > 0) {
                    versionInfo.preDelete = 0
                }
                val localVer: Int = StringUtils.safeParseInt(versionInfo.version)
                val version: Int = StringUtils.safeParseInt(info.modulerVer)
                val moduleGray = info.isModuleGray()
                val grayGame = versionInfo.isGrayGame
                if (StringUtils.equalsIgnoreCase(versionInfo.md5, info.modulerMd5)) {
                    if (localVer != 0 && localVer != version) {
                        info.setModulerVer(localVer.toString())
                    }
                    return true
                }
                if (RemoteGameDebugService.useRemoteIp(info.gid)) {
                    return false
                }
                if (grayGame) {
                    return if (moduleGray) {
                        version == localVer
                    } else {
                        false
                    }
                }
                if (localVer != 0 && version < localVer) {
                    info.setModulerVer(localVer.toString())
                }
                version <= localVer
            } else {
                false
            }
        }
    }

    // 返回 0：本地版本可用，1：首次下载，2：不可用或需要更新
    fun getDownloadState(info: BasicGameInfo?): Int {
        // Null info, an empty gid or an uninitialised registry give 2, and no record gives 1.
        // Otherwise a matching md5 gives 0 and remote debug gives 2. Gray rules give 0 only for a
        // gray entry with an equal version. Remaining cases give 1 for a local version of 0, 2
        // when the list is newer, and 0 otherwise. Example: local 3, list 4 gives 2. There is no
        // non-forced-update allowance here.
        return if (info == null || TextUtils.isEmpty(info.getGid())) {
            2
        } else if (!isInitialized) {
            MLog.error(TAG, "isGameValid not init source")
            2
        } else {
            val versionInfo = gameInfosByGid[info.getGid()]
            if (versionInfo != null) {
                if (versionInfo.preDelete > 0) {
                    versionInfo.preDelete = 0
                }
                val localVer: Int = StringUtils.safeParseInt(versionInfo.version)
                val version: Int = StringUtils.safeParseInt(info.modulerVer)
                val moduleGray = info.isModuleGray()
                val grayGame = versionInfo.isGrayGame
                if (StringUtils.equalsIgnoreCase(versionInfo.md5, info.modulerMd5)) {
                    if (localVer != 0 && localVer != version) {
                        info.setModulerVer(localVer.toString())
                    }
                    return 0
                }
                if (RemoteGameDebugService.useRemoteIp(info.gid)) {
                    return 2
                }
                if (grayGame) {
                    return if (moduleGray) {
                        if (version == localVer) {
                            0
                        } else {
                            2
                        }
                    } else {
                        2
                    }
                }
                if (localVer != 0 && version < localVer) {
                    info.setModulerVer(localVer.toString())
                }
                when {
                    // A record whose version parses to 0 is treated like a first download, not an
                    // update.
                    localVer == 0 -> 1
                    version > localVer -> 2
                    else -> 0
                }
            } else {
                1
            }
        }
    }

    /**
     * Returns a new list each call, so callers can change it freely. Records flagged as deleted
     * are left out, and the list is empty before init.
     */
    val downloadGames: List<GameVersionInfo>
        get() {
            val list = ArrayList<GameVersionInfo>()
            if (!isInitialized) {
                MLog.error(TAG, "getDownloadGame not init source")
                return list
            }
            list.addAll(gameInfosByGid.values.filter { gameInfo -> !gameInfo.isHadDelete })
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getDownloadGame size: %d", list.size)
            }
            return list
        }

    //获取已下载的所有包大小
    val totalSize: Long
        get() {
            // Sums size over every record, including those flagged as deleted, which downloadGames
            // leaves out.
            var totalSize: Long = 0
            if (!isInitialized) {
                MLog.error(TAG, "getTotalSize not init source")
                return 0
            }
            gameInfosByGid.values.forEach {
                totalSize += it.size
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "getTotalSize: %d", totalSize)
            }
            return totalSize
        }

    /**
     * False when the registry is uninitialised or the gid is unknown, as well as when the record
     * is not complete.
     */
    fun isAlreadyDownloaded(gid: String): Boolean {
        if (!isInitialized) {
            MLog.error(TAG, "isAlreadyDownload not init source, gid: %s", gid)
            return false
        }
        val versionInfo = gameInfosByGid[gid]
        return versionInfo != null && versionInfo.isComplete
    }

    fun isGrayGame(gid: String): Boolean {
        if (!isInitialized) {
            MLog.error(TAG, "isGrayGame not init source, gid: %s", gid)
            return false
        }
        val versionInfo = gameInfosByGid[gid]
        return versionInfo?.isGrayGame ?: false
    }

    /**
     * Returns an empty string both before init and for an unknown gid, so callers cannot tell
     * those apart.
     */
    fun getModulerMd5(gid: String): String {
        if (!isInitialized) {
            MLog.error(TAG, "md5 not init source, gid: %s", gid)
            return ""
        }
        val versionInfo = gameInfosByGid[gid]
        return versionInfo?.md5 ?: ""
    }

    fun getModulerVer(gid: String): String {
        if (!isInitialized) {
            MLog.error(TAG, "md5 not init source, gid: %s", gid)
            return ""
        }
        val versionInfo = gameInfosByGid[gid]
        return versionInfo?.version ?: ""
    }

    /**
     * An empty list is ignored. Before init, the list is queued and replayed after loading.
     */
    fun setGameInfoList(source: GameInfoSource, list: List<GameInfo>) {
        if (list.isEmpty()) {
            return
        }
        if (isInitialized) {
            updateGameInfos(source, list)
        } else {
            MLog.error(TAG, "setGameInfoList not init source: %s", source)
            pendingTasks.add(SetGameInfoListTask(source, list))
        }
    }

    /**
     * Returns the record's isCanAutoDownload flag and defaults to true before init or for an
     * unknown gid. addGameInner sets the flag back to true, and deleteGameInner sets it from its
     * canAutoDownload argument.
     */
    fun isUpdateNeeded(gid: String): Boolean {
        if (!isInitialized) {
            MLog.error(TAG, "md5 not init source, gid: %s", gid)
            return true
        }
        val versionInfo = gameInfosByGid[gid]
        return versionInfo?.isCanAutoDownload ?: true
    }

    // 延迟异步处理
    private fun updateGameInfos(
        source: GameInfoSource,
        list: List<GameInfo>
    ) {
        // Keyed by gid in list order. A duplicate gid keeps the last entry seen.
        val map = LinkedHashMap<String, GameInfo>()
        if (!FP.empty(list)) {
            for (gameInfo: GameInfo in list) {
                val gid = gameInfo.getGid()
                map[gid] = gameInfo
            }
        }
        if (!FP.empty(map)) {
            // One task is kept per source. Removing it and scheduling it again with a 1000 ms
            // delay debounces calls: a second list within that second replaces the pending map and
            // restarts the wait, so only the latest list is checked.
            val updateTask = sourceUpdaters[source] ?: GameInfoUpdateTask(source).also {
                sourceUpdaters[source] = it
            }
            updateTask.setGameInfos(map)
            YYTaskExecutor.removeTask(updateTask)
            YYTaskExecutor.execute(updateTask, 1000)
        }
    }

    /**
     * Records the entry's module version, md5 and gray flag as the installed package, marked as
     * coming from game info.
     */
    fun updateGameInfo(gameInfo: BasicGameInfo) {
        val gid = gameInfo.gid
        val ver = gameInfo.modulerVer
        val md5 = gameInfo.modulerMd5
        addGameVersion(gid, ver, md5, gameInfo.isModuleGray(), true)
    }

    /**
     * An empty gid is ignored. Before init, the call is queued as AddGameVersionTask with the same
     * arguments.
     */
    fun addGameVersion(gid: String, version: String, md5: String, grayGame: Boolean, fromGameInfo: Boolean) {
        if (TextUtils.isEmpty(gid)) {
            return
        }
        if (isInitialized) {
            addGameInner(gid, version, md5, grayGame, fromGameInfo)
        } else {
            MLog.error(TAG, "addGame not init gid: %s", gid)
            pendingTasks.add(
                AddGameVersionTask(
                    gid,
                    version,
                    md5,
                    grayGame,
                    fromGameInfo
                )
            )
        }
    }

    /**
     * getOrPut keeps an existing record, so lastPlay and count survive a re-add. The method clears
     * the deletion flags, re-enables auto download and stamps downloadTime. Size is measured and
     * the registry saved later on the executor.
     */
    private fun addGameInner(gid: String, version: String, md5: String, isGrayGame: Boolean, fromGameInfo: Boolean) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "addGameInner gid: %s, version: %s", gid, version)
        }
        val info = gameInfosByGid.getOrPut(gid) { GameVersionInfo() }
        info.gameId = gid
        info.version = version
        info.md5 = md5
        info.isGrayGame = isGrayGame
        info.downloadTime = System.currentTimeMillis()
        info.isCanAutoDownload = true
        info.isHadDelete = false
        info.preDelete = 0
        YYTaskExecutor.execute(AddGameInnerTask(gid, version, info, fromGameInfo))
    }


    /**
     * Deletes the whole lua directory and empties the registry without calling writeStateConfig.
     * The saved file keeps the old entries until some other change triggers a save.
     */
    fun deleteAllGame() {
        if (!isInitialized) {
            MLog.error(TAG, "deleteAllGame not init")
            return
        }
        MLog.debug(TAG, "deleteAllGame mStorageGameInfos: %s", gameInfosByGid)
        //全量删除文件
        YYFileUtils.delete(File(GameDownloadUtils.getLuaDirPath()))
        gameInfosByGid.clear()
    }

    /**
     * Defaults save the registry and leave auto download off. checkDeleteGame and checkFileState
     * pass write = false and batch one save themselves.
     */
    fun deleteGame(gameId: String, write: Boolean = true, canAutoDownload: Boolean = false) {
        if (TextUtils.isEmpty(gameId)) {
            return
        }
        if (isInitialized) {
            deleteGameInner(gameId, write, canAutoDownload)
        } else {
            MLog.error(TAG, "deleteGame not init gid: %s, write: %b", gameId, write)
            pendingTasks.add(
                DeleteGameTask(
                    gameId,
                    write,
                    canAutoDownload
                )
            )
        }
    }

    /**
     * Resets the live game info's download state even when no record exists for this gid. With a
     * record, it sets the auto-download flag, marks the record deleted while keeping it in the
     * map, optionally saves, and removes the files.
     */
    private fun deleteGameInner(gameId: String, write: Boolean, canAutoDownload: Boolean) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "deleteGameInner gameId: %s", gameId)
        }

        //删除游戏缓存
        val info = getGameInfoByGid(gameId)
        val gamePath = info?.let {
            val downloadInfo: GameDownloadInfo? = it.downloadInfo
            if (downloadInfo != null) {
                downloadInfo.state = GameDownloadInfo.DownloadState.download_not
            }
            GameEngineConfigHelper.getCacheDir(it)
        }
        val versionInfo: GameVersionInfo? = gameInfosByGid[gameId]
        // gid and version are read before markDeleted so the file paths below are built from the
        // values the record held.
        if (versionInfo != null) {
            versionInfo.isCanAutoDownload = canAutoDownload
            val gid = versionInfo.gameId
            val version = versionInfo.version
            versionInfo.markDeleted()
            if (write) {
                writeStateConfig(100)
            }
            //删除文件
            if (YYTaskExecutor.isMainThread()) {
                YYTaskExecutor.execute(GameFileCleaner(gid, version))
            } else {
                val pkgPath = GameDownloadUtils.buildGamePkgPath(gid, version)
                val gameEnginePath = GameEngineConfigHelper.getGameCacheDir(gid)
                val gameRootPath = GameFile.getGameFileRootDir(RuntimeContext.sApplicationContext, gid)

                YYFileUtils.delete(File(pkgPath))
                YYFileUtils.delete(File(gameEnginePath))
                if (!TextUtils.isEmpty(gameRootPath)) {
                    YYFileUtils.delete(File(gameRootPath))
                }
            }
        }
    }

    /**
     * Loading runs asynchronously. Until it completes, mutating calls queue and queries return
     * their defaults.
     */
    fun init(reset: Boolean) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG,
                "init hadInit: %b, reset: %b",
                isInitialized,
                reset
            )
        }
        // reset clears the flag so readStateConfig loads again, for example after an account
        // change.
        if (reset) {
            initialized = false
        }
        if (isInitialized) {
            return
        }
        readStateConfig()
    }

    /**
     * 读取游戏信息
     */
    private fun readStateConfig() {
        if (isInitialized) {
            return
        }
        // A negative uid skips loading and leaves the registry uninitialised. Calls keep queueing
        // until init runs again after login.
        if (AccountUtil.getUid() < 0) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "readStateConfig not login")
            }
            return
        }
        YYTaskExecutor.execute(ReadStateConfigTask)
    }

    /**
     * Evicts idle games. A game is removed if last played over 30 days ago, or if played fewer
     * than 3 times and idle over 7 days; either way it must have been downloaded over 7 days ago.
     * Example: last played 8 days ago, count 2, downloaded 8 days ago is deleted, while count 3 is
     * kept.
     */
    fun checkDeleteGame() {
        if (!isInitialized) {
            MLog.error(TAG, "checkDeleteGame not init")
            return
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "checkDeleteGame size: %d", gameInfosByGid.size)
        }
        var needWrite = false
        gameInfosByGid.values.forEach {
            val playTimeInterval = System.currentTimeMillis() - it.lastPlay
            val downloadTimeInterval = System.currentTimeMillis() - it.downloadTime
            if (playTimeInterval > MAX_IDLE_MILLIS && downloadTimeInterval > MIN_IDLE_MILLIS) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "checkDeleteGame 近30天没有玩过该游戏 gid: %s", it.gameId)
                }
                deleteGame(it.gameId, write = false)
                needWrite = true
            } else if (playTimeInterval > MIN_IDLE_MILLIS && downloadTimeInterval > MIN_IDLE_MILLIS && it.count < 3) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "checkDeleteGame 游戏总局数小于3局，且近7天没有玩过的游戏 gid: %s, total: %d", it.gameId, it.count)
                }
                deleteGame(it.gameId, write = false)
                needWrite = true
            }
        }

        // Individual deletions skip saving, so a single save at the end covers them all.
        if (needWrite) {
            writeStateConfig(8000)
        }
    }

    private val isInitialized: Boolean
        get() = initialized

    /**
     * Runs after initialized is set, so new calls run directly instead of queueing. Queued calls
     * replay in arrival order, then the queue is emptied.
     */
    private fun handlePendingTask() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "handlePendingTask %d", pendingTasks.size)
        }
        if (pendingTasks.isNotEmpty()) {
            for (pt in pendingTasks) {
                pt.run()
            }
            pendingTasks.clear()
        }
    }

    /**
     * Has no init check: an unknown gid, including any gid before loading, is ignored.
     */
    fun updatePlayTime(gameId: String) {
        if (TextUtils.isEmpty(gameId)) {
            return
        }
        val versionInfo: GameVersionInfo? = gameInfosByGid[gameId]
        if (versionInfo != null) {
            versionInfo.lastPlay = System.currentTimeMillis()
            writeStateConfig(100)
        }
    }

    /**
     * Stores the count as given, replacing any earlier count. checkDeleteGame reads it for the
     * under-3-plays rule.
     */
    fun updatePlayCount(gameId: String, count: Int) {
        if (RuntimeContext.isInGray() && MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "updatePlayCount gameId: %s, count: %d", gameId, count)
        }
        if (TextUtils.isEmpty(gameId)) {
            return
        }
        val versionInfo: GameVersionInfo? = gameInfosByGid[gameId]
        if (versionInfo != null) {
            versionInfo.count = count
            writeStateConfig(100)
        }
    }

    /**
     * Clears memory only. initialized stays true and nothing is saved.
     */
    fun clearGameInfos() {
        gameInfosByGid.clear()
    }

    /**
     * The frequency-limited executor is created on the first call using that call's delay. Later
     * calls reuse it, so their delay argument has no further effect.
     */
    private fun writeStateConfig(delay: Long) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "writeStateConfig start mStorageGameInfos.size: %s", gameInfosByGid.size)
        }
        MLog.debug(TAG, "writeStateConfig start mStorageGameInfos: %s", gameInfosByGid)
        val task = WriteStateConfigTask
        if (frequencyLimitExecutor == null) {
            frequencyLimitExecutor = YYTaskExecutor.createAFrequencyLimitExecut(
                delay,
                false
            )
        }
        frequencyLimitExecutor?.execute(task)
    }

    /**
     * Runs on the executor after the debounce. Unlisted directories are counted first, then files
     * are reconciled, and one save follows if either step changed anything.
     */
    private fun checkGameFilesAndSave(
        source: GameInfoSource,
        gameInfos: Map<String, BasicGameInfo>?
    ) {
        if (FP.empty(gameInfos)) {
            return
        }
        // Throws for a null map, so the call below receives a non-null one.
        if (null == gameInfos) throw NullPointerException()
        val hasUnlistedDirs = markMissingGameFiles(gameInfos)
        // checkFileState comes first in the condition, so it always runs, even when
        // hasUnlistedDirs is already true.
        if (checkFileState() || hasUnlistedDirs) {
            writeStateConfig(8000)
        }
    }

    /**
     * Returns true when any directory under the lua path is named by a gid absent from the given
     * list. Each such record's preDelete rises by one while it is at most DELETE_COUNT_INTERVAL,
     * so it stops at 21. Listed gids are reset to 0.
     */
    private fun markMissingGameFiles(gameInfos: Map<String, BasicGameInfo>): Boolean {
        var found = false

        // 检查游戏目录下是否有不在列表中的目录
        val luaDir = File(GameDownloadUtils.getLuaDirPath())
        if (luaDir.exists() && luaDir.isDirectory) {
            val fs = luaDir.listFiles()
            if (fs != null) {
                for (dir in fs) {
                    val gid = dir.name
                    val versionInfo: GameVersionInfo? = gameInfosByGid[gid]
                    if (!gameInfos.containsKey(gid)) {
                        MLog.debug(TAG, "checkAppGameFile id: %s, preDelete: %d", gid, versionInfo?.preDelete)
                        found = true
                        if (versionInfo != null && versionInfo.preDelete <= DELETE_COUNT_INTERVAL) {
                            versionInfo.preDelete = versionInfo.preDelete + 1
                        }
                    } else if (versionInfo != null) {
                        versionInfo.preDelete = 0
                    }
                }
            }
        }
        return found
    }

    /**
     * For each directory whose gid has live game info, a valid file creates or refreshes the
     * record, and an invalid file may delete the game. Records with no directory are then dropped.
     * Returns whether anything changed.
     */
    private fun checkFileState(): Boolean {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "checkFileState start mStorageGameInfos: $gameInfosByGid")
        }
        var isModified = false
        val luaDir = File(GameDownloadUtils.getLuaDirPath())
        // 检查游戏目录下是否有不在列表中的目录
        if (luaDir.exists() && luaDir.isDirectory) {
            val dirsInFile = luaDir.listFiles()
            val dirsInFileNames = ArrayList<String>(dirsInFile?.size ?: 0)
            for (luaFile in dirsInFile) {
                val id = luaFile.name
                dirsInFileNames.add(id)
                val gameInfo = getGameInfoByGid(id)
                // Directories without live game info are skipped, but their names are still
                // listed, so their records survive the cleanup below.
                if (gameInfo != null) {
                    val versionInfo: GameVersionInfo? = gameInfosByGid[id]
                    if (checkFile(gameInfo)) {
                        MLog.debug(TAG, "checkFileState versionInfo: $versionInfo")
                        // 如果没有下载信息，则创建
                        if (versionInfo == null) {
                            // addGameVersion also schedules its own save through AddGameInnerTask.
                            isModified = true
                            addGameVersion(
                                gameInfo.gid,
                                gameInfo.modulerVer,
                                gameInfo.modulerMd5,
                                gameInfo.isModuleGray(),
                                false
                            )
                        } else {
                            //将手动删除的标记修改回来
                            versionInfo.isHadDelete = false
                            // 如果下载信息与GAMELIST中的信息有不一致，则修改
                            isModified = versionInfo.updateFrom(gameInfo) || isModified
                        }
                    } else {
                        MLog.debug(TAG, "checkFileState invalid gid: %s", gameInfo.gid)
                        isModified = true
                        if (versionInfo != null) {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info(TAG, "checkFileState check file not valid and delete, id: %s", id)
                            }
                            // The check above holds the recorded version to the list's md5, so an older
                            // package the list has moved past fails it too; only a recorded package that
                            // is gone or fails its own md5 is deleted.
                            val pkg = File(GameDownloadUtils.buildGamePkgPath(id, versionInfo.version))
                            if (!pkg.isFile || (RemoteGameDebugService.checkMD5(id) && !YYFileUtils.checkFileMd5(pkg, versionInfo.md5, 0L))) {
                                deleteGame(id, write = false, canAutoDownload = true)
                            }
                        }
                    }
                }
            }
            // 删除已被用户手动删除的lua
            val removeIds = ArrayList<String>()
            // Drops every record, deleted or not, whose gid has no directory. This only happens
            // when the lua directory exists.
            val iterator = gameInfosByGid.keys.iterator()
            while (iterator.hasNext()) {
                val id = iterator.next()
                if (!dirsInFileNames.contains(id)) {
                    removeIds.add(id)
                }
            }
            if (removeIds.isNotEmpty()) {
                isModified = true
                gameInfosByGid.keys.removeAll(removeIds)
            }
        }
        return isModified
    }

    private fun checkFile(gameInfo: BasicGameInfo): Boolean {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "checkFile, info: %s", gameInfo)
        }
        val gameFilePath = GameDownloadUtils.getGameFilePath(gameInfo)
        // 游戏文件是否存在
        val gameFile = File(gameFilePath)
        // The game file path must name an existing regular file before any version or md5 check is
        // made.
        return if (gameFile.exists() && !gameFile.isDirectory) {
            // 内置版本检查
            checkFileNameVersionAndMd5(gameInfo)
        } else {
            false
        }
    }

    /**
     * 检测文件名和md5值
     *
     * @return true为正确的文件，false为损坏的文件
     */
    private fun checkFileNameVersionAndMd5(gameInfo: BasicGameInfo): Boolean {
        // A filename version at least the list version is accepted without hashing. Otherwise the
        // file is accepted when md5 checking is off for this gid, or when its md5 equals the list
        // md5.
        val luaPath = GameDownloadUtils.getGameFilePath(gameInfo)
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "checkFileNameVersionAndMd5 path: %s, info: %s", luaPath, gameInfo)
        }
        val isValidBuiltInVersion = checkBuiltInVersion(gameInfo, luaPath)
        if (isValidBuiltInVersion) {
            return true
        }
        //检测md5
        val file = File(luaPath)
        val checkMd5 = RemoteGameDebugService.checkMD5(gameInfo.getGid())
        return if (!checkMd5) {
            true
        } else YYFileUtils.checkFileMd5(file, gameInfo.modulerMd5, 0L)
    }

    /**
     * 从文件名中解析内置版本号，并与游戏列表中的版本号比较
     */
    private fun checkBuiltInVersion(gameInfo: BasicGameInfo, luaPath: String): Boolean {
        // Takes the text after the last "_" up to its last ".". Example: "a_b_15.zip" gives "15".
        // With list version 12, the entry is raised to 15 and the check passes.
        val split = luaPath.split("_")
        if (split.isNotEmpty()) {
            val versionIdx = split[split.size - 1]
            val suffixIndex = versionIdx.lastIndexOf(".")
            val version = versionIdx.substring(0, suffixIndex)
            val builtInV: Int = StringUtils.safeParseInt(version)
            val version_game_list: Int = StringUtils.safeParseInt(gameInfo.modulerVer)
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "checkVersion builtInV: %s, game list version: %s", builtInV, version_game_list)
            }
            // A filename version of 0 is never accepted, even when the list version is 0 too.
            if (builtInV != 0 && builtInV >= version_game_list) {
                gameInfo.setModulerVer(builtInV.toString())
                return true
            }
        }
        return false
    }

    /**
     * Migration path used only when no state config exists. It scans subdirectories of getLuaDir,
     * which differs from the getLuaDirPath used elsewhere, and records each from GameFlagStore.
     */
    private fun loadConfigFromFile() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "configFromFile")
        }
        var write = false
        // old configs
        SettingFlags.setBoolean("check_old_config_key", true)
        // check lua dir, add into record list if not ex.
        val luaDir = File(GameDownloadUtils.getLuaDir())
        if (luaDir.exists() && luaDir.isDirectory) { // x.lua dir
            val dirs = luaDir.listFiles()
            if (dirs != null) {
                val newDirs = ArrayList<File>()
                for (it in dirs) {
                    if (it.isDirectory) {
                        newDirs.add(it)
                    }
                }
                for (it in newDirs) {
                    var gid = it.name
                    if (!MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "configFromFile gid: %s", gid)
                    }
                    if (!TextUtils.isEmpty(gid)) {
                        write = true
                        loadGameConfig(gid)
                    }
                }
            }
        }
        // write is set for every non-empty directory name, even when loadGameConfig finds no
        // package, so the migrated state is saved once.
        if (write) {
            writeStateConfig(100)
        }
    }

    //读取游戏版本配置
    private fun loadGameConfig(gid: String) {
        val version = GameFlagStore.getVersionFlag(gid)
        val md5 = GameFlagStore.getMd5Flag(gid)
        val isGrayGame = GameFlagStore.isGrayGame(gid)
        val realSavePath = GameDownloadUtils.buildGamePkgPath(gid, version)
        val saveFile = File(realSavePath)
        // Only a package that exists as a regular file at the path built from the stored version
        // is recorded.
        if (saveFile.exists() && !saveFile.isDirectory) {
            addGameVersion(gid, version, md5, isGrayGame, false)
        }
    }

    /**
     * Returns null when the service manager is not ready or no game info service exists. Callers
     * then skip the checks that need live game info.
     */
    private fun getGameInfoByGid(gid: String): BasicGameInfo? {
        if (!ServiceManagerProxy.hadInit()) {
            return null
        }
        val serviceManager = ServiceManagerProxy.getServiceManager()
        val gameInfoService = serviceManager?.getService(IGameInfoService::class.java)
        return gameInfoService?.getGameInfoByGid(gid)
    }

    private class GameInfoUpdateTask(
        private val source: GameInfoSource
    ) : Runnable {
        private var gameInfos: Map<String, BasicGameInfo>? = null
        /**
         * Replaced on each debounced call. run reads whichever map is current when it fires.
         */
        fun setGameInfos(gameInfos: Map<String, BasicGameInfo>?) {
            this.gameInfos = gameInfos
        }

        override fun run() {
            checkGameFilesAndSave(source, gameInfos)
        }

    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class GameDownloadType {
        companion object
    }

    private const val TAG = "GameVersion"
    /**
     * The two idle thresholds checkDeleteGame compares against: 30 days for any game, 7 days for
     * games with few plays and for time since download.
     */
    private val MAX_IDLE_MILLIS = TimeUnit.DAYS.toMillis(30) // 近30天没有玩过该游戏
    private val MIN_IDLE_MILLIS = TimeUnit.DAYS.toMillis(7) // 近7天没有玩过，且总局数小于3的游戏
    /**
     * Cap on preDelete. markMissingGameFiles stops incrementing once the counter exceeds this
     * value.
     */
    private const val DELETE_COUNT_INTERVAL = 20

    // 本地lua的版本对应详细信息
    private val gameInfosByGid = ConcurrentHashMap<String, GameVersionInfo>()
    /**
     * Holds one reusable debounced task per source, created on the first update for that source.
     */
    private val sourceUpdaters: MutableMap<GameInfoSource, GameInfoUpdateTask> = mutableMapOf()

    /**
     * Volatile because ReadStateConfigTask sets it on an executor thread while callers read it on
     * any thread.
     */
    @Volatile
    private var initialized = false
    private val pendingTasks = CopyOnWriteArrayList<Runnable>()
    /**
     * Serialises loading and saving so a write never overlaps a load of the same file.
     */
    private val lock = ReentrantLock()

    // 本地版本信息序列化使用的类型
    private val mJsonType: Type by lazy {
        // Both reading and writing use this map type, and the writer serialises a HashMap copy
        // under it.
        object : TypeToken<ConcurrentHashMap<String, GameVersionInfo>>() {}.type
    }
    private var frequencyLimitExecutor: IFrequencyLimitExecutor? = null

    // Calls queued before init, replayed by handlePendingTask.
    private class SetGameInfoListTask(private val source: GameInfoSource, private val list: List<GameInfo>) : Runnable {
        /**
         * Replays call the inner methods, which have no init check; replay only happens after
         * initialized is set.
         */
        override fun run() = updateGameInfos(source, list)
    }

    private class AddGameVersionTask(
        private val gid: String, private val version: String, private val md5: String,
        private val grayGame: Boolean, private val fromGameInfo: Boolean
    ) : Runnable {
        override fun run() = addGameInner(gid, version, md5, grayGame, fromGameInfo)
    }

    private class DeleteGameTask(private val gid: String, private val write: Boolean, private val canAutoDownload: Boolean) : Runnable {
        override fun run() = deleteGameInner(gid, write, canAutoDownload)
    }

    /** Records the package size of a newly added entry and saves the registry. */
    private class AddGameInnerTask(
        private val gid: String, private val version: String,
        private val info: GameVersionInfo, private val fromGameInfo: Boolean
    ) : Runnable {
        override fun run() {
            val pkg = File(GameDownloadUtils.buildGamePkgPath(gid, version))
            // Size is 0 when the package file is missing.
            info.size = if (pkg.isFile) pkg.length() else 0
            writeStateConfig(100)
        }
    }

    /** Loads the account's state config (or migrates the old flags), then replays queued calls. */
    private object ReadStateConfigTask : Runnable {
        override fun run() {
            lock.lock()
            try {
                // Re-checked under the lock so several scheduled loads result in one. An early
                // return here also skips the replay below.
                if (initialized) return
                val file = File(GameDownloadUtils.getGameStateConfigPath())
                // Cleared first so a reset reload drops entries from the previous account.
                gameInfosByGid.clear()
                if (file.isFile) {
                    val stored: Map<String, GameVersionInfo>? = try {
                        Gson().fromJson<Map<String, GameVersionInfo>>(file.readText(), mJsonType)
                    } catch (e: Exception) {
                        MLog.error(TAG, "readStateConfig error", e)
                        null
                    }
                    // A file that fails to parse leaves the registry empty but still marks it
                    // initialised. Migration below runs only when the file is absent.
                    stored?.let { gameInfosByGid.putAll(it) }
                }
                initialized = true
                if (!file.isFile) {
                    loadConfigFromFile()
                }
            } finally {
                lock.unlock()
            }
            // Replays after releasing the lock so queued calls that save do not wait on this task.
            handlePendingTask()
        }
    }

    /** Writes the registry to the account's state config through a temporary file. */
    private object WriteStateConfigTask : Runnable {
        override fun run() {
            // An uninitialised registry never overwrites the saved file.
            if (!initialized) return
            lock.lock()
            try {
                val file = File(GameDownloadUtils.getGameStateConfigPath())
                file.parentFile?.mkdirs()
                val tmp = File(file.path + ".tmp")
                // Serialises a HashMap copy of the registry to the temporary file first.
                tmp.writeText(Gson().toJson(HashMap(gameInfosByGid), mJsonType))
                // If rename fails, the contents are copied into the config file and the temporary
                // file is removed. Any error is logged and not rethrown.
                if (!tmp.renameTo(file)) {
                    file.writeText(tmp.readText())
                    tmp.delete()
                }
            } catch (e: Exception) {
                MLog.error(TAG, "writeStateConfig error", e)
            } finally {
                lock.unlock()
            }
        }
    }
}

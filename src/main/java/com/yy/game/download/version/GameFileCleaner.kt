/*
 * When run, deletes one game version's files: the package zip built from the game id and version,
 * the engine cache directory for that id, and the game SDK's root directory for that id. The root
 * directory is removed only when the SDK returns a non-empty path.
 */
package com.yy.game.download.version

import com.yy.base.env.RuntimeContext
import com.yy.base.utils.YYFileUtils
import com.yy.game.download.GameDownloadUtils
import com.yy.game.module.gameroom.ui.GameEngineConfigHelper
import com.yy.hago.gamesdk.cache.GameFile

import java.io.File

/**
 * 游戏文件清理器
 */
class GameFileCleaner(private val gameId:String, private val version:String): Runnable {

    override fun run() {
        // zip
        val zipPath = GameDownloadUtils.buildGamePkgPath(gameId,version)
        val extraPath = GameEngineConfigHelper.getGameCacheDir(gameId)
        // engine game cache

        val context = RuntimeContext.sApplicationContext
        val rootDir = GameFile.getGameFileRootDir(context,gameId)
        YYFileUtils.delete(File(zipPath))
        YYFileUtils.delete(File(extraPath))
        // A null or empty root path is skipped, so File is never built from it.
        if(!rootDir.isNullOrEmpty()) {
            YYFileUtils.delete(File(rootDir))
        }
    }

}

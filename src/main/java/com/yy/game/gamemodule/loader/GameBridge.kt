/*
 * Implements the SDK's IHagoBridge by handing the game SDK host services: context, HTTP client,
 * auth token, API host, cache directories, file access, threading, logging and statistics. The
 * executor, logger and statistics reporter are created once per bridge, so every getter call
 * returns the same object. Messages from the app to the game go through cocosProxyService, which
 * callers must set before they are delivered.
 */
package com.yy.game.gamemodule.loader

import android.content.Context
import com.yy.appbase.http.CommonHttpHeader
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.okhttp.OkHttpUtils
import com.yy.base.utils.filestorage.FileStorageUtils
import com.yy.game.gamemodule.common.FileFunctionImpl
import com.yy.game.gamemodule.common.GameFileStore
import com.yy.game.gamemodule.webgame.WebGameConfig
import com.yy.hago.gamesdk.interfaces.IExecutor
import com.yy.hago.gamesdk.interfaces.IFileFunction
import com.yy.hago.gamesdk.interfaces.IHagoBridge
import com.yy.hago.gamesdk.interfaces.ILog
import com.yy.hago.gamesdk.interfaces.IStatic
import com.yy.hiyo.game.service.ICocosProxyService
import okhttp3.OkHttpClient

class GameBridge internal constructor() : IHagoBridge {
    /**
     * Public so other code can reach the same store that getFileFunction returns as the SDK's
     * IFileFunction.
     */
    val fileStore = GameFileStore(FileFunctionImpl())

    /**
     * Stays null until assigned; until then, appCallGame drops messages without any error.
     */
    var cocosProxyService: ICocosProxyService? = null

    private val executor = ExecutorImpl()
    private val logger = LogImpl()
    private val staticReporter = StaticImpl()

    override fun appCallGame(context: String, tag: Int, msgObj: Map<String, Any>) {
        // The SDK's argument order differs from the proxy's: tag moves to the last position.
        cocosProxyService?.appCallGameWithType(context, msgObj, tag)
    }

    override fun getApiHost(): String {
        return WebGameConfig.getApiHost()
    }

    override fun getContext(): Context {
        // Returns the application context, not an activity context, so the SDK cannot hold on to a
        // screen.
        return RuntimeContext.sApplicationContext.applicationContext
    }

    override fun getOkHttp(): OkHttpClient {
        return OkHttpUtils.getDefault().okHttpClient
    }

    override fun getExecutor(): IExecutor {
        return executor
    }

    override fun getLogger(): ILog? {
        return logger
    }

    override fun getStatic(): IStatic? {
        return staticReporter
    }

    override fun getFileFunction(): IFileFunction {
        return fileStore
    }

    override fun getToken(): String? {
        // Can be null, for example when no auth token is available.
        return CommonHttpHeader.getAuthToken()
    }

    override fun getCacheDir(prefix: String): String {
        // The prefix selects a subdirectory under the external file storage, and its absolute path
        // is returned as a string.
        val path = FileStorageUtils.getInstance().getExternalFileDir(prefix).absolutePath
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("gamesdk", "getCacheDir path:$path")
        }
        return path
    }
}

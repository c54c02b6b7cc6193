/*
 * Handles the SDK's result for preparing a game package and drives the GameLoader through loading
 * it. On success, packages are loaded in a fixed order, the unzip time since loader.startTime is
 * reported, and liveData is set to true. On error, the failure code and message are reported, and
 * liveData is set to false on the main thread.
 */
package com.yy.game.gamemodule.loader

import com.yy.appbase.extensions.getTAG
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.StringUtils
import com.yy.game.utils.GameChatUtils
import com.yy.hago.gamesdk.interfaces.ICommonCallback

class PreloadCallback(private val loader: GameLoader) : ICommonCallback<String> {

    override fun onSuccess(value: String) {
        onPackageReady(value)
    }

    /**
     * Order matters: the returned package loads first, then the optional local-dev package, then
     * the loader's own resolved package path. Reporting happens before that last load, and
     * liveData is set to true only after all loads have been issued.
     */
    fun onPackageReady(data: String) {
        loader.loadPackage(data)

        // A developer setting: the extra package path is read only when the flag is on, and is
        // skipped if empty.
        if (SettingFlags.getBoolean("key_game_local_dev", false)) {
            val pkg = SettingFlags.getStringValue("key_game_local_dev_path")
            if (StringUtils.isNotEmpty(pkg)) {
                loader.loadPackage(pkg);
            }
        }

        // Code 0 marks success. For example, a start at 1000 ms and a finish at 1350 ms report
        // 350.
        loader.loadInfo.reporter.reportUnzip(0, System.currentTimeMillis() - loader.startTime)
        loader.loadPackage(loader.resolvePath(loader.packagePath))

        // postValue is used because this may run off the main thread.
        loader.liveData.postValue(true)

        // Success is logged at error level, so it shows even when lower levels are filtered out.
        MLog.error(this.getTAG(), "preZip pkg success")
    }

    override fun onError(code: Int, msg: String?) {
        MLog.error(this.getTAG(), "pre load game error!! code:%d,msg:%s", code, msg)

        // The message is built from the code and message, for example unzip_2_null when msg is
        // null.
        loader.loadInfo.reporter.reportUnzip(code, System.currentTimeMillis() - loader.startTime, "unzip_${code}_$msg")

        // LiveData.value may only be set on the main thread, so the update is posted there.
        YYTaskExecutor.postToMainThread(Runnable {
            loader.liveData.value = false
            // GameChatUtils.onUnzipFailed is told only about codes 0 and 1; other codes just set
            // liveData to false.
            if (code == 0 || code == 1) {
                GameChatUtils.onUnzipFailed(loader.loadInfo.gameId)
            }
        })

    }
}

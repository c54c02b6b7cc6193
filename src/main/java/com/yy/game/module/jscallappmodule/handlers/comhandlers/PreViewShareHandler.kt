/*
 * Opens the preview share page for the running game. callApp parses a ShareParam on a background
 * task and rewrites its file paths into cache paths for the current game id. It then posts a
 * PostShareParamTask to the main thread, which waits for the GameContainer and dispatches the open
 * message.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.game.gamemodule.GameContainer
import com.yy.game.gamemodule.argame.ShareParam
import com.yy.game.module.gameroom.ui.GameEngineConfigHelper
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler

/**
 * mCallback is public because PostShareParamTask reads it to call runWhenReady.
 */
class PreViewShareHandler(val mCallback: GameContainer) : IGameCallAppHandler {
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun getType(): String {
        return "hg.openPreviewSharePage"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        YYTaskExecutor.execute(Runnable {
            if (reqJson is String) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("PreViewShareHandler", "callApp:" + reqJson)
                }
                // A payload that parses to null ends the task with nothing posted.
                val param = JsonParser.parseJsonObject<ShareParam>(reqJson, ShareParam::class.java) ?: return@Runnable
                // comPath is rewritten only when non-empty. Cover, preview and background sound
                // paths are rewritten unconditionally, all keyed by gamingInfo.gid.
                if (param.comPath.isNotEmpty()) {
                    param.comPath = GameEngineConfigHelper.getCachePath(mCallback.gamingInfo.gid, param.comPath)
                }
                param.coverPath = GameEngineConfigHelper.getCachePath(mCallback.gamingInfo.gid, param.coverPath)
                param.preViewPath = GameEngineConfigHelper.getCachePath(mCallback.gamingInfo.gid, param.preViewPath)
                param.bgSoundPath = GameEngineConfigHelper.getCachePath(mCallback.gamingInfo.gid, param.bgSoundPath)
                if (param != null) {
                    YYTaskExecutor.postToMainThread(PostShareParamTask(this, param))
                }
            }
        })
    }
}

/*
 * Answers the game's action query. When the current game context has an "extend_game_action"
 * value, that value is returned directly. Otherwise the GameAction saved under "key_game_action"
 * is loaded, replaced by GameAction.DEFAULT if absent, and returned. Reading the saved value is
 * kept off the main thread, and the saved-action reply is made on the main thread.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.SettingFlags
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.game.base.singlegame.indie.GameAction
import com.yy.hiyo.game.service.IGameCenterService
import kotlin.jvm.internal.Ref

class GameActionHandler : IGameCallAppHandler {

    override fun getTypeCallback(): String = "hg.gameAction.callback"

    override fun getEventCallback(): CocosProxyType = CocosProxyType.onGameActionCallback

    override fun getType(): String = "hg.gameAction"

    override fun getEvent(): CocosProxyType = CocosProxyType.gameAction

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        var extend: String? = null
        val gameCenterService =
            ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java) as IGameCenterService?
        gameCenterService?.curPlayingGameContext?.let {
            extend = it.getExtendValue("extend_game_action", "") as String
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameActionHandler", "callApp extend: $extend")
        }
        //无扩展参数时读取本地保存的 GameAction
        if (extend.isNullOrEmpty()) {
            // On the main thread, the whole load moves to GameActionCallbackTask on the executor;
            // otherwise it runs inline here.
            if (YYTaskExecutor.isMainThread()) {
                //非主线程
                YYTaskExecutor.execute(GameActionCallbackTask(callback))
            } else {
                val action = Ref.ObjectRef<GameAction>()
                val actionStr = SettingFlags.getStringValue("key_game_action")
                if (!actionStr.isNullOrEmpty()) {
                    action.element = GameAction.fromJson(actionStr)
                } else {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameActionHandler", "get KEY_GAME_ACTION null or empty")
                    }
                }
                if (action.element == null) {
                    action.element = GameAction.DEFAULT
                }
                // This point is reached off the main thread, so the reply is normally posted
                // through GameActionCallbackRunnable, which reads the same Ref.
                if (YYTaskExecutor.isMainThread()) {
                    callback.callGame(action.element)
                } else {
                    YYTaskExecutor.postToMainThread(GameActionCallbackRunnable(action, callback))
                }
            }
        } else {
            // The extend string is passed on as it is, on the calling thread.
            callback.callGame(extend)
        }
    }

}

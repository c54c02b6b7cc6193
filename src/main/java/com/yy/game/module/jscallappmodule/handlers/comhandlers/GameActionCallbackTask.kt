/*
 * Background task that loads the saved GameAction from SettingFlags, falls back to
 * GameAction.DEFAULT, and delivers the action to the game callback on the main thread.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.SettingFlags
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.singlegame.indie.GameAction
import kotlin.jvm.internal.Ref

class GameActionCallbackTask(val callback: IComGameCallAppCallBack) : Runnable {

    override fun run() {
        val action = Ref.ObjectRef<GameAction>()
        val actionStr = SettingFlags.getStringValue("key_game_action")
        if (!actionStr.isNullOrEmpty()) {
            action.element = GameAction.fromJson(actionStr)
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameActionHandler", "get KEY_GAME_ACTION null or empty")
            }
        }
        // Covers both an empty setting and a null result from fromJson, so callGame never receives
        // a null action from here.
        if (action.element == null) {
            action.element = GameAction.DEFAULT
        }
        if (YYTaskExecutor.isMainThread()) {
            callback.callGame(action.element)
        } else {
            // Off the main thread, GameActionReplyTask reaches the callback back through this
            // task.
            YYTaskExecutor.postToMainThread(GameActionReplyTask(action, this))
        }
    }
}

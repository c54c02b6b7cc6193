/*
 * Runnable posted to the main thread that, when it runs, hands the GameAction held in the shared
 * Ref to the game callback.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.singlegame.indie.GameAction
import kotlin.jvm.internal.Ref

class GameActionCallbackRunnable(private val ref: Ref.ObjectRef<GameAction>, val callback: IComGameCallAppCallBack) : Runnable {

    override fun run() {
        callback.callGame(ref.element)
    }
}

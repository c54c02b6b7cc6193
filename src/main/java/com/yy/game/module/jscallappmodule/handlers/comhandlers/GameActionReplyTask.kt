/*
 * Main-thread runnable that gives the Ref's GameAction to the callback held by the
 * GameActionCallbackTask that posted it.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.hiyo.game.base.singlegame.indie.GameAction
import kotlin.jvm.internal.Ref

class GameActionReplyTask(private val ref: Ref.ObjectRef<GameAction>, val task: GameActionCallbackTask) : Runnable {

    override fun run() {
        task.callback.callGame(ref.element)
    }
}

/*
 * Adapts the game SDK's IExecutor to YYTaskExecutor, passing each call straight through for
 * main-thread posting, background execution, delayed execution and removal.
 */
package com.yy.game.gamemodule.loader

import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hago.gamesdk.interfaces.IExecutor

class ExecutorImpl internal constructor() : IExecutor {
    override fun postToMain(runnable: Runnable) {
        YYTaskExecutor.postToMainThread(runnable)
    }

    override fun remove(runnable: Runnable) {
        YYTaskExecutor.removeTask(runnable)
    }

    override fun post(runnable: Runnable) {
        YYTaskExecutor.execute(runnable)
    }

    /**
     * The SDK gives the delay first, while YYTaskExecutor.execute takes it after the runnable.
     */
    override fun postDelayed(time: Long, runnable: Runnable) {
        YYTaskExecutor.execute(runnable, time)
    }
}

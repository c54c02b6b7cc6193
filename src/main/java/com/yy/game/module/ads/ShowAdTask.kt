package com.yy.game.module.ads

import com.yy.base.taskexecutor.YYTaskExecutor

/**
 * On run, calls the presenter's onRewardVerified only when arg is a Boolean true; null, false or
 * any other value does nothing.
 */
internal class ShowAdTask(private val handler: RewardAdPresent.ShowRewardHandler) : YYTaskExecutor.RunnableEx() {
    override fun run() {
        if (arg is Boolean && (arg as Boolean)) {
            handler.presenter.onRewardVerified()
        }
    }
}

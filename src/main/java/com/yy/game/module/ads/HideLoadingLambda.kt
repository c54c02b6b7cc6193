package com.yy.game.module.ads

import com.yy.base.taskexecutor.YYTaskExecutor

/**
 * Sets the given runnable's arg to false, so a runnable that checks it sees loading is over, then
 * hides the presenter's load-ad dialog.
 */
internal class HideLoadingLambda(private val handler: RewardAdPresent.ShowRewardHandler, private val showLoadAdDialog: YYTaskExecutor.RunnableEx) : () -> Unit {
    override fun invoke() {
        showLoadAdDialog.arg = false
        handler.presenter.hideLoadAdDialog()
    }
}

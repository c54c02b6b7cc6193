package com.yy.game.module.ads

import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine

/**
 * A three-argument result callback that hides loading, then sends the game gid, localAdId,
 * transform(repCode) as result, and repMsg; statusInfo is accepted but never read.
 */
internal class ShowRewardLambda4(private val mainTask: ShowRewardMainTask) : (Int, String, AppNotifyGameDefine) -> Unit {
    override fun invoke(repCode: Int, repMsg: String, statusInfo: AppNotifyGameDefine) {
        val task = mainTask.task
        task.onHideLoading()
        val data = task.handler.presenter.buildResult("gid", mainTask.gid, "localAdId", mainTask.localAdId, "result", mainTask.transform(repCode), "msg", repMsg)
        task.callback.callGame(data)
    }
}

package com.yy.game.module.ads

/**
 * A two-argument result callback that hides loading, then sends the game gid, localAdId,
 * transform(repCode) as result, and repMsg.
 */
internal class ShowRewardLambda1(private val mainTask: ShowRewardMainTask) : (Int, String) -> Unit {
    override fun invoke(repCode: Int, repMsg: String) {
        val task = mainTask.task
        task.onHideLoading()
        val data = task.handler.presenter.buildResult("gid", mainTask.gid, "localAdId", mainTask.localAdId, "result", mainTask.transform(repCode), "msg", repMsg)
        task.callback.callGame(data)
    }
}

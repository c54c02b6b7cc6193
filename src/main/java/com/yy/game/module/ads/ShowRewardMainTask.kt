package com.yy.game.module.ads

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.wallet.base.IAdService
import com.yy.socialplatformbase.callback.IAdCallback
import com.yy.socialplatformbase.data.AdEntity

/**
 * Main-thread part of showing a rewarded ad: loads and shows the ad and answers the game through
 * the reward lambdas; a shown ad counts as rewarded (ShowAdTask).
 */
internal class ShowRewardMainTask(
    val task: ShowRewardRunnable,
    val localAdId: Int,
    val gid: String,
    val transform: (Int) -> Int
) : Runnable {

    override fun run() {
        val adService = ServiceManagerProxy.getService(IAdService::class.java)
        if (adService == null) {
            ShowRewardLambda1(this).invoke(-1, "ad service unavailable")
            return
        }
        adService.loadAd(localAdId, object : IAdCallback() {
            override fun onAdLoadSuccess(adEntity: AdEntity) {
                val verified = ShowAdTask(task.handler)
                verified.arg = true
                YYTaskExecutor.postToMainThread(verified)
                ShowRewardLambda3(this@ShowRewardMainTask).invoke(0, "success")
            }

            override fun onError(result: Int, reason: String) {
                ShowRewardLambda1(this@ShowRewardMainTask).invoke(result, reason)
            }
        })
    }
}

/** Result the game gets for an ad service code: 1 (rewarded) for 0, else 0. */
internal fun transLuaCode(code: Int): Int {
    return if (code == 0) 1 else 0
}

/*
 * Loads the ad for localAdId through the ad service and turns the SDK's callbacks into a single
 * answer to the game. A successful load or an impression only calls task.onHideLoading. The first
 * of a closed rewarded video, a dismissed interstitial or an error answers the game, through
 * ShowRewardLambda3 with code 0 or through ShowRewardLambda1 with the SDK's code and reason.
 * transLuaCode maps an ad service code to the game's result.
 */
package com.yy.game.module.ads

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.wallet.base.IAdService
import com.yy.socialplatformbase.callback.IAdCallback
import com.yy.socialplatformbase.data.AdEntity

/**
 * Main-thread part of showing a rewarded ad: loads and shows the ad and answers the game through
 * the reward lambdas once the ads SDK reports how the ad ended.
 */
internal class ShowRewardMainTask(
    val task: ShowRewardRunnable,
    val localAdId: Int,
    val gid: String,
    val transform: (Int) -> Int
) : Runnable {

    override fun run() {
        val adService = ServiceManagerProxy.getService(IAdService::class.java)
        // With no ad service, the game is answered at once with -1 and a reason, and no ad is
        // loaded.
        if (adService == null) {
            ShowRewardLambda1(this).invoke(-1, "ad service unavailable")
            return
        }
        // As the legacy showAd (AdShowCallback): a load or an impression only hides the loading;
        // the game is answered once, rewarded when the SDK reports the video closed (watched) or
        // the interstitial dismissed, not rewarded on an error.
        adService.loadAd(localAdId, object : IAdCallback() {
            // One flag per load, so a later callback cannot answer the game a second time, e.g. an
            // error that arrives after a close.
            private var answered = false

            override fun onAdLoadSuccess(adEntity: AdEntity) {
                task.onHideLoading()
            }

            override fun onLoggingImpression() {
                task.onHideLoading()
            }

            override fun onRewardedVideoClosed() {
                if (answer()) {
                    // Only a closed rewarded video posts a ShowAdTask with arg true on the task's
                    // handler; a dismissed interstitial answers success without it.
                    val verified = ShowAdTask(task.handler)
                    verified.arg = true
                    YYTaskExecutor.postToMainThread(verified)
                    ShowRewardLambda3(this@ShowRewardMainTask).invoke(0, "success")
                }
            }

            override fun onInterstitialDismissed() {
                if (answer()) {
                    ShowRewardLambda3(this@ShowRewardMainTask).invoke(0, "success")
                }
            }

            override fun onError(result: Int, reason: String) {
                if (answer()) {
                    ShowRewardLambda1(this@ShowRewardMainTask).invoke(result, reason)
                }
            }

            // True on the first call only; every later call returns false.
            private fun answer(): Boolean {
                val first = !answered
                answered = true
                return first
            }
        })
    }
}

/** Result the game gets for an ad service code: 1 (rewarded) for 0, else 0. */
internal fun transLuaCode(code: Int): Int {
    // E.g. 0 gives 1; -1 or any other error code gives 0.
    return if (code == 0) 1 else 0
}

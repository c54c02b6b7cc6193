/*
 * Answers the game's hg.showRewardAd call. A non-string request gets result 0 at once. Otherwise a
 * spinner task goes to the main thread with a 50 ms delay while a ShowRewardRunnable starts on a
 * worker, holding that same spinner task inside a HideLoadingLambda. The spinner is one
 * ProgressBar, added once to the game window's ad container and afterwards only shown or hidden.
 */
package com.yy.game.module.ads

import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.game.base.BaseGamePresenter
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.json.JSONObject

/**
 * Presenter that shows rewarded ads the game asks for (hg.showRewardAd {gid, localAdId}): a
 * loading spinner is shown over the game while the ad loads, and the game gets
 * {gid, localAdId, result (1 = rewarded, 0 = not), msg}.
 */
class RewardAdPresent : BaseGamePresenter() {
    /**
     * The single spinner, made on the first showLoadAdDialog and reused after that; while it is
     * null, hideLoadAdDialog does nothing.
     */
    private var loadingView: View? = null

    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return arrayOf(ShowRewardHandler())
    }

    /** A JSON object of the given name/value pairs. */
    fun buildResult(vararg params: Any?): String {
        val json = JSONObject()
        var i = 0
        // Reads the arguments as name/value pairs. Kotlin's toString turns a null name into
        // "null", and an odd last argument is dropped, e.g. ("result", 0, "msg") gives
        // {"result":0}.
        while (i + 1 < params.size) {
            json.put(params[i].toString(), params[i + 1])
            i += 2
        }
        return json.toString()
    }

    fun showLoadAdDialog() {
        // With no game window or ad container there is nowhere to put the spinner, so the call
        // returns.
        val container = getGameEnv()?.getGameWindow()?.getAdContainer() ?: return
        if (loadingView == null) {
            loadingView = ProgressBar(container.context)
        }
        val view = loadingView ?: return
        // Added only while it has no parent, since adding a view that already has one throws;
        // later calls only make it visible again.
        if (view.parent == null) {
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            container.gravity = Gravity.CENTER
            container.addView(view, lp)
        }
        view.visibility = View.VISIBLE
    }

    fun hideLoadAdDialog() {
        loadingView?.visibility = View.GONE
    }

    fun onRewardVerified() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "reward verified")
        }
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", "reward_ad_verified"))
    }

    inner class ShowRewardHandler : IGameCallAppHandler {
        val presenter: RewardAdPresent
            get() = this@RewardAdPresent

        override fun getType(): String = "hg.showRewardAd"

        override fun getTypeCallback(): String? = "hg.showRewardAd.callback"

        override fun getEvent(): CocosProxyType? = null

        override fun getEventCallback(): CocosProxyType? = null

        override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
            // Only a String request goes on; anything else is answered with result 0 and "params
            // is illegal", and no ad is loaded.
            if (reqJson !is String) {
                callback.callGame(buildResult("result", 0, "msg", "params is illegal"))
                return
            }
            val showLoading = object : YYTaskExecutor.RunnableEx() {
                override fun run() {
                    // arg is read when the task runs, 50 ms after posting, so the spinner appears
                    // only if arg is still true at that moment.
                    if (arg is Boolean && arg as Boolean) {
                        presenter.showLoadAdDialog()
                    }
                }
            }
            showLoading.arg = true
            YYTaskExecutor.postToMainThread(showLoading, 50)
            YYTaskExecutor.execute(ShowRewardRunnable(this, reqJson as Any, HideLoadingLambda(this, showLoading), callback))
        }
    }

    companion object {
        private const val TAG = "RewardAdPresent"
    }
}

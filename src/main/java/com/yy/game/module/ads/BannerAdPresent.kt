/*
 * Lets the game show and hide a bottom banner ad through the app bridge. getSupportHandler hands
 * out a show handler and a hide handler. Showing re-attaches one reusable container to the game
 * view's ad container, reads adUnitId from the JSON request and asks IAdService to load the ad
 * into that container. The game then gets a JSON object holding errCode (0 on success, -1 on
 * failure) and errMsg. Hiding only sets the ad container to GONE and sends nothing back. onInit
 * must run first, since it creates the container.
 */
package com.yy.game.module.ads

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import com.scwang.smartrefresh.layout.util.DensityUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYRelativeLayout
import com.yy.base.utils.StringUtils
import com.yy.base.utils.ToastUtils
import com.yy.base.utils.json.JsonParser
import com.yy.game.base.BaseGamePresenter
import com.yy.game.base.GameMvpContext
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.wallet.base.IAdService
import com.yy.socialplatformbase.callback.IAdCallback
import com.yy.socialplatformbase.data.AdEntity

import org.json.JSONObject

class BannerAdPresent : BaseGamePresenter() {
    /**
     * Created in onInit and reused for every show; reading it before onInit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBannerContainer: YYRelativeLayout
    private val logTag = "GameBannerAdPresent"

    override fun onInit(mvpContext: GameMvpContext) {
        super.onInit(mvpContext)
        mBannerContainer = YYRelativeLayout(getMvpContext().context)
    }

    override fun getSupportHandler(): Array<IGameCallAppHandler> {
        return arrayOf(ShowBannerHandler(), HideBannerHandler())
    }

    inner class ShowBannerHandler : IGameCallAppHandler {

        /**
         * Requests that are not a String are dropped without calling back.
         */
        override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
            if (reqJson is String) {
                showBanner(reqJson, callback)
            }
        }

        override fun getType(): String {
            return "hg.showBannerAd"
        }

        override fun getTypeCallback(): String? {
            return "hg.showBannerAd.callback"
        }

        override fun getEvent(): CocosProxyType? {
            return CocosProxyType.showBannerAd
        }

        override fun getEventCallback(): CocosProxyType? {
            return CocosProxyType.showBannerAdCallback
        }
    }

    /**
     * Places the container full width, 50dp tall, at the bottom center of the ad container; if the
     * game view has no ad container, the container ends up detached.
     */
    private fun layoutBanner() {
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50f))
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        mBannerContainer.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // A view can have only one parent, so it is removed from any previous one before addView;
        // otherwise a second show would throw IllegalStateException.
        val parent = mBannerContainer.parent
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(mBannerContainer)
        }
        getGameEnv().getGameWindow().getGameView().getAdContainer()?.addView(mBannerContainer, lp)
    }

    private fun showBanner(data: String?, callback: IComGameCallAppCallBack?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "show banner ad params:%s", data)
        }
        // Layout runs before the null check, so even a failing call re-attaches the container.
        layoutBanner()
        if (data == null) {
            val failureMsg: JSONObject = JsonParser.obtainJSONObject()
            failureMsg.put("errCode", -1)
            failureMsg.put("errMsg", "params is null")
            callback?.callGame(failureMsg.toString())
            return
        }
        val params = data as String
        val dataObj = JsonParser.obtainJSONObject(params)
        // optInt gives 0 when the key is absent or not a number, so only an explicit -1 takes the
        // "ad id is empty!" branch; for example, a request of {} loads unit 0.
        val adUnitId = dataObj.optInt("adUnitId")
        // 广告占位id 由cocos传进来
        if (adUnitId != -1) {
            mBannerContainer.visibility = View.VISIBLE
            // Both views are made visible because hide sets the ad container to GONE.
            getGameEnv().getGameWindow().getGameView().getAdContainer()?.visibility = View.VISIBLE
            // If the service lookup returns null, loadAd is skipped and the game gets no reply.
            val adService = ServiceManagerProxy.getService(IAdService::class.java)
            adService?.loadAd(adUnitId, mBannerContainer, object : IAdCallback() {
                override fun onAdLoadSuccess(adEntity: AdEntity) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(logTag, "load add success,ad:%s ，adid:%s", adEntity, adUnitId)
                    }
                    val successMsg: JSONObject = JsonParser.obtainJSONObject()
                    successMsg.put("errCode", 0)
                    successMsg.put("errMsg", "")
                    callback?.callGame(successMsg.toString())
                }

                override fun onError(result: Int, reason: String) {

                    // The same text becomes the errMsg sent to the game and, in debuggable builds,
                    // a toast.
                    val tag = StringUtils.formatWitUSLocal("load banner ad fail,code:%d,error:%s,adid:%s, tag", result, reason, adUnitId)
                    //返回给cocos
                    val errMsg = JSONObject()
                    errMsg.put("errCode", -1)
                    errMsg.put("errMsg", tag)
                    callback?.callGame(errMsg.toString())
                    if (RuntimeContext.sIsDebuggable) {
                        ToastUtils.showToast(getMvpContext().context, tag, Toast.LENGTH_SHORT)
                    }
                }
            })
        } else {
            //返回给cocos
            val errMsg = JsonParser.obtainJSONObject()
            errMsg.put("errCode", -1)
            errMsg.put("errMsg", "ad id is empty!")
            callback?.callGame(errMsg.toString())
        }
    }


    inner class HideBannerHandler : IGameCallAppHandler {

        override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
            // The request is ignored and only the ad container is hidden, so mBannerContainer
            // stays attached until a later show makes both visible again.
            getGameEnv().getGameWindow().getGameView().getAdContainer()?.visibility = View.GONE
        }

        override fun getType(): String {
            return "hg.hideBannerAd"
        }

        /**
         * With no callback type or callback event, the game gets no reply to hide.
         */
        override fun getTypeCallback(): String? {
            return null
        }

        override fun getEvent(): CocosProxyType? {
            return CocosProxyType.hideBannerAd
        }

        override fun getEventCallback(): CocosProxyType? {
            return null
        }
    }
}

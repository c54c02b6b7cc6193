/*
 * Turns a game's payment request into a direct recharge through the wallet consume service and
 * reports the outcome back to the game. callApp accepts only a map and passes it to handlePayment.
 * handlePayment builds a ConsumeParam from the map plus the current game id and calls
 * rechargeDirect. The anonymous callback turns success or failure into an errCode/errMsg map sent
 * through the game callback. The game gets no reply when the request is not a map or when no
 * consume service is available.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.game.gameproxy.GameProxyCallback
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.wallet.base.IConsumeService
import com.yy.hiyo.wallet.base.revenue.consume.ConsumeParam
import com.yy.hiyo.wallet.base.revenue.consume.ConsumeResult
import com.yy.hiyo.wallet.base.revenue.consume.IConsumeCallback

class RequestPaymentHandler(private val basePlayGameCallback: GameProxyCallback) : IGameCallAppHandler {

    override fun getType(): String {
        return "hg.requestPayment"
    }

    override fun getTypeCallback(): String {
        return "hg.requestPayment"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }

    override fun <E> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // Non-map requests are dropped here and the game receives no callback.
        if (reqJson !is Map<*,*>){
            return
        }
        @Suppress("UNCHECKED_CAST")
        try {
            val map = reqJson as Map<String, Any>
            handlePayment(map, callback)
        } catch (e: Exception) {
            MLog.error("RequestPaymentHandler", "e:$e")
        }
    }

    /**
     * 根据游戏传来的参数构建消费请求并直接充值，结果回调给游戏
     */
    private fun handlePayment(map: Map<String, *>, back: IComGameCallAppCallBack) {
        // The game id fills both companyId and gameId. openid and pageId go through string
        // templates, so an absent key becomes the text "null" instead of failing.
        val params: ConsumeParam = ConsumeParam.newBuilder().companyId(basePlayGameCallback.getGameInfo().gid)
            .companyOrderId(map["transaction_id"] as String)
            .itemId(StringUtils.parseInt(map["item_id"].toString()))
            .openId("${map["openid"]}")
            .pageId("${map["pageId"]}")
            .gameId(basePlayGameCallback.getGameInfo().gid)
            .build()
        // Without a service manager or consume service the method returns before any recharge, and
        // nothing is sent to the game.
        val service = ServiceManagerProxy.getServiceManager()?.getService(IConsumeService::class.java) ?: return
        service.rechargeDirect(
            basePlayGameCallback.getActivity(),
            params,
            object : IConsumeCallback<ConsumeResult> {

                private fun handleSuccess(result: ConsumeResult?) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("BaseGameCallAppController", "handleRequestPayment success:%s", result)
                    }
                    val json = HashMap<String, Any>()
                    // Success always reports errCode 0 and errMsg "success". The ConsumeResult is
                    // only logged and is not forwarded.
                    json["errCode"] = 0
                    json["errMsg"] = "success"
                    back.callGame(json)
                }

                override fun onSucceed(result: ConsumeResult?) {
                    handleSuccess(result)
                }

                override fun onFailed(code: Int, msg: String) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(
                            "BaseGameCallAppController", "handleRequestPayment fail: code:%d, msg:%s",
                            code, msg
                        )
                    }
                    val json = HashMap<String, Any>()
                    // Failure forwards the service's code and message unchanged; for example, code
                    // 3 with msg "x" reaches the game as {errCode:3, errMsg:"x"}.
                    json["errCode"] = code
                    json["errMsg"] = msg
                    back.callGame(json)
                }
            }
        )

    }
}

/*
 * Shows the share service's bottom dialog for an embedded game, using a request that holds two
 * JSON strings, innerShare and outerShare. The strings are parsed on a background executor, and
 * the dialog is then posted to the main thread. When a channel is picked, the IShareDataBuilder
 * fills the builder and hands the result to doShare. Channel 13 takes the parsed HagoShareData,
 * and every other channel goes through buildShareData with the outer parameters. The game callback
 * is never called.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers.share

import android.text.TextUtils
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.BitmapUtils
import com.yy.base.utils.json.JsonParser
import com.yy.game.module.jscallappmodule.event.OuterShareParams
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.socialplatformbase.callback.IShareDataBuilder
import com.yy.socialplatformbase.data.HagoShareData
import com.yy.socialplatformbase.data.ShareData

/**
 * @Description 游戏外嵌分享面板
 */
class SharePanelHandler(val gameInfo: GameInfo?) : IGameCallAppHandler {

    /**
     * The empty callback type and null events leave getType as the only way this handler is
     * matched.
     */
    override fun getTypeCallback(): String? {
        return ""
    }

    override fun getEventCallback(): CocosProxyType? {
        return null
    }


    override fun getType(): String {
        return "hg.showSharePanel"
    }

    override fun getEvent(): CocosProxyType? {
        return null
    }

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        if (reqJson is String) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "reqJson=$reqJson")
            }
            YYTaskExecutor.execute {
                val paramsObject = JsonParser.obtainJSONObject(reqJson)
                val innerShare = paramsObject.optString("innerShare")
                val outerShare = paramsObject.optString("outerShare")
                // Both keys must be non-empty; if either is missing, the request ends silently and
                // no dialog appears.
                if (TextUtils.isEmpty(innerShare) || TextUtils.isEmpty(outerShare)) {
                    return@execute
                }
                // A null HagoShareData also ends the request, while outerParams is used without a
                // null check.
                val hagoShareData = JsonParser.parseJsonObject(innerShare, HagoShareData::class.java)
                        ?: return@execute
                val outerParams = JsonParser.parseJsonObject(outerShare, OuterShareParams::class.java)

                // The dialog is built on the main thread; the closures capture the parsed data for
                // later channel picks.
                YYTaskExecutor.postToMainThread {
                    val shareService = ServiceManagerProxy.getService(IIntlShareService::class.java)
                    shareService.showShareBottomDialog(
                        object : ISharePage {
                            override fun getPageName(): String? {
                                // The page name is the game id, or null when no GameInfo was
                                // supplied.
                                return gameInfo?.gid
                            }
                        },
                        object : IShareDataBuilder {
                            // doShare is invoked once per pick with the data built for that
                            // channelId.
                            override fun inflate(channelId: Int, builder: ShareData.Builder, doShare: (ShareData) -> Unit) {
                                val shareData = when (channelId) {
                                    // Copies content, title, jump URL and image from the inner
                                    // data onto the builder as well as attaching the data itself.
                                    13 -> builder.hagoShareData(hagoShareData)
                                            .text(hagoShareData.getContent())
                                            .title(hagoShareData.getTitle())
                                            .gotoUrl(hagoShareData.getJumpUrl())
                                            .imgPath(hagoShareData.getImage())
                                            .build()
                                    else -> buildShareData(channelId, builder, outerParams)
                                }
                                doShare.invoke(shareData)
                            }
                        })
                }
            }
        }
    }

    /**
     * 按分享渠道组装外部分享数据
     * @param outerParams 外部分享参数
     */
    private fun buildShareData(channelId: Int, builder: ShareData.Builder, outerParams: OuterShareParams): ShareData {
        // The base64 image is saved to a file when imageUrl is empty or starts with http and
        // base64Image is present. If the save returns an empty path, the original imageUrl is
        // kept.
        if ((TextUtils.isEmpty(outerParams.imageUrl) || outerParams.imageUrl.startsWith("http")) && !TextUtils.isEmpty(outerParams.base64Image)) {
            val base64 = BitmapUtils.base64ToFile(outerParams.base64Image, "webShareImage")
            if (!TextUtils.isEmpty(base64)) {
                outerParams.imageUrl = base64
            }
        }
        // These shared fields are set first, and the channel branches below override some of them.
        builder.type(outerParams.type)
        builder.to(outerParams.to)
        builder.text(outerParams.text)
        builder.gotoUrl(outerParams.gotoUrl)
        builder.title(outerParams.title)
        // imagePath is used only when imageUrl is empty.
        val imgPath = if (TextUtils.isEmpty(outerParams.imageUrl)) outerParams.imagePath else outerParams.imageUrl
        builder.imgPath(imgPath)
        builder.systemShare(outerParams.systemShare)
        builder.videoPath(outerParams.videoPath)

        // With title T, text X and gotoUrl U: channel 0 sets text "T\nX U"; channel 1 sets "X U"
        // with to 1 and systemShare; channel 2 sets "T\nX\nU" with to 2 and systemShare. Unlisted
        // channels keep the fields set above.
        return when (channelId) {
            0 -> {
                builder.text("${outerParams.title}\n${outerParams.text} ${outerParams.gotoUrl}")
                        .build()
            }
            1 -> {
                builder.to(1)
                        .text("${outerParams.text} ${outerParams.gotoUrl}")
                        .systemShare(true)
                        .build()
            }
            2 -> {
                builder.to(2)
                        .text("${outerParams.title}\n${outerParams.text}\n${outerParams.gotoUrl}")
                        .systemShare(true)
                        .build()
            }
            3 -> {
                builder.text("${outerParams.title}\n${outerParams.text} ${outerParams.gotoUrl}")
                        .systemShare(true)
                        .build()
            }
            // Channels 9 and 5 both force type 2 and to 2, channel 11 forces only type 2, and
            // channel 6 matches channel 1 but leaves systemShare as given.
            9 -> {
                builder.type(2)
                        .to(2)
                        .build()
            }
            6 -> {
                builder.to(1)
                        .text("${outerParams.text} ${outerParams.gotoUrl}")
                        .build()
            }
            10 -> {
                builder.text("${outerParams.title}\n${outerParams.text} ${outerParams.gotoUrl}")
                        .build()
            }
            11 -> {
                builder.type(2).build()
            }
            5 -> {
                builder.type(2).to(2).build()
            }
            else -> {
                builder.build()
            }
        }
    }

    companion object {
        /**
         * Log tag used by callApp.
         */
        private const val TAG = "SharePanelHandler"
    }
}

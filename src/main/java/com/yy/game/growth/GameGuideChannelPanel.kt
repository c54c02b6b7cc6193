/*
 * Bottom-sliding panel that shows a guide image with optional text and enters a channel once it is
 * hidden. showGuide must be called first. It stores the window weakly, loads the image, sizes and
 * fills the views, and only then shows the panel and reports a show event. The close button and a
 * tap on the content both hide the panel through the window's panel layer. The listener set in
 * showGuide turns every hide into an enterChannel call with that call's data.
 */
package com.yy.game.growth

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ColorUtils
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.AbstractWindow
import com.yy.framework.core.ui.BasePanel
import com.yy.framework.core.ui.DefaultWindow
import com.yy.game.R
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.IRoomService
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import java.lang.ref.WeakReference

class GameGuideChannelPanel(context: Context) : BasePanel(context) {
    private val tag = "GameGuideChannelPanel"
    /**
     * Held weakly so the panel does not keep the window alive; while it is unset or cleared, both
     * click handlers do nothing.
     */
    private var windowRef: WeakReference<DefaultWindow>? = null

    init {
        setShowAnim(createBottomShowAnimation())
        setHideAnim(createBottomHideAnimation())
        val contentView = LayoutInflater.from(context).inflate(R.layout.layer_game_guide_channel, null)
        setContent(contentView, RelativeLayout.LayoutParams(-1, -1))

        contentView.setOnClickListener {
        }
        contentView.findViewById<YYImageView>(R.id.ivClose)?.setOnClickListener {
            windowRef?.get()?.panelLayer?.hidePanel(this, true)
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", "home_channel_pop_close_click"))
        }
        // A tap anywhere on the content hides the panel and reports the create click, not the
        // close click.
        contentView.setOnClickListener {
            windowRef?.get()?.panelLayer?.hidePanel(this, true)
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", "home_channel_pop_creat_click"))
        }
    }

    fun showGuide(window: AbstractWindow, data: GameGuideData) {
        // A window that is not a DefaultWindow makes the whole call a no-op: nothing is loaded and
        // no listener is set.
        if (window !is DefaultWindow) {
            return
        }
        windowRef = WeakReference(window)

        ImageLoader.loadBitmap(window.context, data.imageUrl, object : ImageLoader.BitmapLoadListener {
            override fun onLoadFailed(e: java.lang.Exception?) {
                MLog.error(tag, "show fail, load ${data.imageUrl} fail", e)
            }

            override fun onResourceReady(bitmap: Bitmap?) {
                // A null bitmap is dropped silently: nothing is logged and the panel stays hidden.
                if (bitmap != null) {
                    try {
                        val width = bitmap.width
                        val height = bitmap.height

                        val screenWidth = ResolutionUtils.getScreenWidth()
                        // Scales the image to full screen width with the same aspect ratio, using
                        // integer math. A 750x1334 bitmap on a 1080-wide screen gives
                        // 1080*1334/750 = 1920, since 1920.96 is truncated. A zero width throws,
                        // and the catch below logs it as a show failure.
                        val scaledHeight = screenWidth * height / width

                        val layoutParams = findViewById<RecycleImageView>(R.id.ivBackground)?.layoutParams
                        layoutParams?.width = screenWidth
                        layoutParams?.height = scaledHeight
                        findViewById<RecycleImageView>(R.id.ivBackground)?.layoutParams = layoutParams
                        findViewById<RecycleImageView>(R.id.ivBackground)?.setImageBitmap(bitmap)

                        val content = data.content
                        if (content.isNullOrEmpty()) {
                            findViewById<YYTextView>(R.id.tvContent)?.let {
                                it.setGone()
                            }
                        } else {
                            findViewById<YYTextView>(R.id.tvContent)?.let {
                                it.setVisible()
                            }
                            findViewById<YYTextView>(R.id.tvContent)?.text = data.content
                            // black_333333 is passed as the color to use alongside the parsed
                            // textColor.
                            findViewById<YYTextView>(R.id.tvContent)?.setTextColor(ColorUtils.parseColor(data.textColor, ResourceUtils.getColor(R.color.black_333333)))
                        }

                        // The panel is shown only after the image is sized and set and the text is
                        // filled.
                        window.panelLayer.showPanel(this@GameGuideChannelPanel, true)
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", "home_channel_pop_show"))
                    } catch (e: Exception) {
                        MLog.error(tag, "show fail", e)
                    }
                }
            }
        })
        // Each showGuide call replaces the previous listener, so only the latest data decides
        // which channel is entered on hide.
        listener = object : IPanelListener {
            override fun onPanelShown(panel: BasePanel?) {
            }

            override fun onPanelHidden(panel: BasePanel?) {
                enterChannel(data)
            }

            override fun onPanelShow(panel: BasePanel?, anim: Boolean) {
            }

            override fun onPanelHide(panel: BasePanel?, anim: Boolean) {
            }

        }
    }


    private fun enterChannel(data: GameGuideData) {
        try {
            // A null channelId or password becomes an empty string; any exception from building
            // the params or entering the room is only logged.
            val enterParam = EnterParam.of(data.channelId ?: "").entry(1).isBackToList(true)
                    .pwdToken(data.password ?: "")
                    .joinMemberFrom("0").build()
            ServiceManagerProxy.getService(IRoomService::class.java).enterRoom(enterParam)
        } catch (e: java.lang.Exception) {
            MLog.error(tag, "openChannel error", e)
        }
    }
}

/*
 * Builds the window for sharing a recorded game video. It inflates one layout into the base layer,
 * fills the share-channel list through a MultiTypeAdapter, and forwards taps on channels, the post
 * view, back, the preview and the play icon to the GameShareCallback. The callback's owner then
 * drives the window: setShareChannels supplies channels, loadPreviewImage shows a cover, the
 * loading and status methods report progress, and updatePlayStatus swaps the play or pause icon.
 * Channel and back taps also report a HiidoStatis event built from callback.getShareParam(). The
 * play icon shares the iconPlayStatus view with hideStatusTask, and every path that posts or shows
 * it first removes any pending hide.
 */
package com.yy.game.gamemodule.argame.ui

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.appbase.ui.widget.image.RoundConerImageView
import com.yy.appbase.ui.widget.status.CommonStatusLayout
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.base.memoryrecycle.views.YYRelativeLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResolutionUtils
import com.yy.framework.core.ui.DefaultWindow
import com.yy.game.R
import com.yy.game.gamemodule.argame.GameShareCallback
import com.yy.hiyo.mvp.base.SimpleLifeCycleOwner
import com.yy.hiyo.share.base.BaseShareChannel
import com.yy.hiyo.share.base.utils.SharePlatformUtils
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @Description 游戏视频分享页面
 */
class GameVideoShareWindow(context: Context, callback: GameShareCallback) :
    DefaultWindow(context, callback, "GameVideoShareWindow") {

    /**
     * Created from this window and handed out by getLifeCycleOwner; nothing in this class reads
     * it.
     */
    private val lifeCycleOwner: SimpleLifeCycleOwner = SimpleLifeCycleOwner.of(this)
    /**
     * The only adapter of the channel list; setShareChannels replaces its items wholesale.
     */
    private val adapter = MultiTypeAdapter()
    fun getLifeCycleOwner() = lifeCycleOwner

    /**
     * Looked up on every call rather than cached, so callers get whatever view the inflated layout
     * holds under previewContiner.
     */
    fun getPreviewContainer(): YYRelativeLayout = findViewById(R.id.previewContiner)

    init {
        // Inflated with a null parent, so the XML root's layout params are ignored and the base
        // layer's defaults apply.
        getBaseLayer().addView(
            LayoutInflater.from(context).inflate(R.layout.window_game_video_share, null)
        )
        findViewById<YYRecyclerView>(R.id.rvShareChannels).addItemDecoration(SpacingItemDecoration())
        findViewById<YYRecyclerView>(R.id.rvShareChannels).adapter = adapter
        adapter.register(BaseShareChannel::class.java, object :
            BaseItemBinder<BaseShareChannel,
                    BaseItemBinder.ViewHolder<BaseShareChannel>>() {

            override fun onCreateViewHolder(
                inflater: LayoutInflater,
                parent: ViewGroup
            ): ViewHolder<BaseShareChannel> {
                return ViewHolder<BaseShareChannel>(
                    inflater.inflate(R.layout.item_share_platform, parent, false)
                )
            }

            // Each BaseShareChannel item gets its icon from SharePlatformUtils by item.id.
            override fun onBindViewHolder(holder: ViewHolder<BaseShareChannel>, item: BaseShareChannel) {
                super.onBindViewHolder(holder, item)
                holder.itemView.findViewById<CircleImageView>(R.id.ivSharePlatform).apply {
                    setImageResource(SharePlatformUtils.getIconResId(item.id))
                }
                // The listener is set again on each bind, so a recycled row always reports the
                // item it currently shows.
                holder.itemView.setOnClickListener {
                    callback.onShareChannelClick(item)
                    // Reported after the callback runs; if getShareParam() returns null, gid and
                    // source are put as null.
                    HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20045485")
                        .put("function_id", "share_click")
                        .put("gid", callback.getShareParam()?.gameId)
                        .put("source", callback.getShareParam()?.innerMode?.toString())
                        .put("share_click_source", "1")
                        .put("share_type", "${item.id}")
                    )
                }
            }
        })
        // Sends a fresh channel with id 14 instead of a listed one, and reports no share_click
        // event for it.
        findViewById<View>(R.id.viewPost).setOnClickListener {
            callback.onShareChannelClick(BaseShareChannel().apply {
                id = 14
            })
        }
        findViewById<YYImageView>(R.id.ivBack).setOnClickListener {
            callback.onBackClick(true)
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20045485")
                .put("function_id", "back_click")
                .put("gid", callback.getShareParam()?.gameId)
                .put("source", callback.getShareParam()?.innerMode?.toString())
            )
        }
        findViewById<RoundConerImageView>(R.id.imgPreview).setOnClickListener {
            callback.onPreviewClick()
        }
        findViewById<RecycleImageView>(R.id.iconPlayStatus).setOnClickListener {
            callback.onPlayClick()
        }
    }

    // Hides the play status icon again after it was shown
    private val hideStatusTask = Runnable {
        // Initialized after the init block, which never uses it; it only runs once showPlayIcon
        // posts it.
        findViewById<RecycleImageView>(R.id.iconPlayStatus).visibility = View.GONE
    }

    fun setShareChannels(shareChannels: List<BaseShareChannel>) {
        adapter.items = shareChannels
        adapter.notifyDataSetChanged()
    }

    fun loadPreviewImage(path: String?) {
        path?.let {
            findViewById<RoundConerImageView>(R.id.imgPreview).apply {
                ImageLoader.loadImage(this, path)
            }
        }
    }

    /**
     * Shows the layout and clears its background on every call; for example, progress 50 is shown
     * as "50 %". Only hideLoading hides it again.
     */
    fun setLoadingProgress(progress: Int) {
        findViewById<View>(R.id.layoutLoading).visibility = View.VISIBLE
        findViewById<View>(R.id.layoutLoading).findViewById<YYTextView>(R.id.tvProgress).text = "$progress %"
        findViewById<View>(R.id.layoutLoading).background = null
    }

    fun hideLoading() {
        findViewById<View>(R.id.layoutLoading).visibility = View.GONE
    }

    fun showStatusLoading() {
        // The safe call makes this a no-op when the layout has no shareStatusLayout.
        findViewById<CommonStatusLayout>(R.id.shareStatusLayout)?.showLoading()
    }

    fun hideStatus() {
        findViewById<CommonStatusLayout>(R.id.shareStatusLayout)?.hideAllStatus()
    }

    /**
     * A true value shows the play icon, which hides itself after 3000 ms. A false value shows the
     * pause icon, which stays until the next update.
     */
    fun updatePlayStatus(isPlaying: Boolean) {
        if (isPlaying) {
            showPlayIcon()
        } else {
            showPauseIcon()
        }
    }

    private fun showPlayIcon() {
        findViewById<RecycleImageView>(R.id.iconPlayStatus).visibility = View.VISIBLE
        // Removing the earlier hide first means a repeated play update restarts the 3000 ms
        // countdown instead of hiding early.
        YYTaskExecutor.removeRunnableFromMainThread(hideStatusTask)
        findViewById<RecycleImageView>(R.id.iconPlayStatus).apply {
            ImageLoader.loadImage(this, R.drawable.video_play)
        }
        YYTaskExecutor.postToMainThread(hideStatusTask, 3000)
    }

    /**
     * The pause icon cancels any pending hide, so a hide posted by an earlier play update cannot
     * clear it.
     */
    private fun showPauseIcon() {
        findViewById<RecycleImageView>(R.id.iconPlayStatus).visibility = View.VISIBLE
        YYTaskExecutor.removeRunnableFromMainThread(hideStatusTask)
        findViewById<RecycleImageView>(R.id.iconPlayStatus).apply {
            ImageLoader.loadImage(this, R.drawable.video_pause)
        }
    }

    /**
     * Adds a 20 dp left gap before every item except adapter position 0. For example, three
     * channels get left offsets of 0, 20 and 20 dp, converted to pixels by ResolutionUtils.dip2Px.
     */
    inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = ResolutionUtils.dip2Px(20f)
            }
        }
    }
}

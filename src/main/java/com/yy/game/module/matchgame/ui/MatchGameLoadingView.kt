/*
 * Loading screen for a match game: it shows the game icon, name, a percent label with a progress
 * bar, and rotating tips, and reveals a close icon 3 seconds after it is attached. The host sets
 * the listener, which supplies the tips in bindGameInfo and receives close clicks. Attaching posts
 * the delayed reveal, and detaching cancels it and stops the tip flipping.
 */
package com.yy.game.module.matchgame.ui

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.yy.appbase.ui.widget.image.RoundConerImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.game.R
import com.yy.game.wight.GameTipsView
import com.yy.hiyo.game.base.bean.GameInfo

class MatchGameLoadingView(context: Context?) : YYFrameLayout(context) {
    /**
     * Must be set before bindGameInfo for tips to appear; while it is null, close clicks do
     * nothing.
     */
    var listener: LoadingCallback? = null
    // shows the close icon once the loading has taken a while
    private val hideCloseRunnable = Runnable {
        findViewById<RecycleImageView>(R.id.iconClose).visibility = View.VISIBLE
    }
    init {
        initView()
    }

    private fun initView(){
        View.inflate(context, R.layout.match_game_loading_layout, this)
        findViewById<RecycleImageView>(R.id.iconClose).setOnClickListener {
            listener?.onCloseClick()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach schedules the reveal 3000 ms later; because onDetachedFromWindow removes the
        // runnable, a view detached sooner never shows the icon from this post.
        YYTaskExecutor.postToMainThread(hideCloseRunnable, 3000L)
    }

    fun updateProgress(progress: Int){
        // The value is formatted into the game_percent string, and the same int, for example 42,
        // also drives the progress bar.
        findViewById<YYTextView>(R.id.tvLoadPercent).text = String.format(ResourceUtils.getString(R.string.game_percent), progress.toString())
        findViewById<ProgressBar>(R.id.gameProgress).progress = progress
    }

    fun bindGameInfo(gInfo: GameInfo){
        ImageLoader.loadImage(findViewById<RoundConerImageView>(R.id.gameIcon), gInfo.iconUrl)
        findViewById<YYTextView>(R.id.gameName).text = gInfo.gname
        listener?.let {
            findViewById<GameTipsView>(R.id.tipsFlipper).setTips(it.getTips())
            findViewById<GameTipsView>(R.id.tipsFlipper).startFlipping()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<GameTipsView>(R.id.tipsFlipper).stopFlipping()
        YYTaskExecutor.removeRunnableFromMainThread(hideCloseRunnable)
    }

    interface LoadingCallback {
        fun onCloseClick()
        fun getTips(): List<String>
    }
}

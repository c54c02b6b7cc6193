/*
 * Builds the game source management page: a title bar with back and filter buttons, a list of
 * source cards, a filter panel over a tap-to-dismiss mask, and a bottom tips bar. If the host's
 * callbacks implement IHolderListener, they receive back, filter and card events. The host pushes
 * data in through setSources and setFilter. Scrolling the list slides the tips bar out of view and
 * back, and when scrolling stops the bar snaps fully shown or fully hidden.
 */
package com.yy.game.gamemodule.source

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.ui.widget.bar.SimpleTitleBar
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.game.R
import com.yy.game.gamemodule.source.filter.FilterListener
import com.yy.game.gamemodule.source.filter.FilterView

/**
 * 牵引管理面板
 */
class SourceWindow(context: Context, callBacks: UICallBacks, name: String) :
    DefaultWindow(context, callBacks, name) {
    private val titleBar: SimpleTitleBar
    private val listView: RecyclerView
    private val tipsView: TextView
    private val filterView: FilterView
    private val filterMark: View
    private val adapter: GameSourceAdapter
    private var listener: IHolderListener? = null
    /**
     * Translation bounds of the tips bar: start is the shown position, and end is lower by the
     * bar's own height. Both stay 0 until the post below runs.
     */
    private var startTranslationY = 0f
    private var endTranslationY = 0f
    /**
     * Running sum of dy that is added to the bar's current translation on each scroll step.
     * lastScrollDy keeps the previous step's sign.
     */
    private var scrollOffset = 0
    private var lastScrollDy = 0

    init {
        if (callBacks is IHolderListener) {
            listener = callBacks
        }
        setBackgroundColor(Color.WHITE)
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.layout_game_source_page, baseLayer, true)
        titleBar = rootView.findViewById(R.id.title_bar)
        listView = rootView.findViewById(R.id.list_view)
        tipsView = rootView.findViewById(R.id.bottom_tips)
        filterView = rootView.findViewById(R.id.filter_view)
        filterMark = rootView.findViewById(R.id.filter_mark)
        listView.layoutManager = LinearLayoutManager(context)
        // Deferred until after layout, when tipsView.height is known.
        tipsView.post(Runnable {
            // 记录底部提示条显示和隐藏时的偏移
            startTranslationY = tipsView.translationY
            endTranslationY = startTranslationY + tipsView.height
        })
        setupTitleBar()
        adapter = GameSourceAdapter(listener as IHolderListener)
        listView.setAdapter(adapter)
        filterMark.setOnClickListener({ hideFilterPanel() })
        // A chosen filter is forwarded to the host, and the panel closes whether or not a host
        // listener exists.
        filterView.setFilterListener(object : FilterListener {
            override fun onFilterChanged(type: SourceFilterType, asc: Boolean) {
                if (listener != null) {
                    listener!!.onFilterChanged(type, asc)
                }
                hideFilterPanel()
            }
        })
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // When the bar is at a bound and the scroll direction reverses, the stored offset
                // restarts from this step. The bar then moves back at once instead of first
                // cancelling what had built up. Example: the bar is at end, the previous dy was 10
                // and the new dy is -5. The offset becomes -5, then -10, so the bar moves to end -
                // 10.
                if (tipsView.translationY >= endTranslationY && lastScrollDy > 0 && dy < 0) {
                    scrollOffset = dy
                } else if (tipsView.translationY <= startTranslationY && lastScrollDy < 0 && dy > 0) {
                    scrollOffset = dy
                }
                lastScrollDy = dy
                scrollOffset += dy
                // Clamped between start and end. Scrolling down (positive dy) pushes the bar out
                // of view, and scrolling up brings it back.
                var nextY = scrollOffset + tipsView.translationY
                if (nextY < startTranslationY) {
                    nextY = startTranslationY
                } else if (nextY > endTranslationY) {
                    nextY = endTranslationY
                }
                tipsView.translationY = nextY
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snaps according to the direction of the last step. A last dy of 0 leaves the
                    // bar where it is.
                    if (lastScrollDy < 0) {
                        tipsView.translationY = startTranslationY
                    } else if (lastScrollDy > 0) {
                        tipsView.translationY = endTranslationY
                    }
                }
            }
        })
    }

    override fun onShown() {
        super.onShown()
        setBackgroundToNull()
    }

    fun setSources(type: SourceFilterType, list: List<GameSourceInfo>) {
        adapter.setData(type, list)
    }

    fun setFilter(type: SourceFilterType, asc: Boolean) {
        filterView.selectFilter(type, asc)
    }

    private fun setupTitleBar() {
        titleBar.setLeftTitle(ResourceUtils.getString(R.string.title_source_manager))
        titleBar.setLeftBtn(R.drawable.icon_nav_back, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener!!.onBack()
                }
            }
        })
        titleBar.setRightBtn(R.drawable.icon_game_source_filter, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showFilterPanel()
            }
        })
    }

    private fun showFilterPanel() {
        filterMark.visibility = View.VISIBLE
        filterView.visibility = View.VISIBLE
    }

    private fun hideFilterPanel() {
        filterMark.visibility = View.GONE
        filterView.visibility = View.GONE
    }
}

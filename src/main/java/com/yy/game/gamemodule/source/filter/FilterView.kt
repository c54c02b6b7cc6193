/*
 * A vertical popup list holding three sort rows, added in this order: size, play count and last
 * play. Clicking a row only notifies the listener with that row's type and current direction. The
 * highlight changes only when the owner calls selectFilter, which resets every row before marking
 * one.
 */
package com.yy.game.gamemodule.source.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.utils.ResolutionUtils
import com.yy.game.R
import com.yy.game.gamemodule.source.SourceFilterType

class FilterView : YYLinearLayout {
    private lateinit var sizeFilter: FilterItem
    private lateinit var countFilter: FilterItem
    private lateinit var timeFilter: FilterItem
    /**
     * Null until setFilterListener is called, so clicks before then are ignored.
     */
    private var listener: FilterListener? = null

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setupViews()
    }

    private fun setupViews() {
        setBackgroundResource(R.drawable.bg_33ffffff_round_3)
        minimumWidth = ResolutionUtils.dip2Px(180F)
        val padding = ResolutionUtils.dip2Px(7.5f)
        setPadding(0, padding, 0, padding)
        orientation = LinearLayout.VERTICAL

        sizeFilter = createFilterItem(SourceFilterType.SIZE)
        countFilter = createFilterItem(SourceFilterType.PLAY_COUNT)
        timeFilter = createFilterItem(SourceFilterType.LAST_PLAY)

    }

    private fun createFilterItem(type: SourceFilterType): FilterItem {
        val item = FilterItem(context)
        item.setTitleByType(type)
        addView(item)

        // Passes the row's stored direction, not a flipped one; for example, clicking a fresh row
        // reports descending = true.
        item.setOnClickListener { listener?.onFilterChanged(type, item.isDescending()) }
        return item
    }

    /**
     * Resetting all three rows first keeps at most one highlighted; a type outside the three
     * leaves every row cleared.
     */
    fun selectFilter(type: SourceFilterType, descending: Boolean) {
        sizeFilter.reset()
        timeFilter.reset()
        countFilter.reset()

        when (type) {
            SourceFilterType.SIZE -> sizeFilter.setDescending(descending)
            SourceFilterType.LAST_PLAY -> timeFilter.setDescending(descending)
            SourceFilterType.PLAY_COUNT -> countFilter.setDescending(descending)
            else -> {}
        }
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setFilterListener(listener: FilterListener) {
        this.listener = listener
    }
}

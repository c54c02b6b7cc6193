/*
 * A sort-option row that inflates a dot, a direction icon and a title, and remembers a sort
 * direction. The owning view calls reset to clear the highlight and setDescending to mark the row
 * as chosen with an arrow. The stored direction survives reset, so isDescending reports the last
 * direction set, or true if none has been set yet.
 */
package com.yy.game.gamemodule.source.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.game.R
import com.yy.game.gamemodule.source.SourceFilterType

open class FilterItem : YYLinearLayout {
    private lateinit var dot: RecycleImageView
    private lateinit var filter: RecycleImageView
    private lateinit var text: TextView
    /**
     * Starts as true, so a row that has never been chosen reports descending.
     */
    private var descending = true

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_game_source_filter_item, this, true)
        val padding = ResolutionUtils.dip2Px(7.5f)
        setPadding(0, padding, 0, padding)

        dot = findViewById(R.id.dot)
        filter = findViewById(R.id.filter)
        text = findViewById(R.id.source_type)

        // Leaves each new row unhighlighted, with the neutral icon.
        reset()
    }

    /**
     * For any other filter type, the row keeps whatever title the layout supplies.
     */
    fun setTitleByType(type: SourceFilterType) {
        when (type) {
            SourceFilterType.SIZE -> text.text = ResourceUtils.getString(R.string.title_filter_size)
            SourceFilterType.LAST_PLAY -> text.text = ResourceUtils.getString(R.string.title_filter_last_play)
            SourceFilterType.PLAY_COUNT -> text.text = ResourceUtils.getString(R.string.title_filter_play_count)
            else -> {}
        }
    }

    /**
     * Marking a direction always highlights the dot too; only reset clears it.
     */
    fun setDescending(descending: Boolean) {
        this.descending = descending

        // 选中时展示
        dot.isSelected = true
        if (descending) {
            filter.setImageResource(R.drawable.filter_desc)
        } else {
            filter.setImageResource(R.drawable.filter_asc)
        }
    }

    /**
     * Clears only the highlight and icon; descending keeps its value.
     */
    fun reset() {
        dot.isSelected = false
        filter.setImageResource(R.drawable.filter_default)
    }

    fun isDescending() = descending
}

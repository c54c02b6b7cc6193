/*
 * Feeds game source cards into a RecyclerView. setData copies in a list and a filter type, and
 * each bind passes both to a GameSourceHolder. Every holder shares the click listener given here.
 */
package com.yy.game.gamemodule.source

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yy.game.R

class GameSourceAdapter(private val listener: SourceItemListener?) :
    RecyclerView.Adapter<GameSourceHolder>() {
    /**
     * Stays null until the first setData call. Until then getItemCount reports 0, so
     * onBindViewHolder is never asked for a position.
     */
    private var items: MutableList<GameSourceInfo>? = null
    private var filterType: SourceFilterType = SourceFilterType.SIZE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameSourceHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(
            R.layout.layout_game_source_holder, parent, false
        )
        return GameSourceHolder(listener, itemView)
    }

    override fun onBindViewHolder(holder: GameSourceHolder, position: Int) {
        holder.bind(filterType, items!![position])
    }

    override fun getItemCount(): Int {
        return items?.let {
            it.size
        } ?: 0
    }

    fun setData(type: SourceFilterType, list: List<GameSourceInfo>) {
        filterType = type
        if (items == null) {
            items = ArrayList()
        }
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not show up until setData is called again.
        items?.let {
            it.clear()
            it.addAll(list)
        }
        notifyDataSetChanged()
    }
}

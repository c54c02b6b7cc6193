/*
 * A RecyclerView adapter that shows feedback type rows from its own list, filled by updateItems.
 * Each new holder gets the current listener at creation and is bound by position. Because the
 * listener is handed over only in onCreateViewHolder, it must be set before the list first creates
 * its holders.
 */
package com.yy.game.wight.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.utils.FP
import com.yy.game.R

class FeedbackTypeAdapter : RecyclerView.Adapter<FeedbackTypeViewHolder>() {
    private val items: MutableList<FeedbackTypeInfo> = ArrayList()
    private var listener: FeedbackTypeClickListener? = null
    /**
     * Input that FP.empty treats as empty is ignored, so the previous items and display stay as
     * they were.
     */
    fun updateItems(list: List<FeedbackTypeInfo>?) {
        if (FP.empty(list)) return
        items.clear()
        items.addAll(list!!)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackTypeViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_feedback_type_item, parent, false)
        val vh = FeedbackTypeViewHolder(view)
        // Holders created before setListener is called keep a null listener and their clicks do
        // nothing.
        listener?.let { vh.setListener(it) }
        return vh
    }

    override fun onBindViewHolder(holder: FeedbackTypeViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: FeedbackTypeClickListener?) {
        this.listener = listener
    }
}

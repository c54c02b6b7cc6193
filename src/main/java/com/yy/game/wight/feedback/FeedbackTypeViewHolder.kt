/*
 * A view holder that shows one feedback type as a text label. The label's activated state mirrors
 * isSelected. A tap reports the last bound info and the holder's current position to the listener.
 */
package com.yy.game.wight.feedback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.game.R

class FeedbackTypeViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val tag = "FeedBackTypeViewHolder"
    private val rootView: View
    private val typeText: YYTextView
    private var itemInfo: FeedbackTypeInfo? = null
    private var listener: FeedbackTypeClickListener? = null
    fun bind(position: Int, info: FeedbackTypeInfo?) {
        // Null info is skipped, so the holder keeps whatever it showed before.
        if (info == null) {
            return
        }
        itemInfo = info
        // The label comes from the same id-to-text mapping the panel uses for the submitted type
        // name.
        typeText.text = getTypeName(info.typeId)
        if (info.isSelected) {
            typeText.isActivated = true
        } else {
            typeText.isActivated = false
        }
    }

    fun setListener(listener: FeedbackTypeClickListener?) {
        this.listener = listener
    }

    private fun getTypeName(typeId: Int): String {
        return FeedbackPanel.TipTextHelper.getTipText(typeId)
    }

    init {
        this.rootView = rootView
        typeText = rootView.findViewById(R.id.fk_types)
        // position is read when the tap happens, and itemInfo is whatever bind last stored, so a
        // holder that was never bound reports null.
        typeText.setOnClickListener { listener?.onItemClick(itemInfo, position) }
    }
}

/*
 * Shows one game source card and keeps its description line in step with the filter. bind fills
 * the icon, the name and a size, last-play or play-count line. Under the play-count filter, bind
 * also points the KVO binder at the info so that onUpdateCount can refresh the count live. Clicks
 * on the card or its delete icon report the currently bound info to the listener.
 */
package com.yy.game.gamemodule.source

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.helper.KvoBinder
import com.yy.base.imageloader.ImageLoader
import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.game.R

class GameSourceHolder(private val listener: SourceItemListener?, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val iconView: RoundImageView = itemView.findViewById(R.id.game_icon)
    private val nameView: TextView = itemView.findViewById(R.id.game_name)
    private val descView: TextView = itemView.findViewById(R.id.source_des)
    private val deleteIcon: ImageView = itemView.findViewById(R.id.delete_icon)
    private var info: GameSourceInfo? = null
    private var filterType: SourceFilterType? = null
    private val binder: KvoBinder = KvoBinder(this)

    /**
     * Both listeners read info at click time, so a recycled holder reports whatever it was last
     * bound to. Before the first bind, clicks do nothing.
     */
    init {
        itemView.setOnClickListener {
            info?.let {
                listener?.onItemClick(it)
            }
        }
        deleteIcon.setOnClickListener {
            info?.let {
                listener?.onDelete(it)
            }
        }
    }

    fun bind(type: SourceFilterType, info: GameSourceInfo) {
        if(type == SourceFilterType.PLAY_COUNT) {
            // This is an identity check. Binding the same object again skips the binder call, but
            // a different instance with equal data is still bound.
            if(this.info == null || info !== this.info) {
                binder.singleBindSourceTo(info)
            }
        }
        filterType = type
        this.info = info
        ImageLoader.loadImage(iconView, info.iconUrl)
        nameView.text = info.name
        when (type) {
            SourceFilterType.SIZE ->
                descView.text = ResourceUtils.getString(R.string.title_source_size, info.fileSize)
            SourceFilterType.LAST_PLAY ->
                descView.text = ResourceUtils.getString(R.string.title_source_last_play, info.playTime)
            SourceFilterType.PLAY_COUNT ->
                descView.text = ResourceUtils.getString(R.string.title_source_play_count, info.playCount)
            else -> {}
        }
    }

    @KvoMethodAnnotation(
        sourceClass = GameSourceInfo::class,
        name = "playCount",
        thread = 1
    )
    fun onUpdateCount(event: KvoEventIntent) {
        MLog.debug(
            "GameSourceHolder", "onUpdateCount old: %d, %d",
            event.oldValue<Any>(),
            event.newValue<Any>()
        )
        info?.let {
            // Other filters leave the binder untouched, so events can still arrive from an info
            // that was bound earlier under the play-count filter. The filter check ignores them,
            // and the gid check drops events for a game other than the one shown.
            if(filterType != SourceFilterType.PLAY_COUNT) {
                return
            }
            if((event.source() as GameSourceInfo).gid == it.gid) {
                descView.text = ResourceUtils.getString(R.string.title_source_play_count, it.playCount)
            }
        }
    }
}

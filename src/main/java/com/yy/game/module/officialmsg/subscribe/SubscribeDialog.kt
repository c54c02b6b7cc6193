/*
 * Dialog that inflates the subscribe layout, fixes its width and fills the description with the
 * game name. Callers reach the follow button and the not-follow text through public fields or
 * getters; the dialog sets no click handling itself.
 */
package com.yy.game.module.officialmsg.subscribe

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.yy.base.memoryrecycle.views.YYButton
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.dialog.frame.YYDialog.YYDialog
import com.yy.game.R

class SubscribeDialog(context: Context, gameName: String) :
    YYDialog(context, R.style.normal_yydialog) {

    /**
     * Inflated with no parent, so its layout parameters come from setContentView in init.
     */
    private val rootView = View.inflate(
        context,
        R.layout.dialog_subsucribe_official_msg,
        null
    )
    @JvmField val followButton = rootView.findViewById<YYButton>(R.id.btn_follow)
    @JvmField val notFollowText = rootView.findViewById<YYTextView>(R.id.tv_not_follow)
    private val contentText = rootView.findViewById<YYTextView>(R.id.tv_content)

    init {
        // 315 is converted from dp to pixels for the width; the height wraps the content.
        val layoutParams = ViewGroup.LayoutParams(ResolutionUtils.dip2Px(315f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(rootView, layoutParams)

        val contentString = ResourceUtils.getString(R.string.desc_subscribe_official_msg_dialog)
        // The string resource is used as a format pattern with gameName as its only argument.
        contentText.text = String.format(contentString, gameName)
    }

    fun getFollowButton() = followButton

    fun getNotFollowText() = notFollowText

}

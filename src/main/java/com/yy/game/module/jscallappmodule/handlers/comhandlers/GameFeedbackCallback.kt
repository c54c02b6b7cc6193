/*
 * Handles the result of the feedback report. On success it shows a toast and hides the panel held
 * in the shared Ref, using the context and panel layer of the handler's game container.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.R
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.SingleToastUtil
import com.yy.game.wight.feedback.FeedbackPanel
import com.yy.hiyo.wallet.base.feedback.FeedbackCallBack
import kotlin.jvm.internal.Ref

class GameFeedbackCallback(private val handler: GameFeedbackHandler, private val panelRef: Ref.ObjectRef<FeedbackPanel?>) : FeedbackCallBack {

    override fun onSuccess() {
        SingleToastUtil.showToast(handler.gameModule?.context, ResourceUtils.getString(R.string.short_tips_feedback_success))
        handler.gameModule?.panelLayer?.hidePanel(panelRef.element, false)
    }

    /**
     * Errors are ignored, which leaves the panel open.
     */
    override fun onError(code: Int, msg: String?) {}
}

/*
 * Passes on what the user submits in the feedback panel. It builds the report text through
 * GameFeedbackHandler and packs that text, the image path and the contact, with fixed flags, into
 * a REPORT_FEEDBACK message whose obj is the GameFeedbackCallback. It then logs a click statistic
 * with the game id and the chosen type and dispatches the message.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import android.os.Bundle
import android.os.Message
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.game.wight.feedback.FeedbackPanel
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

class FeedbackSubmitListener(private val handler: GameFeedbackHandler, private val callback: GameFeedbackCallback) : FeedbackPanel.FeedbackSubmitListener {
    override fun onSubmit(typeString: String, content: String, contact: String, imgPath: String, type: Int) {
        val message = Message()
        // The callback travels in obj, while the form fields go in the bundle.
        message.obj = callback
        val submitContent = handler.buildFeedbackContent(typeString, content)
        val bundle = Bundle()
        bundle.putString("feedback_content", submitContent)
        bundle.putString("feedback_image_path", imgPath)
        bundle.putString("feedback_contact", contact)
        bundle.putBoolean("feedback_silent", false)
        bundle.putInt("feedback_from_type", 10)
        bundle.putInt("feedback_type", 2)
        message.what = BaseMsgDef.REPORT_FEEDBACK
        message.data = bundle
        // The gid lookup is null-safe through gameModule and gameInfo, and the int type is sent as
        // text.
        val event = HiidoEvent.obtain().eventId("20045845").put("function_id", "game_feedback_pop_click").put("gid", handler.gameModule?.gameInfo?.gid).put("feedback_type", type.toString())
        HiidoStatis.reportEvent(event)
        MsgDispatcher.getInstance().sendMessage(message)
    }
}

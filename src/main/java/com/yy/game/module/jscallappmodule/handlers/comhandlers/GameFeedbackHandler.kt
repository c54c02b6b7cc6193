/*
 * Opens the in-game feedback panel and builds the text sent with each report. callApp links the
 * callback, the submit listener and the panel through one Ref, logs a show statistic, and puts the
 * panel on the game container's panel layer. A submission then goes through
 * FeedbackSubmitListener, and its result comes back through GameFeedbackCallback.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers

import com.yy.appbase.service.cocosproxy.CocosProxyType
import com.yy.base.utils.ResourceUtils
import com.yy.game.R
import com.yy.game.gamemodule.GameContainer
import com.yy.game.wight.feedback.FeedbackPanel
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import kotlin.jvm.internal.Ref

//反馈意见
class GameFeedbackHandler(val gameModule: GameContainer?) : IGameCallAppHandler {

    override fun getTypeCallback(): String? = null

    override fun getEventCallback(): CocosProxyType? = null

    override fun getType() = "hg.showGameFeedbackDialog"

    override fun getEvent(): CocosProxyType? = null

    override fun <E : Any?> callApp(reqJson: E, callback: IComGameCallAppCallBack) {
        // The Ref starts empty so the callback and the listener can be built before the panel,
        // which needs the listener. It is filled on the following lines, before the panel can be
        // shown or submitted.
        val panel = Ref.ObjectRef<FeedbackPanel?>()
        val callback2 = GameFeedbackCallback(this, panel)
        val listener = FeedbackSubmitListener(this, callback2)
        panel.element = FeedbackPanel(listener, gameModule?.context)
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20045845").put("function_id", "game_feedback_pop_show").put("gid", gameModule?.gameInfo?.gid))
        gameModule?.panelLayer?.showPanel(panel.element, false)
    }

    /**
     * Example: type "bug", desc "lag" gives "<summary>--<gid>--bug--lag"; gid becomes "null" when
     * gameModule or gameInfo is missing.
     */
    internal fun buildFeedbackContent(type: String, desc: String): String {
        return ResourceUtils.getString(R.string.short_summary_game_related) + "--" + gameModule?.gameInfo?.gid + "--" + type + "--" + desc
    }
}

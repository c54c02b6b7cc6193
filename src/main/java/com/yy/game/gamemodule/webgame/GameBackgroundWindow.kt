/*
 * A game room window that fills its background image according to the kind of game. AR games get a
 * shared dynamic resource, loaded through BgImageLoadCallback. Other games get a per-game
 * background, fetched by game id. Game info is read from the config's play context each time the
 * background view is created.
 */
package com.yy.game.gamemodule.webgame

import android.content.Context
import android.widget.RelativeLayout
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.framework.core.ui.AbstractWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.game.DR
import com.yy.game.module.gameload.GameLoadHelper
import com.yy.game.module.gameroom.ui.GameRoomWindow
import com.yy.game.module.gameroom.ui.GameWindowConfig
import com.yy.hiyo.dyres.api.DyResLoader

class GameBackgroundWindow(
        private val config: WebGameConfig,
        private val windowConfig: GameWindowConfig,
        context: Context, backs: UICallBacks, type: AbstractWindow.WindowLayerType, windowConfig2: GameWindowConfig
) :
        GameRoomWindow(context, backs, type, windowConfig2) {
    override fun onContainerCreated(container: RelativeLayout) {

    }

    override fun onBackgroundCreated(bgView: RecycleImageView) {
        bgView.setAutoTransforToWebpFlag(false)
        val gamePlayContext = config.gamePlayContext()
        val gameInfo = gamePlayContext.getGameInfo()
        // The AR path needs the resource file path first, so the image loads later in the
        // callback; a failed lookup leaves the view unfilled.
        if (gameInfo.isARGame()) {
            DyResLoader.getResFilePath(
                DR.ar_bg, BgImageLoadCallback(
                    bgView
                )
            )
        } else {
            GameLoadHelper.getInstance().loadBg(bgView, config.gamePlayContext().getGameInfo().gid)
        }
    }
}

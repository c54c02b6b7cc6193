/*
 * Handles the answer to an exit prompt for a web game. It reports event 1001 to the config, then
 * exits at once or, when isReturn is true, asks for a second confirmation in the game window.
 */
package com.yy.game.gamemodule.webgame

import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.game.R
import com.yy.hiyo.game.base.bean.IGameDialogCallback
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

internal class ExitConfirmCallback constructor(private val config: WebGameConfig, private val gid: String) : Function1<Boolean, Unit> {

    override fun invoke(isReturn: Boolean) {
        // Runs for both answers, before any exit.
        config.handleEvent(1001L)
        if (isReturn) {
            val window = config.gameWindow()
            // Without a window, no dialog is shown and the game is not exited.
            if (window == null) {
                MLog.error("WebGamePlayer", "game window null ,return !!!")
                return
            }
            window.showConfirmDialog(
                ResourceUtils.getString(R.string.samescreen_game_exit_confirm),
                ResourceUtils.getString(R.string.dialog_btn_yes),
                ResourceUtils.getString(R.string.dialog_btn_no), object : IGameDialogCallback {
                    override fun onOk() {
                        // Exits first, then reports the click statistic with the game id.
                        config.exitGame()
                        HiidoStatis.reportEvent(
                            HiidoEvent.obtain()
                                .eventId("20029429")
                                .put("function_id", "runaway_click")
                                .put(
                                    "gid", gid
                                )
                        )
                    }

                    // Cancelling keeps the game running.
                    override fun onCancel() {}
                })
        } else {
            config.exitGame()
        }
    }
}

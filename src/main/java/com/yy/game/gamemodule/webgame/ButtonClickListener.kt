/*
 * A popup-menu button action that asks the config to show the exit dialog with the stored confirm
 * flag, game id and name.
 */
package com.yy.game.gamemodule.webgame

import com.yy.framework.core.ui.dialog.popmenu.ButtonItem

internal class ButtonClickListener(
    private val config: WebGameConfig,
    val needConfirm: Boolean,
    val gid: kotlin.String,
    val gameName: kotlin.String
) : ButtonItem.OnClickListener {
    override fun onClick() {
        config.showExitDialog(needConfirm, gid, gameName)
    }
}

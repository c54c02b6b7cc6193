/*
 * Contract for building a dialog from a game play context; the result may be null.
 */
package com.yy.game.module.gameroom.ui

import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.hiyo.game.base.bean.IGameDialogCallback
import com.yy.hiyo.game.service.bean.GamePlayContext

interface GameDialogProvider {

    fun createDialog(gamePlayContext: GamePlayContext, callback: IGameDialogCallback?) : BaseDialog?

}

/*
 * Carries the gid, room id and play context for one result screen.
 */
package com.yy.game.gamemodule.activity.mpl

import com.yy.hiyo.game.service.bean.GamePlayContext

data class OnMplRankGameResultShowEvent(
    val gameId: String,
    val roomId: String,
    val gamePlayContext: GamePlayContext
)

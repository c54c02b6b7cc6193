/*
 * Converts the server's single-player and PK result entries into the shared row type, keeping list
 * order and field values.
 */
package com.yy.game.gamemodule.activity.mpl

import net.ihago.activity.srv.mpl.PkResult
import net.ihago.activity.srv.mpl.SingleResult

public object MplResultMapper {
    public fun fromSingleResults(singleResults: List<SingleResult>): List<MplRankResult> {
        val results = ArrayList<MplRankResult>()
        for (result in singleResults) {
            results.add(
                MplRankResult(
                    result.nick, result.avatar, result.score, result.rank, result.reward
                )
            )
        }
        return results
    }

    public fun fromPkResults(pkResults: List<PkResult>): List<MplRankResult> {
        val results = ArrayList<MplRankResult>()
        for (result in pkResults) {
            // For PK rows the win count fills the score field, so the score column shows wins.
            results.add(
                MplRankResult(
                    result.nick, result.avatar, result.winCount, result.rank, result.reward
                )
            )
        }
        return results
    }
}

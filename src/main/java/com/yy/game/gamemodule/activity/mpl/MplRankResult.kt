/*
 * One row of an MPL result page: player nickname, avatar, score, rank and reward.
 */
package com.yy.game.gamemodule.activity.mpl

public data class MplRankResult(val nickName: String, val avatar: String, val score: Int, val rank: Int, val reward: Int) {
    override fun toString(): String {
        return "MPLRankGameResult(nickName=$nickName, avatar=$avatar, score=$score, rank=$rank, reward=$reward)"
    }
}

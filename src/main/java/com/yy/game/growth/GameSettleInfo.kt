/*
 * Mutable settlement holder: score, reward count, result (default win) and rank.
 */
package com.yy.game.growth

import com.yy.hiyo.game.base.bean.GameDef

class GameSettleInfo {
    var score = 0L
    var rewardCount = 0
    var result = GameDef.GameResult.GAME_WIN
    var rank = 0

    companion object
}

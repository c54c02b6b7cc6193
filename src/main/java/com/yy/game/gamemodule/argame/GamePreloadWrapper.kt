/*
 * Game lifecycle hook that marks the host's owner as not prepared whenever a game preload starts.
 */
package com.yy.game.gamemodule.argame

import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.protocol.GameLifeWrapper

class GamePreloadWrapper(private val host: PreloadHost) : GameLifeWrapper() {
    override fun onPreloadGame(context: GamePlayContext?) {
        host.owner.setPrepared(false)
    }
}

/*
 * One shared listener that forwards each game info list change, with its source, to GameVersion.
 */
package com.yy.game.download.version

import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.bean.GameInfoSource
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener

/*
 * 游戏信息变更观察者
 * 游戏列表发生变化
 */
object GameInfoChangeListener : OnGameInfoChangedListener {
    override fun onGameInfoChanged(source: GameInfoSource, infoList: List<GameInfo>) {
        GameVersion.setGameInfoList(source, infoList)
    }
}

/*
 * Callbacks a game source card raises, each carrying the card's bound info.
 */
package com.yy.game.gamemodule.source

interface SourceItemListener {
    /**
     * 点击某一张游戏牵引卡片时触发
     */
    fun onItemClick(info: GameSourceInfo)

    /**
     * 点击某一个游戏牵引卡片的删除按钮时触发
     */
    fun onDelete(info: GameSourceInfo)
}

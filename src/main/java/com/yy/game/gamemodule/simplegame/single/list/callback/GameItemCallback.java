/*
 * Callbacks for game-list item events: a game selected or tapped, or the list found empty.
 */
package com.yy.game.gamemodule.simplegame.single.list.callback;

/**
 * <p>游戏列表回调</p>
 */
public interface GameItemCallback {

    /**
     * 游戏列表item被选中
     *
     * @param gameId 游戏Id
     */
    void onItemSelected(String gameId);

    void onListEmpty();

    void onItemTap(String gameId);
}

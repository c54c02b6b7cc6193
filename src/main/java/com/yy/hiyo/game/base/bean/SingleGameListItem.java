/*
 * Pairs a game with its optional play summary in public fields; getGameId reads the id from
 * dataItem and returns null when no game is set.
 */
package com.yy.hiyo.game.base.bean;

/**
 * One row of the single-game list: the game and, when the user played it, the play summary.
 */
public class SingleGameListItem {
    public GameInfo dataItem;
    public GamePlayInfo playInfo;

    public SingleGameListItem() {
    }

    public SingleGameListItem(GameInfo dataItem) {
        this.dataItem = dataItem;
    }

    public String getGameId() {
        return dataItem != null ? dataItem.getGid() : null;
    }
}

/*
 * Receives a single-game list request's outcome: a sorted list, a failure, or nothing new to show.
 */
package com.yy.game.gamemodule.simplegame.single.list.request;

import com.yy.hiyo.game.base.bean.SingleGameListItem;

import java.util.List;

/**
 * <p>单人游戏列表请求回调</p>
 *
 */
public interface SingleGameListCallback {

    void onSuccess(List<SingleGameListItem> list);

    void onError(Exception e);

    void onEmpty();
}

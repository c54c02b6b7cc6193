/*
 * Callback that receives a batch of BarrageInfo items in one list.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

import com.yy.hiyo.game.base.BarrageInfo;

import java.util.List;

public interface BarrageListener {
    void onBarrageReceived(List<BarrageInfo> list);
}

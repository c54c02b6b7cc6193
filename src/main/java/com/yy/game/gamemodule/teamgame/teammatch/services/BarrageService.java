/*
 * Barrage contract keyed by game id: it adds and clears barrages, exposes default and current
 * barrage data, and notifies registered BarrageListeners, with release for teardown.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

import com.yy.game.gamemodule.teamgame.teammatch.module.TeamGameBarrageController;
import com.yy.hiyo.game.base.BarrageInfo;

public interface BarrageService {
    void addBarrage(String gameId, BarrageInfo info);

    void clearBarrages(String gameId);

    TeamGameBarrageController.DefaultBarrages getDefaultBarrages();

    TeamGameBarrageController.BarrageData getBarrageData();

    void addListener(BarrageListener listener);
    void removeListener(BarrageListener listener);

    /** 释放 */
    void release();
}

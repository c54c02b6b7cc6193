/*
 * Receives the reply holding a game's default barrage texts.
 */
package com.yy.hiyo.game.service.callback;

import com.yy.hiyo.game.base.DefaultBarrageResBean;

/**
 * Receives a game's preset barrage texts.
 */
public interface IGameMessageBarrageListener {
    void onMessageBarrageRes(DefaultBarrageResBean bean);
}

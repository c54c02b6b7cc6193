/*
 * Receives the invite whose waiting time ran out.
 */
package com.yy.hiyo.game.service.callback;

import com.yy.hiyo.game.base.bean.GameInviteData;

/**
 * Told when a pending game invite times out.
 */
public interface IGameInviteTimeoutListener {
    void onGameInviteTimeout(GameInviteData gameInviteData);
}

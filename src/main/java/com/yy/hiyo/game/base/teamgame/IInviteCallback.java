package com.yy.hiyo.game.base.teamgame;

/**
 * Clicks in the team invite list.
 */
public interface IInviteCallback {
    void onInviteClick(InviteFriendData data);

    void onHagoClick();

    void onSharePlatformClick(int platform);
}

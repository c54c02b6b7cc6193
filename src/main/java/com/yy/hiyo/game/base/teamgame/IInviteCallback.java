/*
 * Listener for the team invite list. The send-invite and dismiss hooks have empty defaults, so
 * implementers override only the ones they need.
 */
package com.yy.hiyo.game.base.teamgame;

/**
 * Clicks in the team invite list.
 */
public interface IInviteCallback {
    void onInviteClick(InviteFriendData data);

    void onHagoClick();

    void onSharePlatformClick(int platform);

    /** The invite button of a friend in the list. */
    default void onSendInviteClick(InviteFriendData data) {
    }

    /** The invite panel closed. */
    default void onDismissPanel() {
    }
}

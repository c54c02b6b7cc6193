/*
 * Callbacks for IM game invites: one when an invite message arrives, one when the invited game
 * cannot be played on this client, and a nested one for when an invite stops being valid.
 */
package com.yy.hiyo.game.service.callback;

import com.yy.appbase.im.GameMessageModel;

/**
 * Listener of IM game invites.
 */
public interface IIMGameInviteListener {
    /** A game invite message arrived. */
    void onGameInviteArrived(GameMessageModel message);

    /** The received invite is for a game this app version cannot play. */
    void onGameInviteIncompatibled();

    /** Told when a received invite becomes invalid (cancelled, expired). */
    interface IGameInviteInvalidListener {
        void onGameInviteInvalid(long uid, String gid, String roomId);
    }
}

/*
 * Mutable holder for one invite request from a game group; only the type is set at construction.
 */
package com.yy.hiyo.game.base.teamgame;

/**
 * An invite request from a game group: 1 invite a friend, 2 in-app friends entrance, 3 share to a
 * platform.
 */
public class GameGroupInviteInfo {
    public int inviteType;
    public int platform;
    public InviteFriendData mInviteFriendData;

    public GameGroupInviteInfo(int inviteType) {
        this.inviteType = inviteType;
    }

    @Override
    public String toString() {
        // Leaves out mInviteFriendData, so logs show just the type and the platform.
        return "GameGroupInviteInfo{type=" + inviteType + ", platform=" + platform + "}";
    }
}

/*
 * List entry wrapping an InviteFriendData, which reports view type 0 to the adapter.
 */
package com.yy.hiyo.game.base.teamgame;

/**
 * Friend entry of the team invite list (view type 1).
 */
public class InviteFriendItem extends InviteItem<InviteFriendData> {
    public static final int TYPE = 0;

    public InviteFriendItem(InviteFriendData data) {
        super(data);
    }

    @Override
    public Integer type() {
        return TYPE;
    }
}

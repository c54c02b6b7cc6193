/*
 * List entry wrapping an InviteEntrance, which reports view type 1 to the adapter.
 */
package com.yy.hiyo.game.base.teamgame;

/**
 * Entrance entry of the team invite list (view type 3).
 */
public class InviteEntranceItem extends InviteItem<InviteEntrance> {
    public static final int TYPE = 1;

    public InviteEntranceItem(InviteEntrance data) {
        super(data);
    }

    @Override
    public Integer type() {
        return TYPE;
    }
}

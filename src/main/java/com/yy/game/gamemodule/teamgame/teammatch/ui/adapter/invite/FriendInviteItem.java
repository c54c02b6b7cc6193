/*
 * Wraps an InviteFriendData as an invite list item of view type 2, the only type
 * InviteFriendAdapter builds a holder for.
 */
package com.yy.game.gamemodule.teamgame.teammatch.ui.adapter.invite;

import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.base.teamgame.InviteItem;

public class FriendInviteItem extends InviteItem<InviteFriendData> {
    public FriendInviteItem(InviteFriendData data) {
        super(data);
    }

    @Override
    public Integer type() {
        return 2;
    }
}

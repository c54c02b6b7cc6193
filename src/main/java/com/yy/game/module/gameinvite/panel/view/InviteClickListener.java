/*
 * Receives taps on the invite buttons, one method for channel rows and one for friend rows, with
 * the tapped item.
 */
package com.yy.game.module.gameinvite.panel.view;

import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;

public interface InviteClickListener {
    void onChannelClick(ChannelInviteItem data);
    void onFriendClick(FriendInviteItem data);
}

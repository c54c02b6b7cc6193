/*
 * Carries list results to the panel: the friend list, the channel list, an empty result, or a
 * status change for one position.
 */
package com.yy.game.module.gameinvite.panel.view;

import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;

import java.util.List;

public interface InviteListCallback {
    void updateRange(int position, int status);

    void showNoData();

    void showFriends(List<FriendInviteItem> presenterList);

    void showChannels(List<ChannelInviteItem> items);
}

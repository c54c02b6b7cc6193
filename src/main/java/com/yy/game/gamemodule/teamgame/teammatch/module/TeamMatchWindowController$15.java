package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.gamemodule.teamgame.teammatch.ui.TeamMatchPanel;
import com.yy.game.module.gameinvite.panel.GameSharePanel;
import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.game.module.gameinvite.panel.view.InviteClickListener;
import com.yy.hiyo.game.base.teamgame.IInviteCallback;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;

/**
 * Routes invite actions from the match screen to the window controller.
 */
class TeamMatchWindowController$15 implements IInviteCallback {
    final TeamMatchWindowController this$0;

    TeamMatchWindowController$15(TeamMatchWindowController teamMatchWindowController) {
        this.this$0 = teamMatchWindowController;
    }

    @Override
    public void onInviteClick(InviteFriendData inviteFriendData) {
        this.this$0.handleInviteFriend(inviteFriendData);
    }

    @Override
    public void onSharePlatformClick(int i) {
        this.this$0.shareToChannel(i);
    }

    @Override
    public void onHagoClick() {
        // Every service the invite panel relies on must be present; otherwise the tap does
        // nothing.
        if (this.this$0.teamServiceManager != null && this.this$0.teamServiceManager.getInviteService() != null) {
            if (this.this$0.teamMatchView == null) {
                return;
            }
            // The panel style depends on whether the match view is a TeamMatchPanel.
            GameSharePanel sharePanel = this.this$0.teamServiceManager.getInviteService().createInvitePanel(this.this$0.teamMatchView instanceof TeamMatchPanel, this.this$0.mContext, this.this$0.gameInfo.gid, true);
            sharePanel.setRoomInfo(new InviteClickListener() {
                @Override
                public void onFriendClick(FriendInviteItem friendInviteItem) {
                    // A friend pick goes back through this controller's invite callback, the same
                    // path as a direct invite click.
                    TeamMatchWindowController$15.this.this$0.inviteCallback.onInviteClick(friendInviteItem.inviteData);
                }

                @Override
                public void onChannelClick(ChannelInviteItem channelInviteItem) {
                    TeamMatchWindowController$15.this.this$0.handleInviteChannel(channelInviteItem.channel);
                }
            });
            ((DefaultWindow) this.this$0.getCurrentWindow()).getPanelLayer().showPanel(sharePanel, true);
        }
    }
}

/*
 * Adapts the invite callback interface onto TeamMatchWindowController. A direct invite and a
 * platform share go straight to the controller. The in-app entry builds a share panel from the
 * controller's invite service and shows it on the current window. Every controller field is read
 * when the tap happens, not when the callback is built, so the panel reflects the view and game
 * present at that moment.
 */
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
class InviteActionCallback implements IInviteCallback {
    /**
     * The controller every action is forwarded to; its services, view and game info are read from
     * it on each tap.
     */
    final TeamMatchWindowController controller;

    InviteActionCallback(TeamMatchWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onInviteClick(InviteFriendData data) {
        this.controller.handleInviteFriend(data);
    }

    @Override
    public void onSharePlatformClick(int platform) {
        this.controller.shareToChannel(platform);
    }

    @Override
    public void onHagoClick() {
        // Every service the invite panel relies on must be present; otherwise the tap does
        // nothing.
        if (this.controller.teamServiceManager != null && this.controller.teamServiceManager.getInviteService() != null) {
            if (this.controller.teamMatchView == null) {
                return;
            }
            // The panel style depends on whether the match view is a TeamMatchPanel.
            GameSharePanel sharePanel = this.controller.teamServiceManager.getInviteService().createInvitePanel(this.controller.teamMatchView instanceof TeamMatchPanel, this.controller.mContext, this.controller.gameInfo.gid, true);
            sharePanel.setRoomInfo(new InviteClickListener() {
                @Override
                public void onFriendClick(FriendInviteItem data) {
                    // A friend pick goes back through this controller's invite callback, the same
                    // path as a direct invite click.
                    controller.inviteCallback.onInviteClick(data.inviteData);
                }

                @Override
                public void onChannelClick(ChannelInviteItem data) {
                    // A channel pick goes straight to the controller's channel handler instead of
                    // through the invite callback.
                    controller.handleInviteChannel(data.channel);
                }
            });
            ((DefaultWindow) this.controller.getCurrentWindow()).getPanelLayer().showPanel(sharePanel, true);
        }
    }
}

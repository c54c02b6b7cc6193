/*
 * Bundles the invite-friend container and the share config that setModeList reads alongside the
 * modes. Both fields start null and stay null until set. The window treats a null share config as
 * no share row and a null container as no friend-list binding.
 */
package com.yy.game.gamemodule.teamgame.modecenter.model;

import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.hiyo.game.base.config.GameShareConfig;

/**
 * What the mode list shows besides the modes: the friends that can be invited and the share
 * config.
 */
public class ModeCenterInfo {
    private TeamInviteServicesController.InviteFriendContainer inviteFriendContainer;
    private GameShareConfig shareConfig;

    public TeamInviteServicesController.InviteFriendContainer getInviteFriendContainer() {
        return inviteFriendContainer;
    }

    public void setInviteFriendContainer(TeamInviteServicesController.InviteFriendContainer container) {
        this.inviteFriendContainer = container;
    }

    public GameShareConfig getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(GameShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }
}

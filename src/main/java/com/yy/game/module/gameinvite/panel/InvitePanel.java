/*
 * Sets what a game invite panel shows: the container of friends to invite, the listener that hears
 * invite clicks, and which users are already chosen.
 */
package com.yy.game.module.gameinvite.panel;

import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.game.module.gameinvite.panel.view.InviteClickListener;

import java.util.Set;

/**
 * A panel for inviting friends and channels to a game (the GameSharePanel is one): it shows the
 * friends of an invite container, marks the already chosen users and reports clicks.
 */
public interface InvitePanel {

    void setInviteContainer(TeamInviteServicesController.InviteFriendContainer container);

    void setRoomInfo(InviteClickListener inviteListener);

    /**
     * Takes the uids of the users to show as already chosen.
     */
    void updateSelected(Set<Long> uids);
}

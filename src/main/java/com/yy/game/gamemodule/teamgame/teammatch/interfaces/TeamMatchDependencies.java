/*
 * Gives team-match code a share service and the invite details for the current invite.
 */
package com.yy.game.gamemodule.teamgame.teammatch.interfaces;

import com.yy.game.gamemodule.teamgame.teammatch.model.invite.InviteInfo;
import com.yy.hiyo.share.base.IIntlShareService;

public interface TeamMatchDependencies {
    IIntlShareService getShareService();

    InviteInfo getInviteInfo();
}

/*
 * Invite contract for team games. It shows and hides an invite panel, or creates a GameSharePanel
 * for a context and game id, and opens invite dialogs by type. Invites go out either through
 * inviteFriend or through an IGameTeamInviteService that the caller passes to sendInvite. Sending
 * and the dialog each have a variant that also takes a count. setInviteData accepts an InviteInfo,
 * such as the one GameInfoProvider.getInviteData builds, and registerInviteListener takes a
 * game-selection listener.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

import android.content.Context;

import com.yy.game.gamemodule.teamgame.teammatch.interfaces.GameSelectListener;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.game.gamemodule.teamgame.teammatch.model.invite.InviteInfo;
import com.yy.game.module.gameinvite.panel.GameSharePanel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.config.GameShareConfig;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.service.IGameTeamInviteService;

public interface InviteService {

    /**展示邀请面板**/
    void showInvitePanel();

    void hideInvitePanel();


    /**发送邀请**/
    void inviteFriend(String gid, GameInfo gameInfo,int count);

    /**发送邀请，外部传入IGameTeamInviteService**/
    void sendInvite(IGameTeamInviteService service, String gid, GameInfo gameInfo, InviteFriendData data);

    /**
     * Same arguments as sendInvite, plus a game count.
     */
    void sendInviteWithCount(IGameTeamInviteService service, String gid, GameInfo gameInfo, InviteFriendData data, int gameCnt);

    TeamInviteServicesController.InviteFriendContainer getInviteContainer();

    GameSharePanel createInvitePanel(boolean createRoom, Context context, String gameId, boolean isFirstTime);

    GameShareConfig getShareConfig();

    void setInviteData(InviteInfo inviteInfo);

    void showInviteDialog(Context context, int type, GameInfo gameInfo, String gid);

    /** 组队邀请弹窗**/
    void showInviteDialogWithCount(Context context, int type, GameInfo gameInfo, String gid,int count);

    void registerInviteListener(GameSelectListener onGameSelectListener);
}

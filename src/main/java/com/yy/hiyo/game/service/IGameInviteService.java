/*
 * Declares the store of pending game invites keyed by pkId, plus getters for the pk, team,
 * IM-message and channel invite services. An invite is added with both uids, its state and time.
 * It is then checked or removed by pkId, or listed for a pair of users. Listeners learn of new,
 * timed-out and invalid invites.
 */
package com.yy.hiyo.game.service;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInviteData;
import com.yy.hiyo.game.service.callback.IGameInviteTimeoutListener;
import com.yy.hiyo.game.service.callback.IIMGameInviteListener;

import java.util.List;

/**
 * Game invites: the list of pending invites and the per-kind invite services.
 */
public interface IGameInviteService {
    IPkGameInviteService getPkGameInviteService();

    IGameTeamInviteService getGameTeamInviteService();

    /** The adapter of the team window's invite list (friends and share entrances). */
    com.yy.hiyo.game.base.teamgame.ITeamInviteAdapter createTeamInviteAdapter();

    IMsgInviteService getMsgInviteService();

    IGameInviteToChannelService getGameInviteToChannelService();

    /**
     * pkId is the key later used by removeGameInvite and isGameInviteExist.
     */
    void addGameInvite(GameInfo gameInfo, long selfUid, long targetUid, String pkId, int state, long time,
                       int gameTemplate, boolean isGoldGame);

    void removeGameInvite(String pkId);

    boolean isGameInviteExist(String pkId);

    void cancelSendInvite(long targetUid);

    List<GameInviteData> getInviteList(long selfUid, long targetUid);

    void registerGameInviteListener(IIMGameInviteListener listener);

    void unRegisterGameInviteListener(IIMGameInviteListener listener);

    void registerGameInviteTimeoutListener(IGameInviteTimeoutListener listener);

    void registerGameInviteInvalidListener(IIMGameInviteListener.IGameInviteInvalidListener listener);

    void unRegisterGameInviteInvalidListener(IIMGameInviteListener.IGameInviteInvalidListener listener);
}

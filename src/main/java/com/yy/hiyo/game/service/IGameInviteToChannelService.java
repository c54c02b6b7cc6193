/*
 * Sends a team game's invite into a channel and checks whether that team's channel needs
 * recovering.
 */
package com.yy.hiyo.game.service;

/**
 * Invites a channel (voice room) to join a team game.
 */
public interface IGameInviteToChannelService {
    void sendGameInviteToChannel(String teamId, String gid, String cid, String gameName);

    void checkNeedRecoveryChannel(String teamId);
}

package com.yy.hiyo.game.service;

import com.yy.hiyo.game.base.GameMsgBean;

/**
 * Game invites sent as IM messages.
 */
public interface IMsgInviteService {
    /** Sends the game invite a game asked for as an IM message. */
    void inviteGame(GameMsgBean bean);
}

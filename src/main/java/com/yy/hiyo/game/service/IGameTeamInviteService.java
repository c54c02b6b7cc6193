package com.yy.hiyo.game.service;

import com.yy.appbase.callback.ICommonCallback;

/**
 * Team-game invites over IM.
 */
public interface IGameTeamInviteService {
    /** Invites uid over IM to team teamId of game gid (count = team size). */
    void teamInviteByIm(String gid, String teamId, int count, long uid);

    /** The IM's team-game invite of targetUid: the server makes a team for it, answered with its id (the invite's pkId). */
    void teamImInviteReq(String gid, long targetUid, ICommonCallback<String> callback);

    /** Cancels the IM invite pkId sent to targetUid. */
    void teamImCancelInviteReq(String gid, String pkId, long targetUid, ICommonCallback<Object> callback);

    /** Answers the IM invite of inviterUid to team teamId; an accept opens the team window in that team. */
    void teamImAcceptReq(String gid, String teamId, long inviterUid, boolean accept, ICommonCallback<String> callback);
}

package com.yy.hiyo.game.service;

import com.yy.appbase.callback.ICommonCallback;

/**
 * Team-game invites over IM.
 */
public interface IGameTeamInviteService {
    /** Invites uid over IM to team teamId of game gid (count = team size). */
    void teamInviteByIm(String gid, String teamId, int count, long uid);

    /** Cancels the IM invite pkId sent to targetUid; the default only answers the callback. */
    default void teamImCancelInviteReq(String gid, String pkId, long targetUid, ICommonCallback<Object> callback) {
        if (callback != null) {
            callback.onSuccess(pkId);
        }
    }
}

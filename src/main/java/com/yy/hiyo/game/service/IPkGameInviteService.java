/*
 * Declares the IM pk invite requests, which are send, cancel and accept, each reporting through an
 * IIMPKGameListener. It also registers a listener for pk invite pushes, removed with
 * unregisterPKGameNotify.
 */
package com.yy.hiyo.game.service;

import com.yy.hiyo.game.base.IMGameCancelReqBean;
import com.yy.hiyo.game.base.IMGameReqBean;
import com.yy.hiyo.game.base.IMPKAcceptReqBean;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;

/**
 * IM pk invites: send, cancel, answer, and the invite pushes.
 */
public interface IPkGameInviteService {
    void pkGameReq(IMGameReqBean bean, IIMPKGameListener listener);

    void pkGameCancelReq(IMGameCancelReqBean bean, String gameId, IIMPKGameListener listener);

    void pkGameImPkAcceptReq(IMPKAcceptReqBean bean, IIMPKGameListener listener);

    void registerPKGameNotify(IIMPKGameListener callback);

    void unregisterPKGameNotify(IIMPKGameListener callback);
}

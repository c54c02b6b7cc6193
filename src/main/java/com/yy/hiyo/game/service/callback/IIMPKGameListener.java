/*
 * Receives the answers to the user's own pk invite requests (invite, accept, cancel, failure) and
 * pushes about pk invites. Every method has an empty default, so an implementer overrides only the
 * steps it handles.
 */
package com.yy.hiyo.game.service.callback;

import com.yy.hiyo.game.base.BaseGameReqBean;
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean;
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean;
import com.yy.hiyo.game.base.IMGamePkNotifyBean;
import com.yy.hiyo.game.base.IMGameResBean;
import com.yy.hiyo.game.base.IMPKAcceptResBean;

/**
 * Answers and pushes of IM pk invites; each step is ignored unless overridden.
 */
public interface IIMPKGameListener {
    default void onPkGameImPkRes(IMGameResBean param) {
    }

    default void onPkAcceptRes(IMPKAcceptResBean param) {
    }

    default void onPkCancelRes() {
    }

    /**
     * Gets the request bean that failed rather than an answer.
     */
    default void onPkFail(BaseGameReqBean param) {
    }

    default void onPKGameNotify(IMGamePkNotifyBean param) {
    }

    default void onPKGameAccptNotify(IMGamePkAcceptNotifyBean param) {
    }

    default void onPKGameCancelNotify(IMGamePkCancelNotifyBean param) {
    }
}

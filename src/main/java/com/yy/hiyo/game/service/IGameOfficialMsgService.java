/*
 * Declares subscribing to and unsubscribing from a game's official sub-account, a subscribe dialog
 * for a game, and fetching the user's sub-account info. Results come back through
 * SubscribeOfficialMsgCallback or an ICommonCallback.
 */
package com.yy.hiyo.game.service;

import com.yy.appbase.callback.ICommonCallback;

import net.ihago.base.api.subaccount.GetMySubAccountInfoResp;

/**
 * Subscription to a game's official account (its message sub-account).
 */
public interface IGameOfficialMsgService {
    void subscribe(String subAccountId, SubscribeOfficialMsgCallback callback);

    void showSubscribeDialog(String gameId, SubscribeOfficialMsgCallback callback, int triggerType);

    void unSubscribe(String subAccountId, String gameId, SubscribeOfficialMsgCallback callback);

    void getSubAccountInfo(String gameId, ICommonCallback<GetMySubAccountInfoResp> callback);
}

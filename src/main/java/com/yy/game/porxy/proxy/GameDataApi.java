/*
 * sendProxyData carries a game's header and body bytes outward with an rpcContext. receiveData
 * hands incoming header and body bytes to the game named by context.
 */
package com.yy.game.porxy.proxy;

import com.yy.game.cocos2d.GameRouteInfo;

/**
 * Game data relayed between the game and its server through the app's proxy connection.
 */
public interface GameDataApi {
    void sendProxyData(String context, byte[] headData, byte[] bodyData, String rpcContext);

    void receiveData(String context, byte[] headData, byte[] bodyData);

    void notifyChannelStateChanged(String context, long seqId, int state);

    void registerProxyNotify();

    void setNetMetricsMonitor(GameRouteInfo gameRouteInfo);
}

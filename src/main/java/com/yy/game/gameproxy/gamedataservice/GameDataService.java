/*
 * Moves game network data between the game and GameProxyModel. Outgoing sends, notify registration
 * and the metrics monitor are delegated to the shared GameProxyModel.instance. Received payloads
 * and channel state changes are wrapped in a parameter map and pushed to the game through the
 * inherited event sender, always with serialize count 0.
 */
package com.yy.game.gameproxy.gamedataservice;

import com.yy.framework.core.Environment;
import com.yy.game.cocos2d.GameProxyModel;
import com.yy.game.cocos2d.GameRouteInfo;
import com.yy.game.gameproxy.GameProxyController;
import com.yy.game.porxy.ProxyContext;
import com.yy.game.porxy.proxy.GameDataApi;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：</p>
 * app传递数据到游戏接口实现类
 */
@Deprecated
public class GameDataService extends GameProxyController implements GameDataApi {

    public GameDataService(Environment environment, ProxyContext proxyContext) {
        super(environment, proxyContext);
    }

    @Override
    public void sendProxyData(String context, byte[] headData, byte[] bodyStr, String rpcContext) {
        // Bytes and rpcContext go straight to the shared model; this method neither copies nor
        // checks them.
        GameProxyModel.instance.proxySend(context, headData, bodyStr, rpcContext);
    }

    /**
     * 接收数据回调
     */
    @Override
    public void receiveData(String context, byte[] headData, byte[] bodyStr) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("context", context);
        eventParams.put("header", headData);
        eventParams.put("body", bodyStr);
        // Header and body are put in the map as raw byte arrays, and no seqId is attached, unlike
        // notifyChannelStateChanged, which forwards the caller's seqId and state.
        getGameEventSender().sendEvent("appReceiveData", eventParams, 0);
    }

    /**
     * 通道状态改变
     *
     * @param context 回调标识
     * @param seqId   seqId
     * @param state   状态
     */
    @Override
    public void notifyChannelStateChanged(String context, long seqId, int state) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("context", context);
        eventParams.put("seqId", seqId);
        eventParams.put("state", state);
        getGameEventSender().sendEvent("appChannelStateChanged", eventParams, 0);
    }

    @Override
    public void registerProxyNotify() {
        GameProxyModel.instance.registerGameProxyNotify();
    }

    @Override
    public void setNetMetricsMonitor(GameRouteInfo gameRouteInfo) {
        GameProxyModel.instance.setNetMetricsMonitor(gameRouteInfo);
    }
}

/*
 * Pushes app-side notifications into the game by building a fresh parameter map and handing it to
 * the event sender inherited from GameProxyController. Ready, exit and generic app events each
 * carry the caller's context plus a new sequence number from AppCallGameConfig. The one exception
 * is the pk-exit action, which goes out with an empty map. Return-code reports do not go to the
 * game at all; they are passed straight to HiidoStatis.
 */
package com.yy.game.gameproxy.gamebaseservice;

import com.yy.appbase.service.cocosproxy.IGameCallAppFunction;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.game.gameproxy.GameProxyController;
import com.yy.game.gameproxy.GameProxyDef;
import com.yy.game.gameproxy.appcallgame.AppCallGameConfig;
import com.yy.game.porxy.ProxyContext;
import com.yy.game.porxy.proxy.AppCallGameApi;
import com.yy.hiyo.game.base.protocol.IGameLifeCallBack;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>描述：</p>
 * app调用游戏接口实现类
 */
@Deprecated
public class AppCallGameService extends GameProxyController implements AppCallGameApi {

    private final ConcurrentHashMap<Integer, IGameCallAppFunction> callAppFunctions
            = new ConcurrentHashMap<>();

    private Set<IGameLifeCallBack> lifeCallBacks = new HashSet<>();

    public AppCallGameService(Environment environment, ProxyContext proxyContext) {
        super(environment, proxyContext);
    }

    @Override
    public void notifyGameReady(String context) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("context", context);
        //seqId
        eventParams.put("seqId", AppCallGameConfig.getInstance().uniqueSeq());
        // The map is built anew on every call, so nothing is shared between notifications; the
        // event name is appGameReady and the default serialize count is used.
        getGameEventSender().sendEvent("appGameReady", eventParams, GameProxyDef.DEFAULT_SERIALIZE_NUM);
    }

    @Override
    public void notifyGameExit(String context) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("context", context);
        //seqId
        eventParams.put("seqId", AppCallGameConfig.getInstance().uniqueSeq());
        getGameEventSender().sendEvent("appGameExit", eventParams, GameProxyDef.DEFAULT_SERIALIZE_NUM);
    }

    @Override
    public void sendAppEvent(String context, String action) {
        Map<String, Object> eventParams = new HashMap<>();
        // Only an action exactly equal to hg.pkExit.notify skips both keys and is sent with an
        // empty parameter map; every other action gets the context and a newly drawn seqId.
        if (!StringUtils.equal(action, "hg.pkExit.notify")) {
            // pk退出通知不携带context和seqId
            eventParams.put("context", context);
            //seqId
            eventParams.put("seqId", AppCallGameConfig.getInstance().uniqueSeq());
        }
        getGameEventSender().sendEvent(action, eventParams, GameProxyDef.DEFAULT_SERIALIZE_NUM);
    }

    @Override
    public void reportReturnCode(String uri, int time, int returnCode) {
        // The int return code is turned into its decimal string before reporting, e.g. 404 becomes
        // "404"; uri and time are passed through unchanged.
        HiidoStatis.reportReturnCode(uri, time, String.valueOf(returnCode));
    }

}

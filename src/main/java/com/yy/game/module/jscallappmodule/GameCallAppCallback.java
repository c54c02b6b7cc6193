/*
 * One instance per JS call, holding that call's context and sequence id. callGame answers through
 * callGameFunction under the type set by setEventCallback. notifyGame wraps a JSON string and the
 * same id into a map and sends it with appCallGameWithType, named by the define's string form. A
 * callback built with a null proxy drops both kinds of message without logging.
 */
package com.yy.game.module.jscallappmodule;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.logger.MLog;
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.service.ICocosProxyService;

import java.util.HashMap;
import java.util.Map;

/**
 * The reply channel of one JS call of a (non-web) game: replies go back through the cocos proxy
 * to the call's context and sequence id, under the handler's event callback type; notifications
 * go as typed app -> game messages.
 */
public class GameCallAppCallback implements IComGameCallAppCallBack {
    private static final String TAG = "GameCallAppCallback";
    private final String context;
    private final long seqId;
    private final ICocosProxyService proxy;
    /**
     * Must be set before callGame; while it is null, callGame logs an error and sends nothing.
     */
    private CocosProxyType eventCallback;

    public GameCallAppCallback(String context, long seqId, ICocosProxyService proxy) {
        this.context = context;
        this.seqId = seqId;
        this.proxy = proxy;
    }

    /** The type the reply is sent under. */
    public void setEventCallback(CocosProxyType eventCallback) {
        this.eventCallback = eventCallback;
    }

    public CocosProxyType getEventCallback() {
        return eventCallback;
    }

    public String getContext() {
        return context;
    }

    @Override
    public long getId() {
        return seqId;
    }

    @Override
    public void callGame(Object obj) {
        if (proxy == null) {
            return;
        }
        if (eventCallback == null) {
            MLog.error(TAG, "callGame without callback type, context:%s, seq:%d", context, seqId);
            return;
        }
        // A null result is sent as an empty string, so the game still gets a reply for its
        // sequence id.
        proxy.callGameFunction(context, seqId, eventCallback, obj == null ? "" : obj);
    }

    @Override
    public void notifyGame(String json, AppNotifyGameDefine define) {
        if (proxy == null || define == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The payload is {data, id}. For example, a null json and seqId 7 give data "" and id 7.
        params.put("data", json == null ? "" : json);
        params.put("id", seqId);
        // The type name is String.valueOf(define), and the last argument is always 0.
        proxy.appCallGameWithType(String.valueOf(define), params, 0);
    }
}

/*
 * Answers the network query from the ConnectivityManager's active NetworkInfo, reporting whether
 * it is connected and a coarse type, and replies on the callback type.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.base.env.RuntimeContext;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers whether the network is available and its type (wifi, mobile, none).
 */
public class NetworkStateHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.getNetworkState";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getNetworkState.callback";
    }

    @Override
    public CocosProxyType getEvent() {
        return null;
    }

    @Override
    public CocosProxyType getEventCallback() {
        return null;
    }

    @Override
    public <E> void callApp(E reqJson, IComGameCallAppCallBack callback) {
        try {
            JSONObject r = new JSONObject();
            Context ctx = RuntimeContext.sApplicationContext;
            // Each lookup yields null when the step before it is missing, so no context, no
            // service or no active network all end as not available.
            ConnectivityManager cm = ctx == null ? null : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean available = info != null && info.isConnected();
            r.put("available", available);
            String type = "none";
            // info is non-null here because available is only true with a connected info. Any
            // connected type other than Wi-Fi, for example Ethernet, is reported as mobile.
            if (available) {
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
            r.put("networkType", type);
            reply(callback, r);
        } catch (Exception e) {
            // A failure is only logged, and the game receives no reply.
            com.yy.base.logger.MLog.error("NetworkStateHandler", e);
        }
    }
}

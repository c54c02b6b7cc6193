/*
 * Answers the device query from Build constants and, when an application context exists, from the
 * display metrics, then replies on the callback type.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.yy.base.env.RuntimeContext;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the device's brand, model, system version and screen size.
 */
public class GetDeviceInfoHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.getDeviceInfo";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getDeviceInfo.callback";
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
            r.put("brand", Build.BRAND);
            r.put("model", Build.MODEL);
            // system carries a text prefix, so release 13 gives "Android 13", while sdkInt gives
            // the API level as a number that can be compared.
            r.put("system", "Android " + Build.VERSION.RELEASE);
            r.put("sdkInt", Build.VERSION.SDK_INT);
            Context ctx = RuntimeContext.sApplicationContext;
            // Without a context the screen keys are left out rather than set to zero, so the game
            // must treat them as optional.
            if (ctx != null) {
                DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                r.put("screenWidth", dm.widthPixels);
                r.put("screenHeight", dm.heightPixels);
                // pixelRatio is the display density scale, for example 3.0 when one dp spans three
                // pixels; width and height are in physical pixels.
                r.put("pixelRatio", dm.density);
            }
            reply(callback, r);
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("GetDeviceInfoHandler", e);
        }
    }
}

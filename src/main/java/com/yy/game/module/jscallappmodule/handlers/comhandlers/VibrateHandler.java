/*
 * Handles "hg.vibrate": reads duration from the request, vibrates through the system Vibrator
 * service of the application context, and replies with a code saying whether the device could
 * vibrate. The handler keeps no state between calls.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;
import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.content.Context;
import android.os.Vibrator;

import com.yy.base.env.RuntimeContext;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Vibrates the device for {duration} ms (default 15).
 */
public class VibrateHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.vibrate";
    }

    @Override
    public String getTypeCallback() {
        return "hg.vibrate.callback";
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
            JSONObject req = parse(reqJson);
            // duration falls back to 15 ms when the request has no such key.
            long duration = req.optLong("duration", 15L);
            Context ctx = RuntimeContext.sApplicationContext;
            Vibrator vibrator = ctx == null ? null : (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            JSONObject r = new JSONObject();
            if (vibrator != null && vibrator.hasVibrator()) {
                // Math.max keeps the length at least 1 ms: duration 0 or -5 both vibrate for 1 ms,
                // while 40 stays 40.
                vibrator.vibrate(Math.max(1L, duration));
                r.put("code", 0);
            } else {
                // -1 covers a missing application context, a missing vibrator service and hardware
                // without a vibrator.
                r.put("code", -1);
            }
            reply(callback, r);
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("VibrateHandler", e);
        }
    }
}

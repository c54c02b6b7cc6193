/*
 * Gives games a string key/value store in one private SharedPreferences file. The request's action
 * chooses set, remove or read, and every outcome replies on the callback type with a code: -1 for
 * bad input, or 0 with the key echoed.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;
import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Key/value storage of games: {action: set|get|remove, key, value}, kept in SharedPreferences.
 */
public class StorageHandler implements IGameCallAppHandler {
    /**
     * Name of the preferences file; every caller shares it, so two callers using the same key read
     * and overwrite one entry.
     */
    static final String PREFS = "game_js_storage";

    @Override
    public String getType() {
        return "hg.storage";
    }

    @Override
    public String getTypeCallback() {
        return "hg.storage.callback";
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
            // A missing action means read, and any unrecognised action, for example "clear", is
            // also treated as a read.
            String action = req.optString("action", "get");
            String key = req.optString("key", "");
            JSONObject r = new JSONObject();
            Context ctx = RuntimeContext.sApplicationContext;
            // No context or an empty key stops here with code -1 and no storage access.
            if (ctx == null || key.isEmpty()) {
                r.put("code", -1);
                reply(callback, r);
                return;
            }
            SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if ("set".equals(action)) {
                // apply updates memory at once and writes to disk in the background, so a read
                // right after a set already sees the value; a missing value stores "".
                sp.edit().putString(key, req.optString("value", "")).apply();
            } else if ("remove".equals(action)) {
                sp.edit().remove(key).apply();
            } else {
                r.put("value", sp.getString(key, ""));
                // exists tells a stored empty string apart from an absent key, since both give
                // value "".
                r.put("exists", sp.contains(key));
            }
            r.put("code", 0);
            r.put("key", key);
            reply(callback, r);
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("StorageHandler", e);
        }
    }
}

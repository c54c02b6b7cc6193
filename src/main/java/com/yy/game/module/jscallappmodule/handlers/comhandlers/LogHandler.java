/*
 * Forwards a game log line to MLog at the requested level, under a tag prefixed with game_;
 * nothing is replied.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;

import com.yy.base.logger.MLog;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Writes a log line of the game ({level, tag, msg}) to the app log.
 */
public class LogHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.log";
    }

    @Override
    public String getTypeCallback() {
        return "hg.log.callback";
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
        JSONObject req = parse(reqJson);
        // The prefix keeps game lines apart in the app log, so tag ui becomes game_ui and a
        // missing tag becomes game_js.
        String tag = "game_" + req.optString("tag", "js");
        // msg falls back to a message key and then to an empty string.
        String msg = req.optString("msg", req.optString("message", ""));
        String level = req.optString("level", "info");
        // Levels are matched case-insensitively, and any unknown level, for example "trace", is
        // logged as info.
        if ("error".equalsIgnoreCase(level)) {
            MLog.error(tag, msg);
        } else if ("warn".equalsIgnoreCase(level)) {
            MLog.warn(tag, msg);
        } else if ("debug".equalsIgnoreCase(level)) {
            MLog.debug(tag, msg);
        } else {
            MLog.info(tag, msg);
        }
    }
}

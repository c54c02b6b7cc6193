/*
 * A runnable that parses its JSON, looks the game up by id through IGameInfoService, and hands the
 * result with the extra params to handler.joinGameOrGoHome. The result may be null.
 */
package com.yy.game.module.jscallappmodule;

import com.yy.base.logger.MLog;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Worker task of the legacy jumpToGame call: reads {gameId, params} and has the handler join that
 * game (or go home when the game is unknown or not valid).
 */
class JumpToGameTask implements Runnable {
    final CocosCallAppHandler handler;
    final String json;

    JumpToGameTask(CocosCallAppHandler handler, String json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        String gameId = "";
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            // "gameId" wins. "gid" is used only when gameId is absent, so {"gid":"x"} yields x.
            gameId = obj.optString("gameId", obj.optString("gid", ""));
            JSONObject p = obj.optJSONObject("params");
            if (p != null) {
                Iterator<String> keys = p.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // Values are copied as JSONObject returns them, so nested objects stay
                    // JSONObject and JSONArray.
                    params.put(k, p.get(k));
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged. The task goes on with what was read; if the JSON
            // itself is bad, the id stays empty.
            MLog.error("JumpToGameTask", "bad json %s", json);
        }
        GameInfo info = null;
        // Without an id or a service manager no lookup happens, and info stays null.
        if (!gameId.isEmpty() && handler.getServiceManager() != null) {
            IGameInfoService service = handler.getServiceManager().getService(IGameInfoService.class);
            info = service == null ? null : service.getGameInfoByGid(gameId);
        }
        // The looked-up info, possibly null, is passed as both the first and the third argument.
        handler.joinGameOrGoHome(info, null, info, params);
    }
}

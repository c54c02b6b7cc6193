/*
 * Answers the game-mode query with the mode from the GameInfo fixed at construction and replies on
 * the callback type.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the mode of the game being played.
 */
public class GameModeHandler implements IGameCallAppHandler {
    private final GameInfo gameInfo;

    public GameModeHandler(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public String getType() {
        return "hg.getGameMode";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getGameMode.callback";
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
            // -1 stands for an absent GameInfo, so the reply always carries a gameMode key, unlike
            // the info query, which drops its keys in that case.
            r.put("gameMode", gameInfo == null ? -1 : gameInfo.getGameMode());
            reply(callback, r);
        } catch (Exception e) {
            // If building or sending the reply throws, the failure is only logged and the game may
            // get no reply.
            com.yy.base.logger.MLog.error("GameModeHandler", e);
        }
    }
}

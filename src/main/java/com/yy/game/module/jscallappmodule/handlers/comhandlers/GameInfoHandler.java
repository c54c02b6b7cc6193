/*
 * Replies to the game's info query with gid, gameMode and version, all read from the GameInfo
 * fixed at construction, and sends the reply on the callback type.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the id, mode and version of the game being played.
 */
public class GameInfoHandler implements IGameCallAppHandler {
    private final GameInfo gameInfo;

    public GameInfoHandler(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public String getType() {
        return "hg.getGameInfo";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getGameInfo.callback";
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
            // A null GameInfo produces an empty object rather than an error, so the game must
            // treat every key as optional.
            if (gameInfo != null) {
                r.put("gid", gameInfo.getGid());
                r.put("gameMode", gameInfo.getGameMode());
                r.put("version", gameInfo.getModulerVer());
            }
            reply(callback, r);
        } catch (Exception e) {
            // If anything before the reply throws, the game gets no reply, only a log entry.
            com.yy.base.logger.MLog.error("GameInfoHandler", e);
        }
    }
}

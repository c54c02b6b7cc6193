package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import com.yy.base.logger.MLog;
import com.yy.game.gameproxy.GameProxyCallback;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * The game reports its load progress {progress}; it is kept and reported.
 */
public class GameLoadProgressHandler implements IGameCallAppHandler {
    private final GameProxyCallback proxyCallback;
    private volatile int lastProgress;

    public GameLoadProgressHandler(GameProxyCallback proxyCallback) {
        this.proxyCallback = proxyCallback;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    @Override
    public String getType() {
        return "hg.gameLoadProgress";
    }

    @Override
    public String getTypeCallback() {
        return "hg.gameLoadProgress.callback";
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
        lastProgress = req.optInt("progress", lastProgress);
        GameInfo info = proxyCallback == null ? null : proxyCallback.getGameInfo();
        String gid = info == null ? "" : info.getGid();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameLoadProgressHandler", "gid:%s progress:%d", gid, lastProgress);
        }
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", "game_load_progress")
                .put("gid", gid).put("progress", String.valueOf(lastProgress)));
    }

    static JSONObject parse(Object req) {
        if (req instanceof String && !((String) req).isEmpty()) {
            try {
                return new JSONObject((String) req);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    static void reply(IComGameCallAppCallBack callback, JSONObject result) {
        if (callback != null) {
            callback.callGame(result.toString());
        }
    }
}

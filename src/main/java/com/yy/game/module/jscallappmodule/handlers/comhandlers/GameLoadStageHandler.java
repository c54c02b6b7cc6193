/*
 * Base for handlers that each stand for one loading stage, given their type and analytics function
 * id by the subclass constructor. Each call computes the stage's progress through `progressOf`,
 * keeps it, logs it, reports it with the current game's id and answers the game with code 0.
 * Subclasses may override `progressOf` to work the progress out from the request and the previous
 * value.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;
import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.logger.MLog;
import com.yy.game.gameproxy.GameProxyCallback;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.json.JSONObject;

/**
 * A loading stage the game reports (its type, answered under type + ".callback"): the progress it
 * reaches is kept and reported with the game's id under the stage's function id.
 */
abstract class GameLoadStageHandler implements IGameCallAppHandler {
    private final GameProxyCallback proxyCallback;
    private final String type;
    private final String functionId;
    /**
     * Volatile so that a reader of `getLastProgress` on another thread sees the value the latest
     * call stored.
     */
    private volatile int lastProgress;

    GameLoadStageHandler(GameProxyCallback proxyCallback, String type, String functionId) {
        this.proxyCallback = proxyCallback;
        this.type = type;
        this.functionId = functionId;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    /** The progress this stage reaches; a stage that ends the loading reaches 100. */
    int progressOf(JSONObject req, int lastProgress) {
        // The default ignores both the request and the previous value.
        return 100;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTypeCallback() {
        return type + ".callback";
    }

    @Override
    public CocosProxyType getEvent() {
        // No engine proxy event: this handler is reached only through its type string.
        return null;
    }

    @Override
    public CocosProxyType getEventCallback() {
        return null;
    }

    @Override
    public <E> void callApp(E reqJson, IComGameCallAppCallBack callback) {
        JSONObject req = parse(reqJson);
        // Stored before reporting, so `getLastProgress` equals the value that was just reported.
        lastProgress = progressOf(req, lastProgress);
        GameInfo info = proxyCallback == null ? null : proxyCallback.getGameInfo();
        // With no callback or no game info the gid is an empty string, and the report is still
        // sent.
        String gid = info == null ? "" : info.getGid();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(getClass().getSimpleName(), "gid:%s progress:%d", gid, lastProgress);
        }
        // The progress is sent as a string property.
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id", functionId)
                .put("gid", gid).put("progress", String.valueOf(lastProgress)));
        // The game always gets `{"code":0}`, whatever progress was reached.
        reply(callback, new JSONObject(java.util.Collections.singletonMap("code", 0)));
    }
}

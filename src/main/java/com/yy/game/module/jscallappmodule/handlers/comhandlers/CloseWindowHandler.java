/*
 * Handles the game's request to close its window by replying code 0 on the callback type and then
 * running a close action that the host supplies through the constructor or the setter. Nothing is
 * read from the request.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;


import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Asks the app to close the game: the game is told to exit through the proxy's exit event.
 */
public class CloseWindowHandler implements IGameCallAppHandler {
    /**
     * Close action, which may stay null; the game then still gets a code 0 reply, but nothing
     * closes.
     */
    private Runnable onClose;

    public CloseWindowHandler() {
    }

    public CloseWindowHandler(Runnable onClose) {
        this.onClose = onClose;
    }

    /** What closing does (set by the game's host). */
    public void setOnClose(Runnable onClose) {
        this.onClose = onClose;
    }

    @Override
    public String getType() {
        return "hg.closeWindow";
    }

    @Override
    public String getTypeCallback() {
        return "hg.closeWindow.callback";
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
            r.put("code", 0);
            // The reply goes out before the close action runs, so the game receives it even if
            // closing tears the game down; an exception thrown by onClose is caught below and only
            // logged.
            reply(callback, r);
            if (onClose != null) {
                onClose.run();
            }
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("CloseWindowHandler", e);
        }
    }
}

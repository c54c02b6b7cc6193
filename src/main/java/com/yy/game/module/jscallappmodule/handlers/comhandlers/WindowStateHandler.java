/*
 * Handles "hg.getWindowState" by reading the ViewGroup of the GameContainer given at construction
 * and replying with its width, height and visibility. The request body is ignored, and nothing is
 * stored between calls.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.view.ViewGroup;

import com.yy.game.gamemodule.GameContainer;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the size and visibility of the game's container.
 */
public class WindowStateHandler implements IGameCallAppHandler {
    private final GameContainer container;

    public WindowStateHandler(GameContainer container) {
        this.container = container;
    }

    @Override
    public String getType() {
        return "hg.getWindowState";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getWindowState.callback";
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
            ViewGroup group = container == null ? null : container.getViewGroup();
            // Sizes are the view's laid-out pixels, so both read 0 when there is no container or
            // view, and also before the first layout pass.
            r.put("width", group == null ? 0 : group.getWidth());
            r.put("height", group == null ? 0 : group.getHeight());
            // isShown is false unless the view and all its ancestors are visible, so a hidden
            // parent also makes visible false.
            r.put("visible", group != null && group.isShown());
            reply(callback, r);
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("WindowStateHandler", e);
        }
    }
}

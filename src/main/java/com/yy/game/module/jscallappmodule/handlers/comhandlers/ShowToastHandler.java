/*
 * Shows a toast with text from the request: the values are read on the calling thread, and the
 * toast itself is posted to the main thread. Nothing is replied.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;

import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ToastUtils;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Shows a toast with the game's {text} ({duration} "long" or "short").
 */
public class ShowToastHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.showToast";
    }

    @Override
    public String getTypeCallback() {
        return "hg.showToast.callback";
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
        // text falls back to title and then to an empty string.
        final String text = req.optString("text", req.optString("title", ""));
        // Only the exact lowercase string long selects LENGTH_LONG; "LONG", a missing key or any
        // other value gives LENGTH_SHORT.
        final int duration = "long".equals(req.optString("duration")) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Empty text returns before anything is posted, so no blank toast appears.
        if (text.isEmpty()) {
            return;
        }
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(RuntimeContext.sApplicationContext, text, duration);
            }
        });
    }
}

/*
 * Handles the game's `hg.keyboard` call by reading the `show` flag and then showing or hiding the
 * soft keyboard on the main thread, through the application's input method service. The callback
 * is never called.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Shows ({show: true}) or hides the soft keyboard.
 */
public class KeyboardHandler implements IGameCallAppHandler {
    private final Environment environment;

    public KeyboardHandler(Environment environment) {
        this.environment = environment;
    }

    @Override
    public String getType() {
        return "hg.keyboard";
    }

    @Override
    public String getTypeCallback() {
        return "hg.keyboard.callback";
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
        // A request without `show` counts as true; for example, `{}` shows the keyboard.
        final boolean show = req.optBoolean("show", true);
        // The input method calls are posted to the main thread, whichever thread delivers the
        // call.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Context ctx = RuntimeContext.sApplicationContext;
                InputMethodManager imm = ctx == null ? null : (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                // With no application context or no input method service, nothing happens.
                if (imm != null && show) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else if (imm != null) {
                    // Hidden through the window, so a hidden keyboard stays hidden and a forced one goes.
                    imm.hideSoftInputFromWindow(environment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }
}

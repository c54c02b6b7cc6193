/*
 * Serves hg.getAppVersion by replying {version, versionCode} from the package manager's info for
 * this app. The request is ignored, and no CocosProxyType event is tied to the handler, so it is
 * reached only through its type.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.yy.base.env.RuntimeContext;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the app's version name and code.
 */
public class AppVersionHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.getAppVersion";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getAppVersion.callback";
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
            // With no application context the reply is an empty object.
            Context ctx = RuntimeContext.sApplicationContext;
            if (ctx != null) {
                PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                r.put("version", info.versionName);
                // versionCode is the int field of PackageInfo.
                r.put("versionCode", info.versionCode);
            }
            reply(callback, r);
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("AppVersionHandler", e);
        }
    }
}

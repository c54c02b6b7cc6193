/*
 * Serves hg.checkInstalled by asking the package manager about the packageName in the request and
 * replying {packageName, installed}. The name is echoed back as read, and it is empty when the key
 * is absent.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;
import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yy.base.env.RuntimeContext;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers whether the app {packageName} is installed.
 */
public class CheckInstalledHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.checkInstalled";
    }

    @Override
    public String getTypeCallback() {
        return "hg.checkInstalled.callback";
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
            JSONObject req = parse(reqJson);
            // optString with a default gives empty text for a missing key.
            String pkg = req.optString("packageName", "");
            boolean installed = false;
            Context ctx = RuntimeContext.sApplicationContext;
            // No context or an empty name answers installed false without a lookup.
            if (ctx != null && !pkg.isEmpty()) {
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, so reaching the next line means it is installed.
                    ctx.getPackageManager().getPackageInfo(pkg, 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
            }
            JSONObject r = new JSONObject();
            r.put("packageName", pkg);
            r.put("installed", installed);
            reply(callback, r);
        } catch (Exception e) {
            com.yy.base.logger.MLog.error("CheckInstalledHandler", e);
        }
    }
}

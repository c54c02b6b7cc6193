/*
 * Opens a user's profile by sending an open-profile message through MsgDispatcher, with a
 * ProfileReportBean built from the request; no reply is sent on the callback.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.parse;

import android.os.Message;

import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.user.base.profilesource.ProfileReportBean;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Opens the profile window of the user {uid}.
 */
public class ShowProfileHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.showProfile";
    }

    @Override
    public String getTypeCallback() {
        return "hg.showProfile.callback";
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
        long uid = req.optLong("uid", 0L);
        // A missing uid defaults to 0, so {} or any non-positive uid ends the call without opening
        // anything.
        if (uid <= 0) {
            return;
        }
        ProfileReportBean bean = new ProfileReportBean();
        bean.setUid(uid);
        // The show source is the value of ShowSource.getGame(), and gid defaults to an empty
        // string when it is absent.
        bean.setShowSource(ProfileReportBean.ShowSource.getGame());
        bean.setGid(req.optString("gid", ""));
        // Message.obtain takes a pooled message; what selects the open-profile window, and obj
        // carries the bean to whoever handles that id.
        Message msg = Message.obtain();
        msg.what = BaseMsgDef.MSG_OPEN_PROFILE_NEW_WINDOW;
        msg.obj = bean;
        MsgDispatcher.getInstance().sendMessage(msg);
    }
}

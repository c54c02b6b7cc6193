/*
 * Answers the current-user query: the uid comes from AccountUtil, and nick and avatar are added
 * when the user-info service returns a bean for that uid. The reply goes out on the callback type.
 */
package com.yy.game.module.jscallappmodule.handlers.comhandlers;

import static com.yy.game.module.jscallappmodule.handlers.comhandlers.CallAppJson.reply;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;

import org.json.JSONObject;

/**
 * Answers the current user's uid, nick and avatar from the user-info cache.
 */
public class GetUserInfoHandler implements IGameCallAppHandler {

    @Override
    public String getType() {
        return "hg.getSelfUserInfo";
    }

    @Override
    public String getTypeCallback() {
        return "hg.getSelfUserInfo.callback";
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
            long uid = AccountUtil.getUid();
            JSONObject r = new JSONObject();
            // uid is always sent, even when no profile is found, so the game always gets at least
            // this key.
            r.put("uid", uid);
            IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
            // A missing service and a missing bean both lead to a reply without nick and avatar,
            // not to an error.
            UserInfoBean user = service == null ? null : service.getUserInfo(uid, null);
            if (user != null) {
                r.put("nick", user.getNick());
                r.put("avatar", user.getAvatar());
            }
            reply(callback, r);
        } catch (Exception e) {
            // Exceptions are logged, and no reply is sent.
            com.yy.base.logger.MLog.error("GetUserInfoHandler", e);
        }
    }
}

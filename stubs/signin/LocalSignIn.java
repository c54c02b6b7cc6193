/*
 * Stand-in for the app's sign-in service: signs in one local guest account, kept on this device,
 * with a session token, so that the game module has a logged-in user with a profile (a guest nick and an avatar address
 * on the local back end). The guest account made at the first start is a new registration; each
 * sign-in notifies the account change.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;

public final class LocalSignIn {

    private LocalSignIn() {
    }

    public static long signIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("local_sign_in", Context.MODE_PRIVATE);
        long uid = prefs.getLong("uid", 0);
        long registerTime = prefs.getLong("register_time", 0);
        boolean created = uid <= 0;
        if (created) {
            uid = 100000 + (System.currentTimeMillis() % 900000);
            registerTime = System.currentTimeMillis();
            prefs.edit().putLong("uid", uid).putLong("register_time", registerTime).apply();
        }
        AccountUtil.setAccount(uid, registerTime, true, created, "US");
        // The session token the app's requests carry (X-Auth-Token), kept with the account.
        String token = prefs.getString("token", null);
        if (token == null) {
            token = java.util.UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        com.yy.appbase.http.CommonHttpHeader.setAuthToken(token);
        // The app hears of the signed-in account once its start has registered its parts.
        YYTaskExecutor.postToMainThread(() -> NotificationCenter.getGlobalInstance()
                .notify(new Notification(NotificationDef.N_LOGIN_ACCOUNT_CHANGED)));
        return uid;
    }

    /** The signed-in guest's profile; avatarBase is the back end's address. */
    public static UserInfoKS profile(Context context, String avatarBase) {
        SharedPreferences prefs = context.getSharedPreferences("local_sign_in", Context.MODE_PRIVATE);
        long uid = prefs.getLong("uid", 0);
        UserInfoKS me = new UserInfoKS(uid);
        me.nick = prefs.getString("nick", "Guest " + uid);
        me.avatar = avatarBase + "/user/avatar?uid=" + uid;
        me.sex = prefs.getInt("sex", 1);
        me.birthday = prefs.getString("birthday", "2000-01-01");
        return me;
    }
}

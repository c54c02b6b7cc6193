/*
 * Stand-in for the app's profile page (a host outside this module): a small working replacement,
 * only what this module calls. It takes BaseMsgDef.MSG_OPEN_PROFILE_NEW_WINDOW (obj: a
 * ProfileReportBean) and records whose profile was asked for; it shows nothing.
 */
package profile;

import android.os.Message;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.hiyo.user.base.profilesource.ProfileReportBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProfilePageStandIn extends DefaultController {
    /** The uids whose profile page was opened, in order. */
    public final List<Long> opened = new CopyOnWriteArrayList<>();
    private static ProfilePageStandIn current;

    public ProfilePageStandIn(Environment environment) {
        super(environment);
        synchronized (ProfilePageStandIn.class) {
            // A restarted app's page replaces the old one on the dispatcher.
            if (current != null) {
                current.unregisterMessage(BaseMsgDef.MSG_OPEN_PROFILE_NEW_WINDOW);
            }
            current = this;
        }
        registerMessage(BaseMsgDef.MSG_OPEN_PROFILE_NEW_WINDOW);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BaseMsgDef.MSG_OPEN_PROFILE_NEW_WINDOW && msg.obj instanceof ProfileReportBean) {
            opened.add(((ProfileReportBean) msg.obj).getUid());
        }
    }
}

// Stand-in for the app's share menu and home page (hosts outside this module): a small working
// replacement. It takes ShareMsgDef.SHOW_SHARE_MENU (obj: the menu's JSON config) and
// HIDE_SHARE_MENU, and BaseMsgDef.MSG_GO_TO_HOME_PAGE (obj: the source game id), and records what
// it was asked; it shows nothing.
package gamecalls;

import android.os.Message;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.game.share.ShareMsgDef;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppPagesStandIn extends DefaultController {
    /** The share menu's config while it shows; null when hidden. */
    public volatile String shareMenu;
    /** The share menu configs asked to show, in order. */
    public final List<String> shareMenus = new CopyOnWriteArrayList<>();
    /** The sources (game ids) that sent the user to the home page, in order. */
    public final List<String> homeSources = new CopyOnWriteArrayList<>();

    public AppPagesStandIn(Environment environment) {
        super(environment);
        registerMessage(ShareMsgDef.SHOW_SHARE_MENU);
        registerMessage(ShareMsgDef.HIDE_SHARE_MENU);
        registerMessage(BaseMsgDef.MSG_GO_TO_HOME_PAGE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ShareMsgDef.SHOW_SHARE_MENU) {
            shareMenu = String.valueOf(msg.obj);
            shareMenus.add(shareMenu);
        } else if (msg.what == ShareMsgDef.HIDE_SHARE_MENU) {
            shareMenu = null;
        } else if (msg.what == BaseMsgDef.MSG_GO_TO_HOME_PAGE) {
            homeSources.add(String.valueOf(msg.obj));
        }
    }
}

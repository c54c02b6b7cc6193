/*
 * Answers new-user game messages from a persistent per-uid record. The constructor starts an
 * asynchronous load of the store. After a login change with a positive uid, the current user is
 * registered. Game wins then increment that user's count, and win-count and guide queries read the
 * record back. When resultDisabled is set, wins are not recorded and queries return fixed values
 * instead of reading the store.
 */
package com.yy.game.gamemodule.newuser;

import android.os.Message;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationDef;
import com.yy.game.msg.GameMessageDef;

public class NewUserGameResultGuideController extends DefaultController
{

    boolean resultDisabled = false;
    /**
     * Win count reported in place of the stored one while results are disabled.
     */
    private int fallbackWinCount = 2;

    private NewUserResultStore store;

    public NewUserGameResultGuideController(Environment environment) {
        super(environment);
        store = new NewUserResultStore();
        store.load();
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        // Registration runs only for a logged-in uid; the store ignores it unless the account is a
        // new registration with no record yet.
        if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED) {
            if (AccountUtil.getUid() > 0) {
                recordRegister();
            }
        }
    }

    @Override
    public Object handleMessageSync(Message msg) {
        if (msg.what == GameMessageDef.MSG_NEW_USER_GAME_RESULT_GUIDE) {
            return checkGuide();
        } else if (msg.what == GameMessageDef.MSG_NEW_USER_WIN_COUNT) {
            return getWinCount();
        } else if (msg.what == GameMessageDef.MSG_NEW_USER_GAME_WIN) {
            recordWin();
        }
        return super.handleMessageSync(msg);
    }

    // Only true while results are disabled; otherwise the record is just logged
    private boolean checkGuide() {
        if (this.resultDisabled) {
            return true;
        }
        NewUserGameRecord model = this.store.getRecord(AccountUtil.getUid());

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("NewUserGameResultGuideController", "model:%s, newUser:%b, winCount:%d ",
                    new Object[]{model, (model != null && model.newUser), model != null ? model.winCounts : 0});
        }
        return false;
    }

    private void recordRegister() {
        long uid = AccountUtil.getUid();
        if (AccountUtil.getUid() > 0) {
            store.recordNewUser(uid, AccountUtil.isNewRegister());
        }
    }

    private void recordWin(){
        if (this.resultDisabled) {
            return;
        }
        store.addWinCount(AccountUtil.getUid());
    }

    private int getWinCount(){
        if (resultDisabled) {
            return fallbackWinCount;
        }
        // While the store is still loading its map is empty, no record is found and 0 is returned;
        // after two recorded wins this returns 2.
        NewUserGameRecord model = store.getRecord(AccountUtil.getUid());
        if (model != null) {
            return model.winCounts;
        }
        return 0;
    }
}

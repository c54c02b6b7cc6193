package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.callback.OnProfileCallback;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.logger.MLog;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.UserUpdateCallback;
import com.yy.hiyo.game.base.TeamUserInfo;

import java.util.List;

/**
 * When a team member cancels, shows a toast naming that user; the current user's own cancel shows
 * nothing.
 */
class TeamMatchWindowController$26 implements UserUpdateCallback {
    final TeamMatchWindowController this$0;

    TeamMatchWindowController$26(TeamMatchWindowController teamMatchWindowController) {
        this.this$0 = teamMatchWindowController;
    }

    @Override
    public void onUserUpdated(String str, String str2, TeamUserInfo teamUserInfo) {
        if (teamUserInfo != null && teamUserInfo.getUid() != AccountUtil.getUid()) {
            ((UserInfoModule) KvoModuleManager.getModule(UserInfoModule.class)).getUserInfo(teamUserInfo.getUid(), new OnProfileCallback() {
                public void onSuccess(int i, List<UserInfoKS> list) {
                    // The profile lookup is async; a closed view drops the result.
                    if (TeamMatchWindowController$26.this.this$0.teamMatchView == null) {
                        return;
                    }
                    // Only the first returned profile is used, and an empty result shows no toast.
                    if (list != null && list.size() > 0) {
                        TopToastUtils.showErrorToast(TeamMatchWindowController$26.this.this$0.buildCancelToastMsg(list.get(0)), 0);
                    }
                }

                public int id() {
                    return 0;
                }

                public void onFail(int i, String str, String str2) {
                    // On failure no toast is shown, only a log line, and only while the view is
                    // open.
                    if (TeamMatchWindowController$26.this.this$0.teamMatchView == null) {
                        return;
                    }
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamMatchWindowController", "get cancelled match userinfo failed", new Object[0]);
                    }
                }
            });
        }
    }
}

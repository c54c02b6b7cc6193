/*
 * Reacts to a member's cancel update by fetching that member's profile and, once it arrives,
 * showing an error-style toast. The controller builds the toast text from the profile. At each
 * asynchronous step the controller's teamMatchView serves as the liveness check, so nothing is
 * shown after the view is gone.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.widget.Toast;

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
class MemberCancelToastCallback implements UserUpdateCallback {
    final TeamMatchWindowController controller;

    MemberCancelToastCallback(TeamMatchWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onUserUpdated(String gameId, String teamId, TeamUserInfo teamUserInfo) {
        // A null update is ignored as well; only another member's uid leads to a profile request.
        if (teamUserInfo != null && teamUserInfo.getUid() != AccountUtil.getUid()) {
            // The profile is fetched from the UserInfoModule by the cancelling member's uid, and
            // the anonymous callback below receives the answer later.
            KvoModuleManager.getModule(UserInfoModule.class).getUserInfo(teamUserInfo.getUid(), new OnProfileCallback() {
                public void onSuccess(int id, List<UserInfoKS> userInfoKSList) {
                    // The profile lookup is async; a closed view drops the result.
                    if (controller.teamMatchView == null) {
                        return;
                    }
                    // Only the first returned profile is used, and an empty result shows no toast.
                    if (userInfoKSList != null && userInfoKSList.size() > 0) {
                        TopToastUtils.showErrorToast(controller.buildCancelToastMsg(userInfoKSList.get(0)), Toast.LENGTH_SHORT);
                    }
                }

                // A fixed id of 0; nothing in this callback tells requests apart by id.
                public int id() {
                    return 0;
                }

                public void onFail(int id, String msg, String response) {
                    // On failure no toast is shown, only a log line, and only while the view is
                    // open.
                    if (controller.teamMatchView == null) {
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

package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.callback.OnProfileCallback;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.game.base.TeamUserInfo;

import java.util.List;

/**
 * Fills seat profiles for one member list, keeping seat order and adding a uid-only profile for
 * any user the lookup left out.
 */
class TeamMatchWindowController$4 implements OnProfileCallback {
    final TeamMatchWindowController this$0;
    final List val$teamUserInfoList;

    TeamMatchWindowController$4(TeamMatchWindowController teamMatchWindowController, List list) {
        this.this$0 = teamMatchWindowController;
        this.val$teamUserInfoList = list;
    }

    public void onSuccess(int i, List<UserInfoKS> list) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "load user info success", new Object[0]);
        }
        if (this.this$0.teamMatchView != null) {
            // A success resets the retry count, so a later failure may retry once again.
            this.this$0.userInfoRetryCount = 0;
            // A null result leaves the current seats unchanged.
            if (list != null) {
                this.this$0.seatUserInfos.clear();
                // The loop follows the member list, not the result list, so seat count and order
                // match the team; for example, members A, B with only B returned give seats A
                // (uid-only), B.
                for (int i2 = 0; i2 < this.val$teamUserInfoList.size(); i2++) {
                    TeamUserInfo teamUserInfo = (TeamUserInfo) this.val$teamUserInfoList.get(i2);
                    UserInfoKS userInfoKS = null;
                    for (UserInfoKS userInfoKS2 : list) {
                        if (teamUserInfo.getUid() == userInfoKS2.getUid()) {
                            userInfoKS = userInfoKS2;
                            break;
                        }
                    }
                    if (userInfoKS == null) {
                        userInfoKS = new UserInfoKS();
                        userInfoKS.uid = teamUserInfo.getUid();
                    }
                    this.this$0.seatUserInfos.add(userInfoKS);
                }
                this.this$0.updateSeatUsers(this.this$0.seatUserInfos);
            }
        }
    }

    public void onFail(int i, String str, String str2) {
        if (this.this$0.teamMatchView != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "load user info failed, msg = %s", str);
            }
            if (this.val$teamUserInfoList.size() > 0 && this.this$0.teamServiceManager != null && this.this$0.teamServiceManager.getTeamService() != null && this.this$0.teamServiceManager.getTeamService().getTeamInfo(this.this$0.teamId) != null) {
                final List teamUserInfoList = this.this$0.teamServiceManager.getTeamService().getTeamInfo(this.this$0.teamId).getTeamUserInfoList();
                // Seats are rebuilt only if the failed list still equals the team's current
                // members, so a stale reply cannot overwrite newer seats.
                if (teamUserInfoList != null && this.val$teamUserInfoList.equals(teamUserInfoList)) {
                    this.this$0.seatUserInfos.clear();
                    for (int i2 = 0; i2 < teamUserInfoList.size(); i2++) {
                        TeamUserInfo teamUserInfo = (TeamUserInfo) teamUserInfoList.get(i2);
                        UserInfoKS userInfoKS = new UserInfoKS();
                        userInfoKS.uid = teamUserInfo.getUid();
                        this.this$0.seatUserInfos.add(userInfoKS);
                    }
                    // Placeholder seats show right away on the main thread while the retry runs.
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TeamMatchWindowController$4.this.this$0.updateSeatUsers(TeamMatchWindowController$4.this.this$0.seatUserInfos);
                        }
                    });
                    // Only one retry per run of failures; the count is reset only on success.
                    if (this.this$0.userInfoRetryCount == 0) {
                        this.this$0.userInfoRetryCount++;
                        this.this$0.loadUserInfos(this.val$teamUserInfoList);
                    }
                }
            }
        }
    }

    public int id() {
        return 0;
    }
}

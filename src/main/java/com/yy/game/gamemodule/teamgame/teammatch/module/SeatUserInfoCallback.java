/*
 * Receives the profile lookup the controller started for one member list and turns it into the
 * controller's seatUserInfos, which updateSeatUsers then draws. On success, each member gets its
 * matching profile, in member order. On failure, each member gets a profile holding only its uid,
 * and the controller's loadUserInfos is asked once more. The controller's userInfoRetryCount
 * limits this to one retry until a success clears it. Both paths do nothing once teamMatchView is
 * null.
 */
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
class SeatUserInfoCallback implements OnProfileCallback {
    final TeamMatchWindowController controller;
    /**
     * The raw list of TeamUserInfo this lookup was made for; onFail compares it with the team's
     * current members before touching the seats.
     */
    final List teamUserInfoList;

    SeatUserInfoCallback(TeamMatchWindowController controller, List teamUserInfoList) {
        this.controller = controller;
        this.teamUserInfoList = teamUserInfoList;
    }

    public void onSuccess(int id, List<UserInfoKS> userInfoKSList) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "load user info success", new Object[0]);
        }
        // A result arriving after the view has closed is dropped, leaving both the seats and the
        // retry count as they were.
        if (this.controller.teamMatchView != null) {
            // A success resets the retry count, so a later failure may retry once again.
            this.controller.userInfoRetryCount = 0;
            // A null result leaves the current seats unchanged.
            if (userInfoKSList != null) {
                this.controller.seatUserInfos.clear();
                // The loop follows the member list, not the result list, so seat count and order
                // match the team; for example, members A, B with only B returned give seats A
                // (uid-only), B.
                for (int index = 0; index < this.teamUserInfoList.size(); index++) {
                    TeamUserInfo teamUserInfo = (TeamUserInfo) this.teamUserInfoList.get(index);
                    UserInfoKS userInfoKS = null;
                    // Linear search for each member, so the cost is members times results; if the
                    // results hold a uid twice, the first occurrence is used.
                    for (UserInfoKS returnedUserInfo : userInfoKSList) {
                        if (teamUserInfo.getUid() == returnedUserInfo.getUid()) {
                            userInfoKS = returnedUserInfo;
                            break;
                        }
                    }
                    // The placeholder has only uid set, and every other profile field keeps its
                    // default.
                    if (userInfoKS == null) {
                        userInfoKS = new UserInfoKS();
                        userInfoKS.uid = teamUserInfo.getUid();
                    }
                    this.controller.seatUserInfos.add(userInfoKS);
                }
                // Drawn on whatever thread delivered the result, whereas onFail posts its redraw
                // to the main thread.
                this.controller.updateSeatUsers(this.controller.seatUserInfos);
            }
        }
    }

    public void onFail(int id, String msg, String response) {
        if (this.controller.teamMatchView != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "load user info failed, msg = %s", msg);
            }
            // Nothing happens for an empty member list, or when the team service or the team info
            // for the controller's teamId is missing.
            if (this.teamUserInfoList.size() > 0 && this.controller.teamServiceManager != null && this.controller.teamServiceManager.getTeamService() != null && this.controller.teamServiceManager.getTeamService().getTeamInfo(this.controller.teamId) != null) {
                final List<TeamUserInfo> currentUserInfoList = this.controller.teamServiceManager.getTeamService().getTeamInfo(this.controller.teamId).getTeamUserInfoList();
                // Seats are rebuilt only if the failed list still equals the team's current
                // members, so a stale reply cannot overwrite newer seats.
                if (currentUserInfoList != null && this.teamUserInfoList.equals(currentUserInfoList)) {
                    this.controller.seatUserInfos.clear();
                    // Built from currentUserInfoList, which equals the failed list, so seat order
                    // is the team's member order.
                    for (int index = 0; index < currentUserInfoList.size(); index++) {
                        TeamUserInfo teamUserInfo = currentUserInfoList.get(index);
                        UserInfoKS userInfoKS = new UserInfoKS();
                        userInfoKS.uid = teamUserInfo.getUid();
                        this.controller.seatUserInfos.add(userInfoKS);
                    }
                    // Placeholder seats show right away on the main thread while the retry runs.
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            controller.updateSeatUsers(controller.seatUserInfos);
                        }
                    });
                    // Only one retry per run of failures; the count is reset only on success.
                    if (this.controller.userInfoRetryCount == 0) {
                        this.controller.userInfoRetryCount++;
                        // The retry asks again for the same member list. If it also fails, the
                        // count is already 1, so that failure redraws placeholders and stops.
                        this.controller.loadUserInfos(this.teamUserInfoList);
                    }
                }
            }
        }
    }

    /**
     * A fixed id of 0, the same as the other profile callback in this package.
     */
    public int id() {
        return 0;
    }
}

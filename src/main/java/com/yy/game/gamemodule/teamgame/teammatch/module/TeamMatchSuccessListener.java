/*
 * Treats a team member change as the moment a match succeeds. It times the notify against the
 * global MetricState start and reports that metric. It moves the controller over to the new team
 * on the main thread, then sends a match_success statistics event. It reads the controller's
 * teamId, startTime, attachTime, seatCount and playerCount, and rewrites teamId. The rebinding
 * itself goes through the controller's unbindTeam and refreshTeamInfo.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.os.SystemClock;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamMemberListener;
import com.yy.game.metric.MetricReporter;
import com.yy.game.metric.MetricState;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

class TeamMatchSuccessListener implements TeamMemberListener {
    /**
     * The controller whose view, team id and timing fields this listener reads and updates.
     */
    final TeamMatchWindowController controller;

    TeamMatchSuccessListener(TeamMatchWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onTeamMemberChanged(final TeamInfo teamInfo) {
        // Delay since the metric start time, or 0 if none was set; the start is cleared right away
        // so one match is measured only once.
        long costMs = 0;
        if (MetricState.startTime > 0) {
            costMs = SystemClock.elapsedRealtime() - MetricState.startTime;
        }
        MetricState.startTime = 0;
        // A closed match view skips both the metric and the statistics.
        if (this.controller.teamMatchView == null) {
            return;
        }
        if (teamInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "onTeamMatchSuccess teamInfo=null", new Object[0]);
            }
            // A null team is reported with code 2006, a good result with code 0.
            MetricReporter.report("pkGame/TeamMatchNotify", costMs, "2006");
            return;
        }
        MetricReporter.report("pkGame/TeamMatchNotify", costMs, "0");
        // The rebinding is posted to the main thread, while the statistics below run at once on
        // the calling thread, so the event can be sent before the new teamId is set.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The view may have closed before this runs on the main thread, so it is checked
                // again.
                if (controller.teamMatchView != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamMatchWindowController", "onTeamMatchSuccess=unbind -mTeamId=%s", controller.teamId);
                    }
                    // The old team is unbound before the id is replaced, so its updates stop
                    // reaching this window.
                    controller.unbindTeam(controller.teamId);
                    controller.teamId = teamInfo.getTeamId();
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamMatchWindowController", "onTeamMatchSuccess=bind -mTeamId=%s", controller.teamId);
                    }
                    if (StringUtils.isNotEmpty(controller.teamId)) {
                        // An empty new id leaves the window bound to no team, since the old team
                        // was already unbound.
                        controller.refreshTeamInfo(controller.teamId);
                    }
                }
            }
        });
        // A null member list counts as zero members, which gives an empty opponent_uid and no
        // open_time unless playerCount is also zero.
        int size = teamInfo.getTeamUserInfoList() != null ? teamInfo.getTeamUserInfoList().size() : 0;
        StringBuilder stringBuilder = new StringBuilder();
        // Member uids joined with commas, for example 11,22,33, with no trailing comma.
        for (int i = 0; i < size; i++) {
            stringBuilder.append(teamInfo.getTeamUserInfoList().get(i).getUid());
            if (i != size - 1) {
                stringBuilder.append(",");
            }
        }
        HiidoEvent hiidoEvent = this.controller.buildHiidoEvent("match_success");
        // member_num is the controller's seatCount, not the size of the new team.
        hiidoEvent.put("member_num", String.valueOf(this.controller.seatCount));
        // match_time is from the match start to now, and team_time is from attach to the match
        // start, both in milliseconds.
        hiidoEvent.put("match_time", String.valueOf(System.currentTimeMillis() - this.controller.startTime));
        hiidoEvent.put("team_time", String.valueOf(this.controller.startTime - this.controller.attachTime));
        hiidoEvent.put("opponent_uid", stringBuilder.toString());
        // open_time is sent only when the known player count is positive and the team is exactly
        // full.
        if (this.controller.playerCount > 0 && size == this.controller.playerCount) {
            // For example, attach at 1000, start at 4000 and now at 10000 give team_time 3000,
            // match_time 6000 and open_time 9000.
            hiidoEvent.put("open_time", String.valueOf(System.currentTimeMillis() - this.controller.attachTime));
        }
        HiidoStatis.reportEvent(hiidoEvent);
    }

    @Override
    public void onMemberRemoved(long uid) {
    }
}

package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.os.SystemClock;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamMemberListener;
import com.yy.game.metric.MetricReporter;
import com.yy.game.metric.MetricState;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

class TeamMatchWindowController$2 implements TeamMemberListener {
    final TeamMatchWindowController this$0;

    TeamMatchWindowController$2(TeamMatchWindowController teamMatchWindowController) {
        this.this$0 = teamMatchWindowController;
    }

    @Override
    public void onTeamMemberChanged(final TeamInfo teamInfo) {
        // Delay since the metric start time, or 0 if none was set; the start is cleared right away
        // so one match is measured only once.
        long j = 0;
        if (MetricState.startTime > 0) {
            j = SystemClock.elapsedRealtime() - MetricState.startTime;
        }
        MetricState.startTime = 0;
        // A closed match view skips both the metric and the statistics.
        if (this.this$0.teamMatchView == null) {
            return;
        }
        if (teamInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "onTeamMatchSuccess teamInfo=null", new Object[0]);
            }
            // A null team is reported with code 2006, a good result with code 0.
            MetricReporter.report("pkGame/TeamMatchNotify", j, "2006");
            return;
        }
        MetricReporter.report("pkGame/TeamMatchNotify", j, "0");
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The view may have closed before this runs on the main thread, so it is checked
                // again.
                if (TeamMatchWindowController$2.this.this$0.teamMatchView != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamMatchWindowController", "onTeamMatchSuccess=unbind -mTeamId=%s", TeamMatchWindowController$2.this.this$0.teamId);
                    }
                    // The old team is unbound before the id is replaced, so its updates stop
                    // reaching this window.
                    TeamMatchWindowController$2.this.this$0.unbindTeam(TeamMatchWindowController$2.this.this$0.teamId);
                    TeamMatchWindowController$2.this.this$0.teamId = teamInfo.getTeamId();
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamMatchWindowController", "onTeamMatchSuccess=bind -mTeamId=%s", TeamMatchWindowController$2.this.this$0.teamId);
                    }
                    if (StringUtils.isNotEmpty(TeamMatchWindowController$2.this.this$0.teamId)) {
                        TeamMatchWindowController$2.this.this$0.refreshTeamInfo(TeamMatchWindowController$2.this.this$0.teamId);
                    }
                }
            }
        });
        int size = teamInfo.getTeamUserInfoList() != null ? teamInfo.getTeamUserInfoList().size() : 0;
        StringBuilder stringBuilder = new StringBuilder();
        // Member uids joined with commas, for example 11,22,33, with no trailing comma.
        for (int i = 0; i < size; i++) {
            stringBuilder.append(((TeamUserInfo) teamInfo.getTeamUserInfoList().get(i)).getUid());
            if (i != size - 1) {
                stringBuilder.append(",");
            }
        }
        HiidoEvent buildHiidoEvent = this.this$0.buildHiidoEvent("match_success");
        buildHiidoEvent.put("member_num", String.valueOf(this.this$0.seatCount));
        // match_time is from the match start to now, and team_time is from attach to the match
        // start, both in milliseconds.
        buildHiidoEvent.put("match_time", String.valueOf(System.currentTimeMillis() - this.this$0.startTime));
        buildHiidoEvent.put("team_time", String.valueOf(this.this$0.startTime - this.this$0.attachTime));
        buildHiidoEvent.put("opponent_uid", stringBuilder.toString());
        // open_time is sent only when the known player count is positive and the team is exactly
        // full.
        if (this.this$0.playerCount > 0 && size == this.this$0.playerCount) {
            buildHiidoEvent.put("open_time", String.valueOf(System.currentTimeMillis() - this.this$0.attachTime));
        }
        HiidoStatis.reportEvent(buildHiidoEvent);
    }

    @Override
    public void onMemberRemoved(long j) {
    }
}

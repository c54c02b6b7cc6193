/*
 * Handles the server reply to a team-match request, which either starts a game or puts a team into
 * matching, and reports each outcome as a latency metric under one URI. Each path measures time
 * from startTime on SystemClock.elapsedRealtime and tags it with a result string: "0" on success,
 * the header code on server failure, and fixed strings for timeout, transport error and malformed
 * replies. On a match success that is not a game start, the team's gold flag and status in the
 * shared TeamRoomDataModel are updated before StateToggleCallback.onStateToggled runs. Failures go
 * to onRoomExit.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.StateToggleCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.game.metric.MetricReporter;
import com.yy.game.metric.MetricState;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.TeamMatchRes;

final class TeamMatchCallback extends IProtoCallback<IKXDPkGameProto> {
    private static final String TAG = "TeamGameProtocolHelper";
    private static final String PK_GAME_URI_TEAM_MATCH_REQ = "pkGame/kUriTeamMatchReq";

    /**
     * Must come from SystemClock.elapsedRealtime, the clock every duration here is measured
     * against; for example, a startTime of 5000 and a reply at 5320 gives a durationMs of 320.
     */
    final long startTime;
    /**
     * When true, success skips all TeamInfo updates and only reports the metric and toggles state.
     */
    final boolean startGame;
    final String teamId;
    final StateToggleCallback callback;

    TeamMatchCallback(long startTime, boolean startGame, String teamId, StateToggleCallback callback) {
        this.startTime = startTime;
        this.startGame = startGame;
        this.teamId = teamId;
        this.callback = callback;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleTeamMatchResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean usingDefaultTimeoutMs) {
        if (callback != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "TeamMatch:超时");
            }
            // The metric and log are written only when a callback is set, so with no callback a
            // timeout leaves no trace here.
            long durationMs = SystemClock.elapsedRealtime() - startTime;
            MetricReporter.report(PK_GAME_URI_TEAM_MATCH_REQ, durationMs, "2005");
            callback.onRoomExit(10000L);
        }
        return false;
    }

    @Override
    public boolean retryWhenError(boolean usingDefaultTimeoutMs, String reason, int code) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    long durationMs = SystemClock.elapsedRealtime() - startTime;
                    MetricReporter.report(PK_GAME_URI_TEAM_MATCH_REQ, durationMs, "99999");
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "TeamMatch:失败原因:" + reason +", code:" + code);
                    }
                    callback.onRoomExit(code);
                }
            }
        });
        return false;
    }

    public void handleTeamMatchResponse(@Nullable IKXDPkGameProto response) {
        // Computed once up front so every early return below reports the same duration.
        long durationMs = SystemClock.elapsedRealtime() - startTime;
        if (response == null) {
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "CreateTeam:请求的IKXDPkGameProto为空");
            MetricReporter.report(PK_GAME_URI_TEAM_MATCH_REQ, durationMs, "2004");
            return;
        }

        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) MLog.info(TAG, "TeamMatch:请求的Header为空");
            MetricReporter.report(PK_GAME_URI_TEAM_MATCH_REQ, durationMs, "2001");
            return;
        }

        if (MLog.isLogLevelBlowInfo())
            MLog.info(TAG, "TeamMatch:" + "seqId:" + header.seqid);
        if (header.code == 0L) {
            TeamMatchRes teamMatchRes = response.team_match_res;
            if (teamMatchRes == null) {
                MetricReporter.report(PK_GAME_URI_TEAM_MATCH_REQ, durationMs, "2002");
                return;
            }

            TeamInfo teamInfo;
            if (startGame) {

                if (MLog.isLogLevelBlowInfo())
                    MLog.info(TAG, "TeamMatch:开始游戏成功:" + teamId);
            } else {

                if (MLog.isLogLevelBlowInfo())
                    MLog.info(TAG, "TeamMatch:发送匹配请求成功:" + teamId + " ,isGoldGame:" + teamMatchRes.is_gold);

                // The team must already be in the shared model; if it is not, a separate metric
                // tag is reported and no callback fires.
                teamInfo = TeamRoomDataModel.instance.getTeamInfo(teamId);
                if (teamInfo == null) {
                    MetricReporter.report(PK_GAME_URI_TEAM_MATCH_REQ, durationMs, "2003");
                    return;
                }

                teamInfo.setGoldGame(teamMatchRes.is_gold);

                // move the team from its current state into the matching state
                if (teamInfo.getStatus() == 4) {
                    TeamRoomDataModel.instance.setTeamStatus(teamId, 5);
                } else if (teamInfo.getStatus() == 1) {
                    TeamRoomDataModel.instance.setTeamStatus(teamId, 2);
                } else if (teamInfo.getStatus() == 0) {
                    // For status 0 the target depends on team size: a solo team with 0 or 1 users
                    // goes to 2, like status 1, while a team of, say, 3 users goes to 5, like
                    // status 4. Any other status is left unchanged.
                    if (teamInfo.getTeamUserInfoList().size() <= 1) {
                        TeamRoomDataModel.instance.setTeamStatus(teamId, 2);
                    } else {
                        TeamRoomDataModel.instance.setTeamStatus(teamId, 5);
                    }
                }
            }
            // Recorded only on success, after any status change and before the metric and
            // callback.
            MetricState.lastTimestamp = SystemClock.elapsedRealtime();
            MetricReporter.report(PK_GAME_URI_TEAM_MATCH_REQ, durationMs, "0");
            if (callback != null)
                callback.onStateToggled(teamId, startGame);
        } else {
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "TeamMatch:发送匹配请求失败:" + header.code);
            // The server's numeric code becomes the metric tag, so each failure is reported under
            // its own code rather than a fixed string.
            MetricReporter.report(PK_GAME_URI_TEAM_MATCH_REQ, durationMs, String.valueOf(header.code));
            if (callback != null)
                callback.onRoomExit(header.code);
        }
    }
}

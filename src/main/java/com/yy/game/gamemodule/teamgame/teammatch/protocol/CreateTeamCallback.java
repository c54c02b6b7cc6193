/*
 * Handles the server's reply to a create-team request. onResponse hands the proto to
 * handleCreateTeamResponse, which on header code 0 builds a TeamInfo through the shared
 * TeamRoomDataModel singleton, sets its status to 1 and reports onTeamJoined with the heartbeat
 * interval. Non-zero codes, timeouts and errors all reach the same TeamStateListener through
 * onUserLeft, so the listener sees either a join or a leave code. Timeout and error paths post
 * that notice to the main thread, while the response path calls the listener on whatever thread
 * onResponse runs on.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamStateListener;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.CreateTeamRes;
import ikxd.pkgame.IKXDPkGameProto;

final class CreateTeamCallback extends IProtoCallback<IKXDPkGameProto> {

    /**
     * May be null. Every path checks it before calling, so with a null listener the results only
     * become log lines.
     */
    final TeamStateListener stateListener;

    CreateTeamCallback(TeamStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleCreateTeamResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean ignoreRetryCount) {
        // Both retry hooks hand their notice to the main thread and return false at once, whatever
        // ignoreRetryCount says.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameProtocolHelper", "createTeam:超时");
                    }
                    // A timeout carries no server code, so the fixed value 10000L is reported
                    // instead.
                    stateListener.onUserLeft(10000L);
                }
            }
        });
        return false;
    }

    @Override
    public boolean retryWhenError(boolean ignoreRetryCount, String reason, int errCode) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameProtocolHelper", "createTeam:失败原因:" + reason + ", code:" + errCode);
                    }
                    // The int errCode widens to the long that onUserLeft takes, just like the
                    // 10000L literal above.
                    stateListener.onUserLeft(errCode);
                }
            }
        });
        return false;
    }

    public void handleCreateTeamResponse(@Nullable IKXDPkGameProto response) {
        // These early returns notify nobody, so the listener gets no callback for a null response
        // or header.
        if (response == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:请求的IKXDPkGameProto为空");
            }
            return;
        }
        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:请求的Header为空");
            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "CreateTeam:seqId:" + header.seqid);
        }
        // Code 0 is the only success. Any other value falls to the else branch and ends in
        // onUserLeft.
        if (header.code == 0) {
            CreateTeamRes res = response.create_team_res;
            // A success code with no create_team_res body returns silently, again without
            // notifying the listener.
            if (res == null) {
                return;
            }
            String gameId = res.game_id;
            int gameMode = res.team_template;
            String teamId = res.team_id;
            int maxPlayer = res.player_number;
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:创建成功:" + teamId);
            }
            // heartbeat_interval_seconds is passed on unchanged, in seconds, to onTeamJoined.
            long heartbeatTime = res.heartbeat_interval_seconds;
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:获取到的心跳时间:" + heartbeatTime
                        + ", 创建的team:" + teamId);
            }
            // The first argument is fixed at true here, whereas JoinTeamCallback passes the
            // server's can_play flag. maxPlayer comes from player_number.
            TeamInfo teamInfo = TeamRoomDataModel.instance.initTeamInfo(true, gameId, gameMode, teamId, maxPlayer);
            // Status is set by the TeamInfo's own id before the listener is told, so a listener
            // that reads the model already sees status 1.
            TeamRoomDataModel.instance.setTeamStatus(teamInfo.getTeamId(), 1);
            if (stateListener != null) {
                stateListener.onTeamJoined(teamInfo, heartbeatTime);
            }
        } else {
            // Codes 2003 and 2005 only get their own log line. The listener receives them the same
            // way as any other failure code.
            if (header.code == 2003) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameProtocolHelper", "CreateTeam:正在游戏中");
                }
            } else if (header.code == 2005) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameProtocolHelper", "CreateTeam:正在队伍中");
                }
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:失败:" + header.code);
            }
            if (stateListener != null) {
                stateListener.onUserLeft(header.code);
            }
        }
    }
}

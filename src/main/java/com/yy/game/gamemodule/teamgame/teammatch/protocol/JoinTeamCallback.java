/*
 * Handles the reply to a join-team request and reports to a TeamUpdateListener. On header code 0
 * it converts each server UserInfo in players into a TeamUserInfo and picks out the captain's uid.
 * It then builds a TeamInfo in the shared TeamRoomDataModel with the server's can_play flag, sets
 * the team's status to 4, and calls onTeamUpdated with the heartbeat interval. Any other code, a
 * timeout or an error goes to onTeamStatus, together with the status value given at construction.
 * Timeout and error notices are posted to the main thread.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamUpdateListener;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.JoinTeamRes;
import ikxd.pkgame.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入队伍回调
 */
final class JoinTeamCallback extends IProtoCallback<IKXDPkGameProto> {

    final TeamUpdateListener listener;
    /**
     * Used only in log lines. On success the team_id from the response is stored instead, because
     * a local of the same name shadows this field.
     */
    final String teamId;
    /**
     * Never changed or read from the response. It is handed back as the second argument of every
     * onTeamStatus call.
     */
    final int status;

    JoinTeamCallback(TeamUpdateListener listener, String teamId, int status) {
        this.listener = listener;
        this.teamId = teamId;
        this.status = status;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleJoinTeamResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean ignoreRetryCount) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameProtocolHelper", "JoinTeam:超时");
                    }
                    // Timeouts report the fixed code 10000L alongside the stored status.
                    listener.onTeamStatus(10000L, status);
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
                if (listener != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameProtocolHelper", "JoinTeam:失败原因:" + reason + ", code:" + errCode);
                    }
                    listener.onTeamStatus(errCode, status);
                }
            }
        });
        return false;
    }

    private void handleJoinTeamResponse(@Nullable IKXDPkGameProto response) {
        // A null response or header returns without calling onTeamStatus, so the listener hears
        // nothing in these cases.
        if (response == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:请求的IKXDPkGameProto为空");
            }
            return;
        }
        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "JoinTeam:请求的Header为空");
            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "JoinTeam:seqId:" + header.seqid);
        }
        if (header.code == 0) {
            JoinTeamRes res = response.join_team_res;
            // A success code without a join_team_res body also returns with no listener call.
            if (res == null) {
                return;
            }
            String gameId = res.game_id;
            int gameMode = res.team_template;
            // This local shadows the teamId field, so from here on the team id is the one the
            // server returned.
            String teamId = res.team_id;
            int maxPlayer = res.player_number;
            long heartbeatTime = res.heartbeat_interval_seconds;
            boolean canPlay = res.can_play;
            // players is iterated without a null check. An empty list leaves userInfos empty and
            // captainUid at 0.
            List<UserInfo> usrInfo = res.players;
            List<TeamUserInfo> userInfos = new ArrayList<>();
            // Stays 0 when no player has b_captain set. If several do, the last one in list order
            // wins. Example: players with uids 11 (captain) and 12 (not) give captainUid 11.
            long captainUid = 0;
            for (UserInfo info : usrInfo) {
                // Each TeamUserInfo copies only the captain flag, the seat number and the uid from
                // its UserInfo.
                TeamUserInfo teamUserInfo = new TeamUserInfo();
                teamUserInfo.setCaptain(info.b_captain);
                teamUserInfo.setSeatNumber(info.seat_number);
                teamUserInfo.setUid(info.uid);
                userInfos.add(teamUserInfo);
                if (info.b_captain) {
                    captainUid = info.uid;
                }
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "JoinTeam:加入成功:" + teamId);
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "JoinTeam:获取到的心跳时间:" + heartbeatTime
                        + "，加入的team:" + teamId);
            }
            // Unlike create, canPlay comes from the server, and the full member list and captain
            // uid are stored with the team.
            TeamInfo teamInfo = TeamRoomDataModel.instance.initTeamInfo(canPlay, gameId, gameMode, teamId, maxPlayer,
                    captainUid, userInfos);
            // Status 4 is set by the response's team id before the listener runs, so the listener
            // already sees it in the model.
            TeamRoomDataModel.instance.setTeamStatus(teamId, 4);
            if (listener != null) {
                listener.onTeamUpdated(teamInfo, heartbeatTime);
            }
        } else {
            if (header.code == 2003) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameProtocolHelper", "JoinTeam:正在游戏中");
                }
                // 2003 is the only failure code that touches state here: it sets
                // RoomStatusDataModel's status to 0 before the listener is told.
                RoomStatusDataModel.instance.setStatus(0);
            } else if (header.code == 2002) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameProtocolHelper", "JoinTeam:游戏已经开始了:" + teamId);
                }
            } else if (header.code == 2000) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameProtocolHelper", "JoinTeam:队伍满员了:" + teamId);
                }
            } else if (header.code == 2001) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameProtocolHelper", "JoinTeam:组队失效:" + teamId);
                }
            } else if (header.code == 2004) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameProtocolHelper", "JoinTeam:邀请者已经离开:" + teamId);
                }
            }
            if (MLog.isLogLevelBlowInfo()) {
                // teamId here is the field again, since the shadowing local exists only inside the
                // success branch.
                MLog.info("TeamGameProtocolHelper", "JoinTeam:失败:" + header.code + ", teamId:" + teamId);
            }
            if (listener != null) {
                listener.onTeamStatus(header.code, status);
            }
        }
    }
}

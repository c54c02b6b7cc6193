/*
 * Handles the server reply to a play-again request, rebuilding the team from the reply and
 * reporting through a SeatChangeCallback. On success the player list is converted to TeamUserInfo
 * entries, and TeamRoomDataModel.changeTeamInfo builds the team. onSeatChanged then receives that
 * team with the heartbeat interval, after which the team's status is set from the player count.
 * Server failure, timeout and transport error go to onRoomInfoChanged with the game id and room
 * id, timeout and error both with 10000L.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.SeatChangeCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.TeamPlayAgainRes;
import ikxd.pkgame.UserInfo;

import java.util.ArrayList;
import java.util.List;

final class TeamPlayAgainCallback extends IProtoCallback<IKXDPkGameProto> {
    private static final String TAG = "TeamGameProtocolHelper";

    final SeatChangeCallback callback;
    final String roomId;
    /**
     * Every failure path reads its game id, so it must be non-null whenever a callback is set.
     */
    final GameInfo gameInfo;

    TeamPlayAgainCallback(SeatChangeCallback callback, String roomId, GameInfo gameInfo) {
        this.callback = callback;
        this.roomId = roomId;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleTeamPlayAgainResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean usingDefaultTimeoutMs) {
        if (callback != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "TeamPlayAgain:超时:gameId:" + gameInfo.getGid() + "roomId:" + roomId);
            }
            callback.onRoomInfoChanged(gameInfo.getGid(), roomId, 10000L);
        }
        return false;
    }

    @Override
    public boolean retryWhenError(boolean usingDefaultTimeoutMs, String reason, int code) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "TeamPlayAgain::gameId:" + gameInfo.getGid() + "roomId:" + roomId + "，失败原因:" + reason +", code:" + code);
                    }
                    callback.onRoomInfoChanged(gameInfo.getGid(), roomId, 10000L);
                }
            }
        });
        return false;
    }

    public void handleTeamPlayAgainResponse(@Nullable IKXDPkGameProto response) {
        if (response == null) {
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "CreateTeam:请求的IKXDPkGameProto为空");
            return;
        }

        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) MLog.info(TAG, "TeamPlayAgain:请求的Header为空");
            return;
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info(TAG, "TeamPlayAgain:" + "seqId:" + header.seqid);
        if (header.code == 0L) {
            TeamPlayAgainRes teamPlayAgainRes = response.team_play_again_res;
            if (teamPlayAgainRes == null) return;

            // The team id comes from the reply, not from this callback's fields, so the status
            // updates below target whichever team the server names.
            String teamId = teamPlayAgainRes.team_id;
            boolean canPlay = teamPlayAgainRes.can_play;
            List<UserInfo> list = teamPlayAgainRes.players;
            List<TeamUserInfo> teamUserList = new ArrayList<>();
            // Stays 0 when no player is flagged as captain; if several are flagged, the last one
            // in list order wins.
            long captainid = 0;
            for (UserInfo info : list) {
                TeamUserInfo userInfo = new TeamUserInfo();
                userInfo.setCaptain(info.b_captain);
                userInfo.setSeatNumber(info.seat_number);
                userInfo.setUid(info.uid);
                teamUserList.add(userInfo);
                if (info.b_captain) {
                    captainid = info.uid;
                }
            }
            String gameId = teamPlayAgainRes.game_id;
            int teamTemplate = teamPlayAgainRes.team_template;
            int playerNumber = teamPlayAgainRes.player_number;
            long heartbeatIntervalSeconds = teamPlayAgainRes.heartbeat_interval_seconds;
            TeamInfo info = TeamRoomDataModel.instance.changeTeamInfo(canPlay, gameId,
                    teamTemplate, playerNumber, teamId,
                    captainid, teamUserList);
            // onSeatChanged runs even when changeTeamInfo returned null, so receivers must accept
            // a null TeamInfo; the null check below only stops the status update.
            if (callback != null)
                callback.onSeatChanged(info, heartbeatIntervalSeconds);
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "TeamPlayAgain:重玩成功:" + gameId + ", roomId:" + roomId
                        + ", teamId:" + teamId);

            if (info == null) {
                if (MLog.isLogLevelBlowInfo())
                    MLog.info(TAG, "TeamPlayAgain:teamId:" + teamId + "为空");
                return;
            }

            // For example, players [uid 7 as captain, uid 9] give a captainid of 7 and, with two
            // players, status 4; a single player or an empty list gives status 1.
            if (list.size() <= 1) {
                TeamRoomDataModel.instance.setTeamStatus(teamId, 1);
            } else {
                TeamRoomDataModel.instance.setTeamStatus(teamId, 4);
            }
        } else {
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "TeamPlayAgain:重玩失败:" + header.code);
            // Unlike timeout and transport error, the server's own code is passed here.
            if (callback != null)
                callback.onRoomInfoChanged(gameInfo.getGid(), roomId, header.code);
        }
    }
}

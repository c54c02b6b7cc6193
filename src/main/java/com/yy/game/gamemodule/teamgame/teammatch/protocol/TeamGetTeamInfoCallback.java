/*
 * Handles the reply to a team-info request and reports it to a TeamStartCallback. On success it
 * rebuilds the member list, registers the team through TeamRoomDataModel.instance and sets its
 * status from is_matching. It then calls onTeamStarted with the team and the heartbeat interval. A
 * non-zero header code, a timeout or a transport error goes to onWaitTimeout instead. A null reply
 * or header is only logged and reaches no callback. Only the error path is posted to the main
 * thread; the other paths call back directly.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamStartCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.TeamGetTeamInfoRes;
import ikxd.pkgame.UserInfo;

import java.util.ArrayList;
import java.util.List;

final class TeamGetTeamInfoCallback extends IProtoCallback<IKXDPkGameProto> {

    private static final String TAG = "TeamGameProtocolHelper";
    private static final String TAG_GET_TEAMINFO = "TeamGetTeamInfo";

    final TeamStartCallback callback;

    TeamGetTeamInfoCallback(TeamStartCallback callback){
        this.callback = callback;
    }

    /**
     * Reports the timeout through onWaitTimeout with the fixed value 10000L. If callback is null,
     * nothing is logged or reported, and false is returned either way.
     */
    public boolean retryWhenTimeout(boolean retrying) {
        if(callback != null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_GET_TEAMINFO + ":超时" );
            }
            callback.onWaitTimeout(10000L);
        }
        return false;
    }

    public boolean retryWhenError(boolean retrying, String message, int code) {
        // Posted so that onWaitTimeout runs on the main thread, after this method has already
        // returned false.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, TAG_GET_TEAMINFO + ":失败原因:" + message + ", code:" + code);
                    }
                    callback.onWaitTimeout(code);
                }
            }
        });
        return false;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto res) {
        if(res == null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "CreateTeam" + ":请求的IKXDPkGameProto为空" );
            }
            return;
        }

        Header header = res.header;
        if(header == null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_GET_TEAMINFO + ":请求的Header为空" );
            }
            return;
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, TAG_GET_TEAMINFO + ":seqId:" + header.seqid);
        }


        // Only code 0 counts as success; any other code is forwarded to onWaitTimeout.
        if(header.code == 0L){
            //成功
            TeamGetTeamInfoRes resData = res.team_get_team_info_res;
            String curGameId = resData.game_id;
            String teamId = resData.team_id;
            int templete = resData.team_template;
            int playerNumber = resData.player_number;
            long heartInterval = resData.heartbeat_interval_seconds;
            boolean isMatching = resData.is_matching;
            boolean canPlay = resData.can_play;
            // Stays 0 when no player is flagged captain. If several are flagged, the last one in
            // the list wins: players [A(captain), B, C(captain)] give C's uid.
            long capitainUid = 0L;
            List<UserInfo> players =  resData.players;
            List<TeamUserInfo> teamUserInfos = new ArrayList<>();
            // Each player is copied into a new TeamUserInfo with uid, captain flag and seat
            // number, keeping list order.
            for (UserInfo member: players) {
                TeamUserInfo teamUserInfo = new TeamUserInfo();
                teamUserInfo.setUid(member.uid);
                teamUserInfo.setCaptain(member.b_captain);
                teamUserInfo.setSeatNumber(member.seat_number);
                teamUserInfos.add(teamUserInfo);
                if(member.b_captain){
                    capitainUid = member.uid;
                }
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_GET_TEAMINFO + ":获取成功:" + resData);
            }

            // initTeamInfo may return null, which is checked below. In that case no status is set,
            // but onTeamStarted is still called and receives null as teamInfo.
            TeamInfo teamInfo = TeamRoomDataModel.instance.initTeamInfo(canPlay,
                    curGameId,templete,teamId,playerNumber,capitainUid, teamUserInfos);
            if(teamInfo == null){
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, TAG_GET_TEAMINFO + ":teamId:" + teamId + "为空");
                }
            }else {
                // team status: 5 while matching, otherwise 4
                if(isMatching){
                    TeamRoomDataModel.instance.setTeamStatus(teamInfo.getTeamId(), 5);
                }else {
                    TeamRoomDataModel.instance.setTeamStatus(teamInfo.getTeamId(), 4);
                }
            }


            // Reached on every success, whether or not teamInfo is null. heartInterval is passed
            // on exactly as read from heartbeat_interval_seconds.
            if(callback != null){
                callback.onTeamStarted(teamInfo, heartInterval);
            }
        }else {
            //失败
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_GET_TEAMINFO + ":失败:" + header.code);
            }
            if(callback != null){
                // The server's non-zero code is passed unchanged as the wait-timeout value.
                callback.onWaitTimeout(header.code);
            }
        }
    }
}

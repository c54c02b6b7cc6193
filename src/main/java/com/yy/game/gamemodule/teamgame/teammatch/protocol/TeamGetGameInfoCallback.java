/*
 * Handles the server's reply to a team game-info request and reports it to a TeamMembersCallback.
 * When the header code is 0, the handler reads the game id, room id, template, URL and player list
 * from the reply and passes them to onTeamMembersChanged. A non-zero code, a timeout or a
 * transport error goes to onMemberLeft instead. A null reply or a null header is only logged, and
 * the callback hears nothing. Only the error path is posted to the main thread; the timeout and
 * response paths call the callback directly on the current thread.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamMembersCallback;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.TeamGetGameInfoRes;
import ikxd.pkgame.UserInfo;

import java.util.ArrayList;
import java.util.List;

final class TeamGetGameInfoCallback extends IProtoCallback<IKXDPkGameProto> {

    private static final String TAG = "TeamGameProtocolHelper";
    private static final String TAG_TEAMGETGAMEINFO = "TeamGetGameInfo";

    /**
     * May be null. Every path checks it before use, so with a null callback nothing is reported.
     */
    final TeamMembersCallback callback;

    TeamGetGameInfoCallback(TeamMembersCallback callback){
        this.callback = callback;
    }

    /**
     * Reports the timeout as a member-left event, passing the fixed value 10000L where a server
     * code would go. The callback is called directly, and the method returns false whatever the
     * retrying flag is.
     */
    public boolean retryWhenTimeout(boolean retrying) {
        if(callback != null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_TEAMGETGAMEINFO + ":超时" );
            }
            callback.onMemberLeft(10000L);
        }
        return false;
    }

    public boolean retryWhenError(boolean retrying, String message, int code) {
        // The error report is posted to the main thread, so onMemberLeft runs later, after this
        // method has returned false.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, TAG_TEAMGETGAMEINFO + ":失败原因:" + message + ", code:" + code);
                    }
                    callback.onMemberLeft(code);
                }
            }
        });
        return false;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto res) {
        // A missing reply, or a missing header below, ends the handling after logging, without any
        // callback.
        if(res == null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "CreateTeam" + ":请求的IKXDPkGameProto为空" );
            }
            return;
        }

        Header header = res.header;
        if(header == null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_TEAMGETGAMEINFO + ":请求的Header为空" );
            }
            return;
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, TAG_TEAMGETGAMEINFO + ":seqId:" + header.seqid);
        }


        // Header code 0 is the success case; any other code is passed to onMemberLeft unchanged.
        if(header.code == 0L){
            //成功
            TeamGetGameInfoRes resData = res.team_get_game_info_res;
            String curGameId = resData.game_id;
            String roomId = resData.room_id;
            int templete = resData.team_template;
            String gameUrl = resData.url;

            List<UserInfo> players =  resData.players;
            List<TeamUserInfo> teamUserInfos = new ArrayList<>();
            // Each server UserInfo becomes a new TeamUserInfo carrying only the uid, captain flag
            // and seat number, in list order. An empty players list gives an empty list.
            for (UserInfo member: players) {
                TeamUserInfo teamUserInfo = new TeamUserInfo();
                teamUserInfo.setUid(member.uid);
                teamUserInfo.setCaptain(member.b_captain);
                teamUserInfo.setSeatNumber(member.seat_number);
                teamUserInfos.add(teamUserInfo);
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_TEAMGETGAMEINFO + ":成功:gameId:" + curGameId + ", roomId:" + roomId);
            }
            if(callback != null){
                callback.onTeamMembersChanged(curGameId, roomId, templete, gameUrl, teamUserInfos);
            }
        }else {
            //失败
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_TEAMGETGAMEINFO + ":失败:" + header.code);
            }
            if(callback != null){
                callback.onMemberLeft(header.code);
            }
        }
    }
}

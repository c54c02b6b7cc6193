/*
 * Handles the reply to a request that creates a team from an invite, and records the new team in
 * the shared TeamRoomDataModel. A non-zero header code is reported at once through
 * TeamStateListener.onUserLeft. On code 0 the im_invite_create_team_res body supplies the game id,
 * template and team id. A TeamInfo is then built with a player count of 0, its status is set to 1,
 * and the listener receives it through onTeamLeft. Timeouts and errors post onUserLeft to the main
 * thread with 10000L or the error code. A null response, header or body stops handling without
 * telling the listener.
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

import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.ImInviteCreateTeamRes;

final class ImInviteCreateTeamCallback extends IProtoCallback<IKXDPkGameProto> {

    /**
     * May be null. Each call site checks it first.
     */
    final TeamStateListener stateListener;

    ImInviteCreateTeamCallback(TeamStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleImInviteCreateTeamResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean ignoreRetryCount) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam:超时");
                    }
                    // A timeout has no server code, so the fixed value 10000L is passed instead.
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
                        MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam:失败原因:" + reason + ", code:" + errCode);
                    }
                    stateListener.onUserLeft(errCode);
                }
            }
        });
        return false;
    }

    public void handleImInviteCreateTeamResponse(@Nullable IKXDPkGameProto response) {
        if (response == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:请求的IKXDPkGameProto为空");
            }
            return;
        }
        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam:请求的Header为空");
            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam:seqId:" + header.seqid);
        }
        // Failure is handled first and returns, so the code below runs only when header.code is 0.
        if (header.code != 0) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam not success %d", header.code);
            }
            if (stateListener != null) {
                stateListener.onUserLeft(header.code);
            }
            return;
        }
        if (header.code == 0) {
            ImInviteCreateTeamRes res = response.im_invite_create_team_res;
            // A success without an im_invite_create_team_res body returns with no listener call.
            if (res == null) {
                return;
            }
            String gameId = res.game_id;
            int gameMode = res.team_template;
            String teamId = res.team_id;
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam:创建成功:" + teamId);
            }
            // The response gives no player count here, so 0 is passed where CreateTeamCallback
            // passes player_number.
            TeamInfo teamInfo = TeamRoomDataModel.instance.initTeamInfo(true, gameId, gameMode, teamId, 0);
            // The status update happens before the listener call, so the model already shows
            // status 1 when onTeamLeft runs.
            TeamRoomDataModel.instance.setTeamStatus(teamInfo.getTeamId(), 1);
            if (stateListener != null) {
                stateListener.onTeamLeft(teamInfo);
            }
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImInviteCreateTeam:失败:" + header.code);
            }
        }
    }
}

/*
 * Handles the server reply to cancelling a team's match and reports through a DataLoadCallback:
 * onDataLoaded on success, onDataLoadedFor with a code otherwise. A failure whose header code is
 * 2002 also moves the team's status in the shared TeamRoomDataModel to 8, unless it is already 7.
 * A reply missing the header or the team_match_cancel_res body is dropped without a callback.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.DataLoadCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;

final class TeamMatchCancelCallback extends IProtoCallback<IKXDPkGameProto> {
    private static final String TAG = "TeamGameProtocolHelper";

    final DataLoadCallback callback;
    final String teamId;

    TeamMatchCancelCallback(DataLoadCallback callback, String teamId) {
        this.callback = callback;
        this.teamId = teamId;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleTeamMatchCancelResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean usingDefaultTimeoutMs) {
        if (callback != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "TeamMatchCancel:超时:teamId:" + teamId);
            }
            callback.onDataLoadedFor(teamId, 10000L);
        }
        return false;
    }

    @Override
    public boolean retryWhenError(boolean usingDefaultTimeoutMs, String reason, int code) {
        // The reason and code are only logged; the callback receives the same 10000L as on
        // timeout, so callers cannot tell the two apart by code.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "TeamMatchCancel:teamId:" + teamId  + "，失败原因:" + reason +", code:" + code);
                    }
                    callback.onDataLoadedFor(teamId, 10000L);
                }
            }
        });
        return false;
    }

    public void handleTeamMatchCancelResponse(@Nullable IKXDPkGameProto response) {
        if (response == null) {
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "CreateTeam:请求的IKXDPkGameProto为空");
            return;
        }

        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) MLog.info(TAG, "TeamMatchCancel:请求的Header为空");
            return;
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info(TAG, "TeamMatchCancel:" + "seqId:" + header.seqid);
        if (header.code == 0L) {
            if (response.team_match_cancel_res == null) return;
            // Success carries only the team id; unlike the failure path, no code is passed.
            if (callback != null)
                callback.onDataLoaded(teamId);

            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "TeamMatchCancel:匹配取消Team成功:" + teamId);
        } else {
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "TeamMatchCancel:匹配取消Team失败:" + header.code);
            // The callback is told of the failure before any status change below, so it still sees
            // the team's status as it was before the 2002 handling.
            if (callback != null)
                callback.onDataLoadedFor(teamId, header.code);
            if (header.code == 2002L) {
                TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(teamId);
                // A team unknown to the model is skipped, and a team already at status 7 keeps it;
                // any other status becomes 8.
                if (teamInfo != null && teamInfo.getStatus() != 7) {
                    TeamRoomDataModel.instance.setTeamStatus(teamId, 8);
                }
            }
        }
    }
}

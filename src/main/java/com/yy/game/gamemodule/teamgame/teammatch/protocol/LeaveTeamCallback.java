/*
 * Handles the server reply to a leave-team request for one team and turns it into calls on a
 * RoomJoinCallback. onResponse hands the reply to handleLeaveTeamResponse, which reports success
 * through onTagChanged and a non-zero header code through onRoomJoined. Timeout and transport
 * error also end in onRoomJoined, the error path after posting to the main thread. A reply with no
 * body, no header or no leave_team_res is at most logged and reaches no callback.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.RoomJoinCallback;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;

final class LeaveTeamCallback extends IProtoCallback<IKXDPkGameProto> {
    private static final String TAG = "TeamGameProtocolHelper";

    final String teamId;
    final RoomJoinCallback callback;

    LeaveTeamCallback(String teamId, RoomJoinCallback callback) {
        this.teamId = teamId;
        this.callback = callback;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleLeaveTeamResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean usingDefaultTimeoutMs) {
        // The callback is called directly on the current thread, with the fixed code 10000L in
        // place of a server code; the method returns false whether or not a callback is set.
        if (callback != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "LeaveTeam:超时:teamId:" + teamId);
            }
            callback.onRoomJoined(teamId, 10000L);
        }
        return false;
    }

    @Override
    public boolean retryWhenError(boolean usingDefaultTimeoutMs, String reason, int code) {
        // Unlike the timeout path, the callback runs on the main thread, and the transport code
        // from the parameters is passed on unchanged.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "LeaveTeam:失败原因:" + reason +", code:" + code + ", teamId:" + teamId);
                    }
                    callback.onRoomJoined(teamId, code);
                }
            }
        });
        return false;
    }

    public void handleLeaveTeamResponse(@Nullable IKXDPkGameProto response) {
        if (response == null) {
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "CreateTeam:请求的IKXDPkGameProto为空");
            return;
        }

        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) MLog.info(TAG, "LeaveTeam:请求的Header为空");
            return;
        }
        if (MLog.isLogLevelBlowInfo())
            MLog.info(TAG, "LeaveTeam:" + "seqId:" + header.seqid);
        // Zero means success; any other value, including a negative one, takes the else branch and
        // is handed to onRoomJoined unchanged.
        if (header.code == 0L) {
            // Even with a success code, a missing leave_team_res body ends here silently, so the
            // caller hears neither success nor failure.
            if (response.leave_team_res == null) return;

            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "LeaveTeam:离开成功:" + teamId);

            if (callback != null)
                callback.onTagChanged(teamId);
        } else {
            if (MLog.isLogLevelBlowInfo())
                MLog.info(TAG, "LeaveTeam:失败:" + header.code + ", teamId:" + teamId);
            if (callback != null)
                callback.onRoomJoined(teamId, header.code);
        }
    }
}

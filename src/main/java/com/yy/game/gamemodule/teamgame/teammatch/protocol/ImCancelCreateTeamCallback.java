/*
 * Handles the reply to a cancel request for the team given as teamId and reports the outcome to an
 * InviteCallback. On header code 0 it calls onInviteSent with the stored teamId and timestamp. Any
 * non-zero code, a timeout or an error goes to onInviteExpired with a code instead. Neither value
 * is read from the response, so both must be supplied when the callback is built. Timeout and
 * error notices are posted to the main thread, while response handling calls the InviteCallback
 * directly.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.InviteCallback;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;

final class ImCancelCreateTeamCallback extends IProtoCallback<IKXDPkGameProto> {

    /**
     * teamId and timestamp are echoed back unchanged to onInviteSent on success. teamId also
     * appears in log lines.
     */
    final String teamId;
    final InviteCallback inviteCallback;
    final long timestamp;

    ImCancelCreateTeamCallback(String teamId, InviteCallback inviteCallback, long timestamp) {
        this.teamId = teamId;
        this.inviteCallback = inviteCallback;
        this.timestamp = timestamp;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleImCancelCreateTeamResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean ignoreRetryCount) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (inviteCallback != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameProtocolHelper", "ImCancelCreateTeam:超时");
                    }
                    // A timeout has no server code, so the fixed value 10000L is reported.
                    inviteCallback.onInviteExpired(10000L);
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
                if (inviteCallback != null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameProtocolHelper", "ImCancelCreateTeam:失败原因:" + reason + ", code:" + errCode);
                    }
                    inviteCallback.onInviteExpired(errCode);
                }
            }
        });
        return false;
    }

    public void handleImCancelCreateTeamResponse(@Nullable IKXDPkGameProto response) {
        // A null response or header returns without calling the InviteCallback, so neither
        // onInviteSent nor onInviteExpired fires.
        if (response == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:请求的IKXDPkGameProto为空");
            }
            return;
        }
        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImCancelCreateTeam:请求的Header为空");
            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameProtocolHelper", "ImCancelCreateTeam:seqId:" + header.seqid);
        }
        if (header.code == 0) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImCancelCreateTeam:取消成功:" + teamId);
            }
            // Success is judged only by the header code. No response body is read.
            if (inviteCallback != null) {
                inviteCallback.onInviteSent(teamId, timestamp);
            }
        } else {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "ImCancelCreateTeam:失败:" + header.code + ", teamId:" + teamId);
            }
            if (inviteCallback != null) {
                // The server's non-zero code is forwarded unchanged through the same method that
                // timeouts and errors use.
                inviteCallback.onInviteExpired(header.code);
            }
        }
    }
}

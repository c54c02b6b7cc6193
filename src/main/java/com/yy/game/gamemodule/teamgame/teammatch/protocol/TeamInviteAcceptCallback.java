/*
 * Handles the reply to a team invite answer and reports the outcome to a PlayerReadyCallback. The
 * teamId, inviteUid and accept flag are fixed at construction so every outcome can be reported
 * with them. A reply with header code 0 calls onPlayerReady with the team id and template from the
 * reply. A non-zero code, a timeout or an error calls onPlayerReadyByUid with a code instead. A
 * null reply or header is only logged.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.PlayerReadyCallback;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.TeamImInviteAcceptRes;

final class TeamInviteAcceptCallback extends IProtoCallback<IKXDPkGameProto> {

    private static final String TAG = "TeamGameProtocolHelper";
    private static final String TAG_TEAMINVITEACCEPT = "TeamImInviteAccept";

    final PlayerReadyCallback callback;
    /**
     * These three request values never change and are echoed back in every callback.
     */
    final long inviteUid;
    final boolean accept;
    final String teamId;
    TeamInviteAcceptCallback(PlayerReadyCallback callback, long inviteUid, boolean accept, String teamId){
        this.callback = callback;
        this.inviteUid = inviteUid;
        this.accept = accept;
        this.teamId = teamId;
    }

    public boolean retryWhenTimeout(boolean retrying) {
        if(callback != null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_TEAMINVITEACCEPT + ":超时:teamId:" + teamId + "inviteUid:" + inviteUid + "accept:" + accept );
            }
            // The timeout is reported with 10000L as the code and the teamId given to the
            // constructor. It is called directly rather than posted.
            callback.onPlayerReadyByUid(teamId, inviteUid, accept, 10000L);
        }
        return false;
    }

    public boolean retryWhenError(boolean retrying, String message, int code) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, TAG_TEAMINVITEACCEPT + ":失败原因:" + message + ", code:" + code + ",teamId:" + teamId + "inviteUid:" + inviteUid + "accept:" + accept);
                    }
                    // The int error code is widened to long to match the timeout and server-code
                    // paths.
                    callback.onPlayerReadyByUid(teamId, inviteUid, accept, (long) code);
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
                MLog.info(TAG, TAG_TEAMINVITEACCEPT + ":请求的Header为空" );
            }
            return;
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, TAG_TEAMINVITEACCEPT + ":seqId:" + header.seqid);
        }


        if(header.code == 0L){
            //成功
            TeamImInviteAcceptRes resData = res.team_im_invite_accept_res;
            // This local shadows the teamId field. On success, the team id comes from the reply;
            // the failure paths use the one given to the constructor.
            String teamId = resData.team_id;
            int templete = resData.team_template;
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_TEAMINVITEACCEPT + ":成功:" + teamId);
            }
            if(callback != null){
                callback.onPlayerReady(teamId, inviteUid, accept, templete);
            }
        }else {
            //失败
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, TAG_TEAMINVITEACCEPT + ":失败:" + header.code);
            }
            if(callback != null){
                // header.code is passed unchanged. onPlayerReadyByUid is the shared failure report
                // for timeout, error and server rejection.
                callback.onPlayerReadyByUid(teamId, inviteUid, accept, header.code);
            }
        }
    }
}

/*
 * Handles replies to a team heartbeat for one teamId. Every response that has a header passes its
 * code, 0 included, to TeamLifecycleCallback.onUserLeft before anything else. Code 2001 also marks
 * the team with status 8 in TeamRoomDataModel unless it is already 7. Timeouts and errors carry no
 * code and instead post onReset to the main thread. Success and failure log lines need a
 * debuggable build as well as the info log level.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import androidx.annotation.Nullable;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamLifecycleCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPkGameProto;

final class TeamHeartbeatCallback extends IProtoCallback<IKXDPkGameProto> {

    /**
     * May be null. Each call site checks it.
     */
    final TeamLifecycleCallback lifecycleCallback;
    /**
     * Used to look up and update the team in the model on code 2001, and in debug logs.
     */
    final String teamId;

    TeamHeartbeatCallback(TeamLifecycleCallback lifecycleCallback, String teamId) {
        this.lifecycleCallback = lifecycleCallback;
        this.teamId = teamId;
    }

    @Override
    public void onResponse(@Nullable IKXDPkGameProto response) {
        handleHeartbeatResponse(response);
    }

    @Override
    public boolean retryWhenTimeout(boolean ignoreRetryCount) {
        // A timeout or error passes no code here. The lifecycle callback is only asked to reset,
        // and false is returned either way.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (lifecycleCallback != null) {
                    lifecycleCallback.onReset();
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
                if (lifecycleCallback != null) {
                    lifecycleCallback.onReset();
                }
            }
        });
        return false;
    }

    public void handleHeartbeatResponse(@Nullable IKXDPkGameProto response) {
        if (response == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "CreateTeam:请求的IKXDPkGameProto为空");
            }
            return;
        }
        Header header = response.header;
        if (header == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamHeartbeat:请求的Header为空");
            }
            return;
        }
        // Called before the code is checked, so it runs on success too, and before the model is
        // updated on 2001.
        if (lifecycleCallback != null) {
            lifecycleCallback.onUserLeft(header.code);
        }
        if (header.code == 0) {
            if (RuntimeContext.sIsDebuggable && MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamHeartbeat:开始心跳:" + teamId);
            }
        } else {
            if (header.code == 2001) {
                TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(teamId);
                // A missing team is left alone, and a team already at status 7 is not overwritten.
                // Any other status becomes 8. Example: status 4 becomes 8, while status 7 stays 7.
                if (teamInfo != null && teamInfo.getStatus() != 7) {
                    TeamRoomDataModel.instance.setTeamStatus(teamId, 8);
                }
            }
            if (RuntimeContext.sIsDebuggable && MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameProtocolHelper", "TeamHeartbeat:开始心跳失败:" + header.code);
            }
        }
    }

}

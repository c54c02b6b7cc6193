/*
 * Receives team-match push messages from the "ikxd_pkgame_d" service and turns their payloads into
 * team data. It updates team status in the shared TeamRoomDataModel and reports the results to two
 * listeners. register() attaches a NotifyDispatcher to ProtoManager and unregister() detaches it.
 * The dispatcher routes each message by uri to one handler. Each handler reads the payload on the
 * receiving thread, copies what it needs into final locals, and then applies model changes and
 * callbacks through runOnMainThread. The numeric statuses 1 to 7 are only set and compared here;
 * their meaning is held by the model.
 */
package com.yy.game.gamemodule.teamgame.teammatch.protocol;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.MatchResultCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamInfoCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.game.metric.MetricReporter;
import com.yy.game.metric.MetricState;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoNotify;

import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.TeamChangeNotify;
import ikxd.pkgame.TeamImInviteAcceptNotify;
import ikxd.pkgame.TeamMatchCancelNotify;
import ikxd.pkgame.TeamMatchNotify;
import ikxd.pkgame.TeamMatchStartNotify;
import ikxd.pkgame.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TeamGameProtocolHandler {

    /**
     * Created lazily and kept after unregister, so every register and unregister call passes the
     * same instance to ProtoManager.
     */
    private NotifyDispatcher protoNotify;

    /**
     * Receives only invite-accept results; when null, those results are dropped.
     */
    private MatchResultCallback inviteListener;

    /**
     * Receives start, change, ready and cancel results. When null, the model is still updated but
     * nothing is reported.
     */
    private TeamInfoCallback callback;

    /**
     * The first call creates the dispatcher. Later calls register the same instance again.
     */
    public void register() {
        if (protoNotify == null) {
            protoNotify = new NotifyDispatcher();
        }
        ProtoManager.getInstance().registerNotify(protoNotify);
    }

    public void setCallback(TeamInfoCallback callback) {
        this.callback = callback;
    }

    public void setInviteListener(MatchResultCallback inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * Does nothing if register was never called. The dispatcher is kept so a later register reuses
     * it.
     */
    public void unregister() {
        if (protoNotify != null) {
            ProtoManager.getInstance().unregisterNotify(protoNotify);
        }
    }

    /**
     * Copies only uid, seat number and captain flag. A null userInfo throws NullPointerException
     * on the first field read.
     */
    private TeamUserInfo toTeamUserInfo(UserInfo userInfo) {
        TeamUserInfo teamUserInfo = new TeamUserInfo();
        teamUserInfo.setUid(userInfo.uid);
        teamUserInfo.setSeatNumber(userInfo.seat_number);
        teamUserInfo.setCaptain(userInfo.b_captain);

        return teamUserInfo;
    }

    /**
     * Bridges ProtoManager to this handler's private methods. As an inner class it reads the outer
     * listener fields at call time.
     */
    private class NotifyDispatcher implements IProtoNotify<IKXDPkGameProto> {

        @Override
        public String serviceName() {
            return "ikxd_pkgame_d";
        }

        @Override
        public void onNotify(@NonNull IKXDPkGameProto data) {
            // Messages whose uri matches none of these five are ignored.
            if (data.uri == IKXDPKGameUri.kUriTeamMatchCancelNotify) {
                handleTeamMatchCancel(data);
            } else if (data.uri == IKXDPKGameUri.kUriTeamChangeNotify) {
                handleTeamChange(data);
            } else if (data.uri == IKXDPKGameUri.kUriTeamMatchNotify) {
                handleTeamMatch(data);
            } else if (data.uri == IKXDPKGameUri.kUriTeamMatchStartNotify) {
                handleTeamMatchStart(data);
            } else if (data.uri == IKXDPKGameUri.kUriTeamImInviteAcceptNotify) {
                handleTeamImInviteAccept(data);
            }
        }
    }

    /**
     * Needs the team to exist in the model already. Status 1 moves to 2 and 4 moves to 5, and
     * other statuses are left as they are. onTeamCreated fires in every case except an unknown
     * teamId.
     */
    private void handleTeamMatchStart(IKXDPkGameProto data) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameNotifyHandler", "TeamMatchStartNotify:收到消息通知");
        }
        final TeamMatchStartNotify startNotify = data.team_match_start_notify;
        if (startNotify == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "TeamMatchStartNotify:没有内容");
            }
            return;
        }
        if (data.header != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "TeamMatchStartNotify:请求的seqId:" + data.header.seqid);
            }
        }
        // Captured before posting so the runnable uses this message's values even if it runs
        // later.
        final String gameId = startNotify.game_id;
        final String teamId = startNotify.team_id;
        final int templateType = startNotify.team_template;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameNotifyHandler", "TeamMatchStartNotify:teamId:" + startNotify.team_id);
                }
                // Returns early without any callback when the model has no entry for this teamId.
                TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(teamId);
                if (teamInfo == null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameNotifyHandler", "TeamMatchStartNotify:teamId:" + teamId + "内容空");
                    }
                    return;
                }
                if (teamInfo.getStatus() == 1) {
                    TeamRoomDataModel.instance.setTeamStatus(teamId, 2);
                } else if (teamInfo.getStatus() == 4) {
                    TeamRoomDataModel.instance.setTeamStatus(teamId, 5);
                }
                if (callback != null) {
                    callback.onTeamCreated(gameId, teamId, templateType);
                }
            }
        });
    }

    /**
     * Rebuilds the member list and captain from the payload, lets the model merge them, then
     * advances status by canPlay. The possibly null result is passed to onTeamUpdated.
     */
    private void handleTeamChange(IKXDPkGameProto data) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameNotifyHandler", "TeamChangeNotify:收到消息通知");
        }
        final TeamChangeNotify changeNotify = data.team_change_notify;
        if (changeNotify == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "TeamChangeNotify:没有内容");
            }
            return;
        }

        if (data.header != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "TeamChangeNotify:请求的seqId:" + data.header.seqid);
            }
        }
        final boolean canPlay = changeNotify.can_play;
        final String gameId = changeNotify.game_id;
        final int templateType = changeNotify.team_template;
        final int playerNumber = changeNotify.player_number;
        final List<UserInfo> changeNotifyPlayers = changeNotify.players;
        final List<TeamUserInfo> teamUserListChange = new ArrayList<>();
        // Stays 0 when no player is flagged captain. When several are flagged, the last one in
        // list order wins. A null players list throws NullPointerException in the loop.
        long uid = 0L;
        for (UserInfo userInfo : changeNotifyPlayers) {
            teamUserListChange.add(toTeamUserInfo(userInfo));
            if (userInfo.b_captain) {
                uid = userInfo.uid;
            }
        }
        final long captainUid = uid;
        final String teamId = changeNotify.team_id;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameNotifyHandler",
                            "TeamChangeNotify:teamId:" + changeNotify.team_id + ", gameId:"
                                    + changeNotify.game_id);
                }

                // May return null. The status branches below guard against that, but the callback
                // still receives it.
                TeamInfo teamInfo =
                        TeamRoomDataModel.instance.changeTeamInfo(canPlay, gameId, templateType,
                                playerNumber, teamId, captainUid, teamUserListChange);

                // With canPlay, 2 becomes 3 and 5 becomes 6, and others are unchanged. Without it,
                // every status except 5 becomes 4, so 3 turns into 4 while 5 stays 5.
                if (canPlay) {
                    if (teamInfo != null
                            && teamInfo.getStatus() == 2) {
                        TeamRoomDataModel.instance.setTeamStatus(teamId, 3);
                    } else if (teamInfo != null
                            && teamInfo.getStatus() == 5) {
                        TeamRoomDataModel.instance.setTeamStatus(teamId, 6);
                    }
                } else {
                    if (teamInfo != null
                            && teamInfo.getStatus() != 5) {
                        TeamRoomDataModel.instance.setTeamStatus(teamId, 4);
                    }
                }
                // Called even when teamInfo is null, so the callback must accept null.
                if (callback != null) {
                    callback.onTeamUpdated(teamInfo);
                }
            }
        });
    }

    /**
     * Builds a fresh team from the payload, forces its status to 7 and reports it through
     * onTeamReady. It also measures delay since MetricState.startTime for the metric report.
     */
    private void handleTeamMatch(IKXDPkGameProto data) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameNotifyHandler", "TeamMatchNotify:收到消息通知");
        }
        final TeamMatchNotify matchNotify = data.team_match_notify;
        // Zero when startTime is unset. For example, startTime 1000 and elapsedRealtime 1500 gives
        // 500. This uses the same elapsedRealtime clock, so startTime must have been taken from it
        // too.
        long delay = 0l;
        if (MetricState.startTime > 0) {
            delay = SystemClock.elapsedRealtime() - MetricState.startTime;
        }
        if (matchNotify == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "TeamMatchNotify:没有内容");
            }
            // Only the empty-payload path clears startTime and reports, with code "2002". The
            // success path leaves startTime as it was.
            MetricState.startTime = 0L;
            // 延迟上报
            MetricReporter.report("pkGame/TeamMatchNotify", delay, "2002");
            return;
        }
        if (data.header != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "TeamMatchNotify:请求的seqId:" + data.header.seqid);
            }
        }
        final String gameId = matchNotify.game_id;
        final int templateType = matchNotify.team_template;
        // A null players list throws NullPointerException in the loop below. Captain selection
        // follows the same rule as in handleTeamChange: 0 if none is flagged, otherwise the last
        // one flagged.
        final List<UserInfo> createTeamNotifyTeams = matchNotify.players;
        final List<TeamUserInfo> changeTeamUserListCreate = new ArrayList<>();
        long uid = 0L;
        for (UserInfo userInfo : createTeamNotifyTeams) {
            changeTeamUserListCreate.add(toTeamUserInfo(userInfo));
            if (userInfo.b_captain) {
                uid = userInfo.uid;
            }
        }
        final long captainUid = uid;
        final String roomId = matchNotify.room_id;
        final String teamId = matchNotify.team_id;
        final String targetURL = matchNotify.url;
        final boolean isGoldGame = matchNotify.is_gold;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // initTeamInfo builds the team from the payload. Status is then set to 7
                // regardless of any earlier status.
                TeamInfo teamInfo =
                        TeamRoomDataModel.instance.initTeamInfo(gameId, templateType, teamId,
                                captainUid, changeTeamUserListCreate, roomId, targetURL,
                                isGoldGame);
                TeamRoomDataModel.instance.setTeamStatus(teamId, 7);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameNotifyHandler",
                            "TeamMatchNotify:通知的是:teamId:" + matchNotify.team_id + ", gameId:"
                                    + matchNotify.game_id + ", isGoldGame: "+isGoldGame);
                }
                if (callback != null) {
                    callback.onTeamReady(teamInfo);
                }
            }
        });
    }

    /**
     * Removes the cancelling user from the team, then lowers the status depending on how many
     * members remain. The cancelling user is reported through onUserJoined.
     */
    private void handleTeamMatchCancel(IKXDPkGameProto data) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameNotifyHandler", "TeamMatchCancelNotify:收到消息通知");
        }
        final TeamMatchCancelNotify cancelNotify = data.team_match_cancel_notify;
        if (cancelNotify == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "TeamMatchCancelNotify:没有内容");
            }
            return;
        }

        if (data.header != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "TeamMatchCancelNotify:请求的seqId:" + data.header.seqid);
            }
        }
        // Converted before posting, so a null cancel_user throws here on the receiving thread.
        final TeamUserInfo cancelUser = toTeamUserInfo(cancelNotify.cancel_user);
        final String gameId = cancelNotify.game_id;
        final int templateType = cancelNotify.team_template;
        final String teamId = cancelNotify.team_id;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Removal happens before the lookup so the member count below already excludes the
                // cancelling user.
                TeamRoomDataModel.instance.removeTeamNumber(teamId, cancelUser);

                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameNotifyHandler",
                            "TeamMatchCancelNotify:取消匹配:teamId:" + cancelNotify.team_id + ", gameId:"
                                    + cancelNotify.game_id);
                }
                TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(teamId);
                if (teamInfo == null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamGameNotifyHandler",
                                "匹配取消通知时候，收到的teamId:" + teamId + "没有对应消息");
                    }
                    return;
                }

                // With at most one member left, 5 becomes 4 and 2 becomes 1, and other statuses
                // stay. With more left, status is always 4. For example, three members minus one
                // leaves two, which gives 4.
                if (teamInfo.getTeamUserInfoList().size() <= 1) {
                    if (teamInfo.getStatus() == 5) {
                        TeamRoomDataModel.instance.setTeamStatus(teamId, 4);
                    } else if (teamInfo.getStatus() == 2) {
                        TeamRoomDataModel.instance.setTeamStatus(teamId, 1);
                    }
                } else {
                    TeamRoomDataModel.instance.setTeamStatus(teamId, 4);
                }
                // Cancellation is reported through onUserJoined, passing the user who cancelled.
                if (callback != null) {
                    callback.onUserJoined(gameId, teamId,
                            cancelUser, templateType);
                }
            }
        });
    }

    /**
     * Changes no model state. It only forwards the accept flag to inviteListener on the main
     * thread.
     */
    private void handleTeamImInviteAccept(IKXDPkGameProto data) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamGameNotifyHandler", "handlerTeamImInviteAcceptNotify:收到消息通知");
        }
        final TeamImInviteAcceptNotify acceptNotify = data.team_im_invite_accept_notify;
        if (acceptNotify == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler", "handlerTeamImInviteAcceptNotify:没有内容");
            }
            return;
        }

        if (data.header != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamGameNotifyHandler",
                        "handlerTeamImInviteAcceptNotify:请求的seqId:" + data.header.seqid);
            }
        }

        final String teamId = acceptNotify.team_id;
        final String gameId = acceptNotify.game_id;
        final int teamTemplate = acceptNotify.team_template;
        final boolean accept = acceptNotify.accept;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamGameNotifyHandler",
                            "handlerTeamImInviteAcceptNotify:teamId:" + acceptNotify.team_id
                                    + ", gameId:" + acceptNotify.game_id);
                }
                if (inviteListener != null) {
                    inviteListener.onMatchResult(gameId, teamId, teamTemplate, accept);
                }
            }
        });
    }

    /**
     * On the main thread the runnable runs inline, so the handler finishes synchronously.
     * Otherwise it is posted and runs later, and the listener fields are read at that time, not
     * when the message arrived.
     */
    private void runOnMainThread(Runnable runnable) {
        boolean isInUi = YYTaskExecutor.isMainThread();
        if (isInUi) {
            runnable.run();
        } else {
            YYTaskExecutor.postToMainThread(runnable);
        }
    }

}

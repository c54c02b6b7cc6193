/*
 * Keeps track of the team the user is in and keeps it alive with a repeating heartbeat. It also
 * wraps the team requests of TeamGameProtocolHelper (create, join, play again, match, cancel,
 * leave, template change) and passes server pushes from TeamInfoCallback to single-slot listeners.
 * The fields teamId, heartbeatInterval, lastRefreshTime and retryCount are shared and changed from
 * protocol callbacks and the heartbeat runnable. A successful create, join, play-again or refresh
 * sets teamId, then heartbeatInterval, then calls startHeartbeat, which does nothing without a
 * teamId. Per-team status numbers live in the TeamRoomDataModel singleton, and release undoes the
 * protocol registration.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.TeamGameProtocolHandler;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.TeamGameProtocolHelper;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.TeamRefreshListener;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.CancelCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.CountUpdateCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.DataLoadCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.GameStatusCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.MatchProgressCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.NotifyCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.RoomJoinCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.SeatChangeCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.StateToggleCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamDissolveCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamInfoCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamLifecycleCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamMembersCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamMembersSyncCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamStartCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.UserUpdateCallback;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.game.gamemodule.teamgame.teammatch.services.IdListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamInfoListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamMemberListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamService;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamStateListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamUpdateListener;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;

import java.util.List;

public class TeamRoomController extends DefaultController implements TeamInfoCallback, TeamService {
    // 心跳时间，默认是15秒
    long heartbeatInterval = 15;
    // 当前进入的队伍Id
    volatile String teamId;
    // 队伍匹配结果监听
    TeamMemberListener teamStatusListener;
    // 队伍信息变更监听
    private TeamInfoListener teamInfoListener;
    private CountUpdateCallback memberStatusListener;
    /**
     * Single slot set by addMatchListener and cleared by removeMatchListener; onUserJoined
     * forwards to it when it is set.
     */
    private UserUpdateCallback memberChangeListener;
    // 协议管理类
    private TeamGameProtocolHandler teamProtocol;
    // 上一次刷新时间
    long lastRefreshTime = 0;
    /**
     * Counts heartbeat onReset callbacks in a row; any onUserLeft response sets it back to 0, and
     * reaching exactly 3 marks the team status 8.
     */
    int retryCount = 0;
    // 心跳协议的Runnable实现，用于执行心跳协议
    private Runnable heartbeatTask = new HeartbeatTask(this);
    // 拉取队伍信息的协议Runnable实现
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Runs once each time refreshTeamInfo posts it, as a delayed second check. The
            // interval is in seconds, so with 15 the fetch happens only when 15000 ms or more have
            // passed since the last successful refresh.
            long curTime = System.currentTimeMillis();
            // 如果上次拉去的时间距离当前已经过去了一定的时间，就拉去新的队伍信息
            if (lastRefreshTime == 0 ||
                curTime - lastRefreshTime >= heartbeatInterval * 1000) {
                // Unlike refreshTeamInfo, this fetch notifies no listener; it only updates teamId,
                // the interval and the heartbeat.
                TeamGameProtocolHelper.getTeamInfo(new TeamStartCallback() {
                    @Override
                    public void onTeamStarted(TeamInfo teamInfo, long heartbeat) {
                        // A null result leaves lastRefreshTime unchanged, so the next check
                        // fetches again.
                        if (teamInfo == null) {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info("TeamRoomController",
                                    "refreshTeamInfo获取到的队伍信息是空的");
                            }
                            return;
                        }
                        // 刷新成功，更新协议
                        lastRefreshTime = System.currentTimeMillis();
                        teamId = teamInfo.getTeamId();
                        // The server value is used as received here, without clampHeartbeat.
                        heartbeatInterval = heartbeat;
                        startHeartbeat();
                    }

                    @Override
                    public void onWaitTimeout(long timeout) {
                        // Per the comment below, code 2001 means the team no longer exists; any
                        // other timeout code is ignored.
                        if (timeout == 2001L) {
                            // 如果提示队伍不存在，就取消心跳
                            stopHeartbeat();
                            resetTeamStatus();
                        }
                    }
                });
            }
        }
    };

    /**
     * Order matters: the protocol callback and the invite listener are set before register(), so
     * pushes that arrive after registering reach this controller.
     */
    public TeamRoomController(Environment environment) {
        super(environment);
        teamProtocol = new TeamGameProtocolHandler();
        teamProtocol.setCallback(this);
        // An IM invite's accept: the friend is in the user's team, whose window opens on it (in the
        // invite's mode for a game played in modes). An answered invite leaves the invite list; a
        // refused one's team is left while no window shows it (a shown team is this controller's).
        teamProtocol.setInviteListener((gameId, imTeamId, teamTemplate, accept) -> {
            // The invite is removed from the invite list whether it was accepted or refused,
            // before the game lookup.
            getServiceManager().getService(IGameInviteService.class).removeGameInvite(imTeamId);
            GameInfo gameInfo = getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(gameId);
            // A refused invite for the team that is currently tracked is neither cleared nor left
            // here. An accepted invite whose game id is unknown does nothing beyond removing the
            // invite.
            if (!accept && !imTeamId.equals(teamId)) {
                TeamRoomDataModel.instance.clearTeamInfo(imTeamId);
                TeamGameProtocolHelper.leaveTeam(imTeamId, null);
            } else if (accept && gameInfo != null) {
                GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_IM);
                context.setTeamId(imTeamId);
                // The template is passed as the mode code only for games that have multi-mode
                // info.
                if (gameInfo.getMultiModeInfo() != null) {
                    context.setMultiModeCode(teamTemplate);
                }
                getServiceManager().getService(IGameCenterService.class).teamMatchGame(gameInfo, context);
            }
        });
        // Must follow the listener setup above; release() calls unregister() to undo it.
        teamProtocol.register();
        NotificationCenter.getGlobalInstance().register(NotificationIdDef.WEBSOCKET_CONNECT, this);
    }

    @Override
    public void notify(Notification notification) {
        // The parent handles the notification first. On a websocket connect the team info is
        // refreshed, and the listener only logs the result.
        super.notify(notification);
        if (notification.id == NotificationIdDef.WEBSOCKET_CONNECT) {
            refreshTeamInfo(new TeamRefreshListener() {
                @Override
                public void onTeamUpdated(TeamInfo info, long heartbeat) {
                    if (info == null) {
                        return;
                    }
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamRoomController",
                            "refreshTeamInfo:" + info);
                    }
                }

                @Override
                public void onTeamRemoved(long code) {

                }
            });
        }
    }

    @Override
    public String getCurrentTeamId() {
        return teamId;
    }

    @Override
    public void createTeam(GameInfo gameInfo,
                           int matchMode,
                           boolean isOwner,
                           UserInfoKS userInfo,
                           final IdListener listener) {
        // A null user makes the call return silently, and the IdListener is never called.
        if (userInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamRoomController",
                    "createRoom:传进的用户信息为空");
            }
            return;
        }
        // The result comes back through CreateTeamListener, which calls onCreateTeamSuccess or
        // passes an error code to onRoomIdReceived.
        TeamGameProtocolHelper.createTeam(gameInfo, matchMode, isOwner,
            TeamUserInfo.createFromUserInfo(userInfo),
            new CreateTeamListener(this, listener));
    }

    @Override
    public TeamInfo getTeamInfo(String teamId) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamRoomController",
                "获取TeamId:" + teamId + "的队伍信息");
        }
        // Reads the local cache only; no request is sent.
        return TeamRoomDataModel.instance.getTeamInfo(teamId);
    }

    /**
     * teamId and the interval must be set before startHeartbeat, because it skips an empty teamId.
     * Example: a server heartbeat of 5 is clamped to 15, so the first beat runs after 15000 ms.
     */
    void onCreateTeamSuccess(TeamInfo teamInfo, long heartbeat, IdListener listener) {
        if (teamInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamRoomController",
                    "createTeamSuccess:队伍信息为空");
            }
            return;
        }
        teamId = teamInfo.getTeamId();
        heartbeatInterval = clampHeartbeat(heartbeat);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamRoomController",
                "createTeamSuccess:teamId:" + teamId + ", 心跳时间:" + heartbeatInterval);
        }
        // 当创建队伍成功之后，开启心跳
        startHeartbeat();
        // The listener reads the teamId field when the posted task runs, not the value captured
        // here.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onIdReceived(teamId);
                }
            }
        });
    }

    final void startHeartbeat() {
        // With a null or empty teamId nothing is scheduled, so calls made after queryTeam do
        // nothing.
        if (!TextUtils.isEmpty(teamId)) {
            scheduleHeartbeat();
        }
    }

    final void stopHeartbeat() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamRoomController", "停止心跳");
        }
        // Restores the default so the delays of a later refreshTeamInfo or scheduleHeartbeat start
        // from 15 seconds.
        heartbeatInterval = 15;
        YYTaskExecutor.removeTask(heartbeatTask);
    }

    public void scheduleHeartbeat() {
        // Removing before executing stops repeated calls from piling up pending beats. The delay
        // converts seconds to milliseconds.
        YYTaskExecutor.removeTask(heartbeatTask);
        YYTaskExecutor.execute(heartbeatTask, heartbeatInterval * 1000);
    }

    @Override
    public void addMembersSyncCallback(final TeamMembersSyncCallback listener) {
        // A one-shot request; the listener is not stored, and each callback is null-checked on the
        // main thread.
        TeamGameProtocolHelper.getGameInfo(new TeamMembersCallback() {
            @Override
            public void onTeamMembersChanged(final String teamId,
                                             final String gid,
                                             final int countNum,
                                             final String templateId,
                                             final List<TeamUserInfo> teamUserInfoList) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onTeamMembersRefreshed(teamId, gid, countNum,
                                templateId, teamUserInfoList);
                        }
                    }
                });
            }

            @Override
            public void onMemberLeft(final long uid) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMemberRemoved(uid);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void queryTeam(String teamId, RoomJoinCallback callback) {
        // Leaves a team. The field is cleared before stopping, so no callback can restart the
        // heartbeat with the old id. The teamId parameter, not the field, is what gets cleared and
        // left.
        this.teamId = "";
        // 停止心跳
        stopHeartbeat();
        // 清除数据
        TeamRoomDataModel.instance.clearTeamInfo(teamId);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamRoomController",
                "LeaveTeam:清除Team信息:" + teamId);
        }
        TeamGameProtocolHelper.leaveTeam(teamId, callback);
    }

    // 再玩一次
    @Override
    public void joinTeam(final GameInfo gInfo,
                         final int matchMode, UserInfoKS userInfo, String teamId,
                         final int teamTemplate,
                         final GameStatusCallback callback) {
        // A null user or an empty team id returns without calling the callback.
        if (userInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamRoomController",
                    "playAgain:用户信息为空");
            }
            return;
        }
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamRoomController",
                    "playAgain:roomId为空");
            }
            return;
        }
        TeamGameProtocolHelper.teamPlayAgain(gInfo, matchMode, TeamUserInfo.createFromUserInfo(userInfo),
            teamId, teamTemplate, new SeatChangeCallback() {

                @Override
                public void onSeatChanged(TeamInfo teamInfo, long heartbeat) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // State is updated only when both callback and teamInfo are non-null.
                            // With a null callback the new teamId is not recorded and no heartbeat
                            // starts.
                            if (callback != null && teamInfo != null) {
                                TeamRoomController.this.teamId = teamInfo.getTeamId();
                                heartbeatInterval = clampHeartbeat(heartbeat);
                                startHeartbeat();
                                callback.onGameStatus(teamInfo.getGameId(), teamInfo.getTeamTemplate(),
                                    teamInfo.getRoomId(), teamInfo.getTeamId());
                            }
                        }
                    });
                }

                @Override
                public void onRoomInfoChanged(final String gid, final String roomId, final long joinType) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onGameResult(gid, roomId, joinType);
                            }
                        }
                    });
                }
            });
    }

    // 队主匹配
    @Override
    public void startMatch(final String teamId, GameInfo info, int teamTemplate,
                           boolean needInvite,
                           boolean needRocket) {
        // An empty team id returns without sending a request.
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamRoomController",
                    "teamMatchStart:teamId为空");
            }
            return;
        }
        // 根据战队状态更新战队状态
        TeamInfo info1 = TeamRoomDataModel.instance.getTeamInfo(teamId);
        // Moves the cached status before the request: 1 becomes 2 and 4 becomes 5, while other
        // values stay as they are. onRoomExit below reverses exactly these two moves.
        if (info1 != null) {
            if (info1.getStatus() == 1) {
                TeamRoomDataModel.instance.setTeamStatus(teamId, 2);
            } else if (info1.getStatus() == 4) {
                TeamRoomDataModel.instance.setTeamStatus(teamId, 5);
            }
        }
        TeamGameProtocolHelper.teamMatch(teamId, info, teamTemplate,
            needInvite, needRocket, new StateToggleCallback() {
                @Override
                public void onStateToggled(String key, boolean enable) {
                }

                @Override
                public void onRoomExit(final long roomId) {
                    // 匹配失败时把战队状态恢复为匹配前的状态
                    TeamInfo info = TeamRoomDataModel.instance.getTeamInfo(teamId);
                    if (info != null) {
                        // Example: a team started from status 4 is now 5 and goes back to 4, so a
                        // later start moves it to 5 again.
                        if (info.getStatus() == 5) {
                            TeamRoomDataModel.instance.setTeamStatus(teamId, 4);
                        } else if (info.getStatus() == 2) {
                            TeamRoomDataModel.instance.setTeamStatus(teamId, 1);
                        }
                    }
                    // 匹配失败
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener slot is read when the posted task runs, so it notifies
                            // whichever listener is registered at that moment.
                            if (teamStatusListener != null) {
                                teamStatusListener.onMemberRemoved(roomId);
                            }
                        }
                    });
                }
            });
    }

    // 队主取消匹配
    @Override
    public void cancelMatch(String teamId, final NotifyCallback callback) {
        // An empty team id returns without calling the callback.
        if (TextUtils.isEmpty(teamId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamRoomController",
                    "teamMatchCancel:teamId为空");
            }
            return;
        }
        // Both results are posted to the main thread: one carries only the game id, the other also
        // carries a room id.
        TeamGameProtocolHelper.teamMatchCancel(teamId, new DataLoadCallback() {
            @Override
            public void onDataLoaded(final String gid) {
                // 匹配取消
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onNotified(gid);
                        }
                    }
                });
            }

            @Override
            public void onDataLoadedFor(final String gid, final long roomId) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onNotifiedFor(gid, roomId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void addTeamMemberListener(TeamMemberListener listener) {
        // A single slot, so a new listener replaces the previous one.
        this.teamStatusListener = listener;
    }

    @Override
    public void removeTeamMemberListener(TeamMemberListener listener) {
        // The argument is ignored; whatever listener is registered is cleared.
        this.teamStatusListener = null;
    }

    @Override
    public void addJoinCallback(TeamInfoListener listener) {
        // A single slot that each call overwrites. TeamInfoCallback.onTeamUpdated is its only
        // reader.
        this.teamInfoListener = listener;
    }

    @Override
    public void addMatchListener(UserUpdateCallback callback) {
        this.memberChangeListener = callback;
    }

    @Override
    public void removeMatchListener(UserUpdateCallback callback) {
        // The argument is ignored and the slot is cleared regardless of what it holds.
        this.memberChangeListener = null;
    }

    @Override
    public void matchTeam(final GameInfo info, @NonNull final int teamTemplate, @NonNull final String gid,
                          @NonNull UserInfoKS userData, @NonNull final long heartbeat,
                          final MatchProgressCallback callback) {
        // On success the controller takes the joined team as its current team and starts its
        // heartbeat.
        TeamGameProtocolHelper.joinTeam(info, teamTemplate, gid,
            TeamUserInfo.createFromUserInfo(userData), heartbeat,
            new TeamUpdateListener() {
                @Override
                public void onTeamUpdated(final TeamInfo teamInfo, long heartbeat) {
                    if (teamInfo != null) {
                        // A null teamInfo keeps the previous teamId, but the heartbeat below is
                        // still clamped and restarted for that previous id.
                        teamId = teamInfo.getTeamId();
                    }
                    heartbeatInterval = clampHeartbeat(heartbeat);
                    startHeartbeat();
                    // 匹配成功
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onMatchFound(teamInfo);
                            }
                        }
                    });
                }

                @Override
                public void onTeamStatus(final long roomId, final int status) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // info must be non-null, because info.gid is read on the main
                                // thread.
                                callback.onMatchProgress(gid, info.gid, heartbeat, roomId, status);
                            }
                        }
                    });
                }
            });
    }

    @Override
    public void addInviteCallback(TeamDissolveCallback listener) {
        // A one-shot fetch of the current team. Success updates the tracked team and heartbeat; a
        // timeout code is passed to onKickedOut.
        TeamGameProtocolHelper.getTeamInfo(new TeamStartCallback() {
            @Override
            public void onTeamStarted(final TeamInfo teamInfo, long heartbeat) {
                // teamInfo may be null; the listener still receives it as it is.
                if (teamInfo != null) {
                    teamId = teamInfo.getTeamId();
                }
                heartbeatInterval = clampHeartbeat(heartbeat);
                // 开启心跳
                startHeartbeat();
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onTeamDissolved(teamInfo);
                        }
                    }
                });
            }

            @Override
            public void onWaitTimeout(final long timeout) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onKickedOut(timeout);
                        }
                    }
                });
            }
        });
    }

    public void setTeamStatusReady(String teamId) {
        // Status 4 is the value that startMatch moves to 5.
        TeamRoomDataModel.instance.setTeamStatus(teamId, 4);
    }

    public void refreshTeamInfo(final TeamRefreshListener listener) {
        // 只在组队匹配窗口（或没有窗口）时刷新
        if (getCurrentWindow() != null && getCurrentWindow().getWindowType() != 106) {
            return;
        }
        // 延迟再执行
        YYTaskExecutor.removeTask(refreshTask);
        // Always reposts refreshTask as a later check. Example: with a 15 s interval and the last
        // refresh 10 s ago, no fetch happens now; the task runs 15 s later, when 25 s have passed,
        // and fetches then.
        YYTaskExecutor.execute(refreshTask, heartbeatInterval * 1000);
        long curTime = System.currentTimeMillis();
        // 如果上次拉去的时间距离当前已经过去了一定的时间，就拉去新的队伍信息
        if (lastRefreshTime == 0 ||
            curTime - lastRefreshTime > heartbeatInterval * 1000) {
            TeamGameProtocolHelper.getTeamInfo(new TeamStartCallback() {
                @Override
                public void onTeamStarted(final TeamInfo teamInfo, long heartbeat) {
                    if (teamInfo == null) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("TeamRoomController",
                                "refreshTeamInfo获取到的队伍信息是空的");
                        }
                        return;
                    }
                    // 刷新成功，更新协议
                    lastRefreshTime = System.currentTimeMillis();
                    teamId = teamInfo.getTeamId();
                    // The server value is used as received, without clampHeartbeat.
                    heartbeatInterval = heartbeat;
                    startHeartbeat();
                    if (listener != null) {
                        listener.onTeamUpdated(teamInfo, heartbeat);
                    }
                }

                @Override
                public void onWaitTimeout(long timeout) {
                    // The 2001 handling runs first; then the listener gets onTeamRemoved for any
                    // code, not only 2001.
                    if (timeout == 2001L) {
                        // 如果提示队伍不存在，就取消心跳
                        stopHeartbeat();
                        resetTeamStatus();
                    }
                    if (listener != null) {
                        listener.onTeamRemoved(timeout);
                    }
                }
            });
        }
    }

    /** The server no longer knows the team (heartbeat code 2001). */
    final void handleHeartbeatError() {
        // Stopping first cancels the pending beat before the cached status is marked.
        stopHeartbeat();
        resetTeamStatus();
    }

    final void resetTeamStatus() {
        // Does nothing when there is no team, when the team is missing from the cache, or when its
        // status is already 7. teamId is not cleared, so getCurrentTeamId still returns it.
        if (!TextUtils.isEmpty(teamId)) {
            TeamInfo currentInfo = TeamRoomDataModel.instance.getTeamInfo(teamId);
            if (currentInfo != null && currentInfo.getStatus() != 7) {
                TeamRoomDataModel.instance.setTeamStatus(teamId, 8);
            }
        }
    }

    public void release() {
        // Cancels both delayed tasks so neither runs after release; the protocol unregister is
        // skipped if the handler is null.
        stopHeartbeat();
        YYTaskExecutor.removeTask(refreshTask);
        if (teamProtocol != null) {
            teamProtocol.unregister();
        }
    }

    @Override
    public void sendCommand(String teamId, int type,
                            final CancelCallback listener) {
        // The callbacks are not posted through postToMainThread, so the listener runs on the
        // thread that delivers them.
        TeamGameProtocolHelper.changeTeamTemplate(teamId, type, new CancelCallback() {
            @Override
            public void onCancelled(final String gameId) {
                if (listener != null) {
                    listener.onCancelled(gameId);
                }
            }

            @Override
            public void onCancelledFor(final String gameId, final long realGameType) {
                if (listener != null) {
                    listener.onCancelledFor(gameId, realGameType);
                }
            }
        });
    }

    @Override
    public void onTeamReady(TeamInfo teamInfo) {
        // 匹配成功
        stopHeartbeat();
        if (teamStatusListener != null) {
            teamStatusListener.onTeamMemberChanged(teamInfo);
        }
    }

    @Override
    public void onTeamUpdated(TeamInfo teamInfo) {
        // A null push is logged and dropped, and the listener is not called.
        if (teamInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamRoomController",
                    "onTeamChangedNotify:teamInfo为空");
            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamRoomController",
                "onTeamChangedNotify:" + teamInfo);
        }
        // 打印所有的队伍成员信息
        List<TeamUserInfo> userInfoList = teamInfo.getTeamUserInfoList();
        // Null entries are skipped; the loop only logs and changes no state.
        if (userInfoList != null) {
            for (TeamUserInfo userInfo1 : userInfoList) {
                if (userInfo1 == null) {
                    continue;
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamRoomController",
                        "队伍成员信息:" + userInfo1);
                }
            }
        }
        if (teamInfoListener != null) {
            teamInfoListener.onTeamInfoChanged(teamInfo);
        }
    }

    @Override
    public void onUserJoined(String gameId, String teamId, TeamUserInfo userInfo, int joinCount) {
        // joinCount is not passed on to the listener.
        if (memberChangeListener != null) {
            memberChangeListener.onUserUpdated(gameId, teamId, userInfo);
        }
    }

    @Override
    public void onTeamCreated(String gid, String roomId,
                              int countNum) {
        if (memberStatusListener != null) {
            memberStatusListener.onCountUpdated(gid, roomId, countNum);
        }
    }

    /**
     * Sets a floor of 15 seconds with no upper bound: 0 becomes 15, and 30 stays 30. The result is
     * multiplied by 1000 when scheduling.
     */
    private long clampHeartbeat(long heartbeat) {
        long finalHeartbeat = heartbeat;
        if (finalHeartbeat < 15L) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamRoomController", "后台返回的心跳有问题:" + finalHeartbeat);
            }
            finalHeartbeat = 15L;
        }
        return finalHeartbeat;
    }

    /**
     * Static, so it holds the controller through an explicit field. A successful join goes to
     * onCreateTeamSuccess, a left team is ignored, and an error code is posted to onRoomIdReceived
     * on the main thread.
     */
    private static final class CreateTeamListener implements TeamStateListener {
        final TeamRoomController controller;
        final IdListener listener;

        CreateTeamListener(TeamRoomController controller, IdListener listener) {
            this.controller = controller;
            this.listener = listener;
        }

        @Override
        public void onTeamJoined(TeamInfo teamInfo, long heartbeat) {
            this.controller.onCreateTeamSuccess(teamInfo, heartbeat, this.listener);
        }

        @Override
        public void onTeamLeft(TeamInfo teamInfo) {
        }

        @Override
        public void onUserLeft(long code) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (CreateTeamListener.this.listener != null) {
                        CreateTeamListener.this.listener.onRoomIdReceived(code);
                    }
                }
            });
        }
    }

    /**
     * Schedules the next beat before sending this one, so beats keep coming at the current
     * interval even when no response arrives. Only stopHeartbeat or removeTask ends the cycle.
     */
    static class Heartbeat implements Runnable {
        final TeamRoomController controller;

        Heartbeat(TeamRoomController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            this.controller.scheduleHeartbeat();
            // Reads the controller's teamId at send time.
            TeamGameProtocolHelper.teamHeartbeat(this.controller.teamId, new TeamLifecycleCallback() {
                @Override
                public void onUserLeft(long code) {
                    // Any response resets the retry counter. Only code 2001 stops the heartbeat
                    // and marks the team.
                    Heartbeat.this.controller.retryCount = 0;
                    if (code == 2001L) {
                        Heartbeat.this.controller.handleHeartbeatError();
                    }
                }

                @Override
                public void onReset() {
                    Heartbeat.this.controller.retryCount++;
                    // Uses exactly 3, so the status is set once per run of failures. Example:
                    // failures 4 and 5 change nothing until a response resets the counter to 0.
                    if (Heartbeat.this.controller.retryCount == 3) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("TeamRoomController", "\u5fc3\u8df3\u8d85\u65f6\uff0c\u81ea\u52a8\u9000\u51fa", new Object[0]);
                        }
                        // Looks up the teamId at callback time and skips teams that are missing or
                        // already at status 7.
                        TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(Heartbeat.this.controller.teamId);
                        if (teamInfo != null && teamInfo.getStatus() != 7) {
                            TeamRoomDataModel.instance.setTeamStatus(Heartbeat.this.controller.teamId, 8);
                        }
                    }
                }
            });
        }
    }
}

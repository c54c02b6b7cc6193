/*
 * Runs the team-match window for games that offer several play modes, on top of
 * TeamMatchWindowController. initWindow stores the mode code and any mode-center action, and
 * startMatch then takes one of three paths: play again, create a room, or join a team; the
 * team-service callbacks report to the parent's success and failure handlers. Kvo bindings on
 * TeamInfo, MultiModePlayBean and the barrage sources push changes into teamMatchView, and
 * roomStatChange works as a state machine over numeric team statuses. multiModeCode, isHomeOwner,
 * teamId and lastStatus are shared by all handlers. A mode switch is sent to the server by
 * changeMode, and the local mode changes only when onBackByStatus runs, from onTeamInfoChanged or
 * getPlayingTeamInfo.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.appbase.util.RepeatClickUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.R;
import com.yy.game.bean.GamePlayCountBean;
import com.yy.game.bean.MultiModePlayBean;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterAction;
import com.yy.game.gamemodule.teamgame.teammatch.interfaces.TeamMatchListener;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.CancelCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.GameStatusCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.MatchProgressCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamDissolveCallback;
import com.yy.game.gamemodule.teamgame.teammatch.services.IdListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.ServiceHub;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamInfoListener;
import com.yy.game.gamemodule.teamgame.teammatch.ui.popview.ModeSelectPopView;
import com.yy.game.utils.GameMessageController;
import com.yy.game.utils.GameStateDef;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;
import com.yy.hiyo.game.base.gamemode.MultiModeInfo;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.base.teamgame.utils.GameModeSP;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MultiModeMatchWindowController
 */
public class MultiModeMatchWindowController extends TeamMatchWindowController implements TeamInfoListener {

    /**
     * Current play mode. It is -1 until initWindow accepts a non-negative code and afterwards
     * changes only in onBackByStatus. Room creation, invites, sharing and match requests all send
     * this value.
     */
    int multiModeCode = -1;
    /**
     * Set only by homeOwnerChange, by comparing captainUid with the local uid. It decides whether
     * the mode pop-up may open, whether the mode selector is enabled, and whether a remote mode
     * change shows a toast.
     */
    private boolean isHomeOwner = false;

    /**
     * One-shot action carried in the context's ext. handleInviteData runs it after the room has
     * been created and then sets it to null.
     */
    private ModeCenterAction modeCenterAction;
    public MultiModeMatchWindowController(Environment environment, ServiceHub serviceHub, TeamMatchListener windowContextGameTeamMatch) {
        super(environment, serviceHub, windowContextGameTeamMatch);
    }


    /**
     * Returns false without calling super when the mode code is negative, for example -1. An ext
     * of any other type is ignored and modeCenterAction keeps its old value.
     */
    @Override
    public boolean initWindow(GameTeamMatchContext gameTeamMatch) {
        if (gameTeamMatch.getMultiModeCode() < 0) {
            return false;
        }
        if(gameTeamMatch.getExt() != null && gameTeamMatch.getExt() instanceof ModeCenterAction){
            modeCenterAction = (ModeCenterAction) gameTeamMatch.getExt();
        }
        multiModeCode = gameTeamMatch.getMultiModeCode();
        return super.initWindow(gameTeamMatch);
    }

    /**
     * An empty teamId means no team exists yet. The play-again source rejoins the given room and
     * seat, and any other source creates a room. A non-empty teamId joins that team through the
     * invite. After initWindow, the context's mode code and multiModeCode hold the same value.
     */
    @Override
    public void startMatch(GameTeamMatchContext gameTeamMatch) {
        if (StringUtils.isEmpty(teamId)) {
            if (gameTeamMatch.getFrom() == GameContextDef.JoinFrom.FROM_PLAY_AGAIN) {
                playAgain(gameTeamMatch.getRoomId(), gameTeamMatch.getMultiModeCode(), gameTeamMatch.getSeatNumber());
            } else {
                createRoom(teamServiceManager.getGameInfoProvider().getGameInfo(), selfUserInfo
                        , multiModeCode);
            }
        } else {
            joinTeam(teamId, gameTeamMatch.getInviteUid(), gameTeamMatch.getMultiModeCode());
        }
    }

    /**
     * 再来一次
     * @param mRoomId
     * @param mSeatNumber
     */
    public void playAgain(String mRoomId, int newMode, int mSeatNumber) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "playAgain，roomId=%s,seatNumber=%d,multiMode=%d", mRoomId, mSeatNumber, newMode);
        }
        // If any service is missing, the method returns without calling either handler, so the
        // window gets neither a success nor a failure.
        if (teamServiceManager == null || teamServiceManager.getGameInfoProvider() == null || teamServiceManager.getGameInfoProvider().getGameInfo() == null || teamServiceManager.getTeamService() == null) {
            return;
        }
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();

        // The captured gameInfo is passed to onPlayAgainSuccess. onGameStatus is the success path
        // and onGameResult, with its error code, is the failure path.
        teamServiceManager.getTeamService().joinTeam(gameInfo, newMode, selfUserInfo, mRoomId, mSeatNumber, new GameStatusCallback() {
            @Override
            public void onGameStatus(String gameId, int teamTemplate, String roomId, String teamId) {
                // 成功则进入房间
                onPlayAgainSuccess(gameId, teamTemplate, roomId, teamId, gameInfo);
            }

            @Override
            public void onGameResult(String gameId, String roomId, long errorCode) {
                onPlayAgainFailed(gameId, roomId, errorCode);
            }
        });
    }


    /**
     * Joins an existing team using the invite id and inviter uid. The match is requested in
     * newMode, not in the stored multiModeCode.
     */
    public void joinTeam(String inviteId, long inviteUid, int newMode) {
        if (teamServiceManager == null || teamServiceManager.getGameInfoProvider() == null || teamServiceManager.getGameInfoProvider().getGameInfo() == null || teamServiceManager.getTeamService() == null) {
            return;
        }
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();

        teamServiceManager.getTeamService().matchTeam(gameInfo, newMode, inviteId, selfUserInfo, inviteUid, new MatchProgressCallback() {
            @Override
            public void onMatchFound(TeamInfo teamInfo) {
                // The GameInfo is looked up again from the team's own game id, so the success
                // handler receives the joined team's game. A null teamInfo gives a null info, and
                // both are still passed on.
                GameInfo info = teamInfo == null ? null : getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(teamInfo.getGameId());
                onJoinTeamSuccess(teamInfo, info);
            }

            @Override
            public void onMatchProgress(String teamId, String serviceMsg, long errCode, long seatNum, int requestType) {
                // This callback is always handled as a failed join; its error code and request
                // type go to onJoinTeamFailed.
                onJoinTeamFailed(teamId, serviceMsg, errCode, seatNum, requestType);
            }
        });
    }



    /**
     * Sends the mode id for team id as a command and keeps a progress dialog up until either
     * callback fires. This method never changes the local mode. The switch takes effect only when
     * a TeamInfo with a new template reaches onTeamInfoChanged.
     */
    public void changeMode(String id, GameModeInfo mode) {
        if (mode == null) {
            return;
        }
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            return;
        }
        showProgressDialog();
        teamServiceManager.getTeamService().sendCommand(id, mode.getId(), new CancelCallback() {
            @Override
            public void onCancelled(String mTeamId) {
                dismissDialogs();
            }

            @Override
            public void onCancelledFor(String message, long errCode) {
                dismissDialogs();
                // the mode change was rejected as not supported
                if (StringUtils.equal(message, teamId)) {
                    // Code 2012 is the only case that shows a toast, and only when the message
                    // equals the current teamId. Every other rejection just closes the dialog.
                    if (errCode == 2012L) {
                        MLog.error("teamGame", "组队改变失败，不支持");
                        refreshCoins();
                    }
                }
            }
        });
    }
    /**
     * Shows only the short mode-not-supported error toast.
     */
    public void refreshCoins() {
        TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.short_tips_mode_not_support), Toast.LENGTH_SHORT);
    }

    /**
     * Registers this controller as the team service's join callback, after the parent has attached
     * the window.
     */
    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            return;
        }
        teamServiceManager.getTeamService().addJoinCallback(this);
    }

    /**
     * Clears the callback by passing null, so this controller gets no TeamInfo updates once the
     * window is gone.
     */
    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            return;
        }
        teamServiceManager.getTeamService().addJoinCallback(null);
    }

    /**
     * Asks the provider to update its multi-mode data for the current game id and multiModeCode.
     * Unlike most methods here, it does not check teamServiceManager for null.
     */
    @Override
    public void refreshGameDetail() {
        if (teamServiceManager.getGameInfoProvider() == null || teamServiceManager.getGameInfoProvider().getGameInfo() == null) {
            return;
        }
        teamServiceManager.getGameInfoProvider().updateMultiMode(teamServiceManager.getGameInfoProvider().getGameInfo().gid, multiModeCode);
    }

    /**
     * Redraws the game name, the mode name and the seat count. playerCount is updated before
     * updateSeatUsers runs, so the seat layout uses the new mode's size. The mode-switch text and
     * the selector data refresh even when no mode info is present.
     */
    @Override
    public void updateGameView() {
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        if (teamMatchView == null || gameInfo == null) {
            return;
        }
        GameModeInfo game = teamServiceManager.getGameInfoProvider().getGameModeInfo();
        if (game != null) {
            playerCount = game.getPlayerCount();
            teamMatchView.setGameDetail(gameInfo.getGname(), game.getName(), game.getPlayerCount());
            updateSeatUsers(userInfoList);
        }
        String mSwitchDes = teamServiceManager.getGameInfoProvider().getModeSwitchDesc(gameInfo.gid);
        boolean modeSelectEnable = teamServiceManager.getGameInfoProvider().isModeSelectEnable(gameInfo.gid);
        teamMatchView.setModeInfo(mSwitchDes, modeSelectEnable, teamServiceManager.getGameInfoProvider().getModeData());
    }


    /**
     * Synchronized, so two creates cannot overlap on this controller. A null gameInfo, user info
     * or team service ends the call with only a log line, and the window gets no failure callback.
     */
    private synchronized void createRoom(GameInfo gameInfo, final UserInfoKS userInfo, final int mode) {
        if (null == gameInfo) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiModeMatchWindowController", "createRoom:gameinfo = null");
            }
            return;
        }
        if (null == userInfo) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiModeMatchWindowController", "createRoom:userInfo = null");
            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "createRoom:gameinfo = %s,userinfo = %s", gameInfo.toString(), userInfo.toString());
        }

        if (null == teamServiceManager || teamServiceManager.getTeamService() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiModeMatchWindowController", "createRoom teamRoomService = null");
            }
            return;
        }
        teamServiceManager.getTeamService().createTeam(gameInfo, mode, goldMode, userInfo, new IdListener() {
            @Override
            public void onIdReceived(final String roomId) {
                // handleInviteData runs after onCreateTeamSuccess, so a pending mode-center action
                // such as a share or a match request runs only once the room exists.
                onCreateTeamSuccess(roomId, mode);
                handleInviteData();
            }


            @Override
            public void onRoomIdReceived(long errCode) {
                // Receiving an error code here is the create-failure path.
                onCreateTeamFailed(errCode);
            }
        });

    }


    /**
     * The layout is always reset. The mode pop-up opens only for the room owner, only while the
     * team status is 1 or 4, and only when the game has multi-mode info. These are the same
     * conditions bindInviteFriends uses to enable the selector.
     */
    @Override
    public void onPanelHidden() {
        if (teamMatchView != null) {
            teamMatchView.resetLayout();
        }
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null || teamServiceManager.getTeamService().getTeamInfo(teamId) == null) {
            return;
        }
        if (!isHomeOwner) {
            return;
        }
        int mTeamStatus1 = teamServiceManager.getTeamService().getTeamInfo(teamId).getStatus();
        if (mTeamStatus1 != 1 && mTeamStatus1 != 4) {
            return;
        }
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        if (gameInfo == null) {
            return;
        }
        MultiModeInfo modeInfo = gameInfo.getMultiModeInfo();
        if (modeInfo == null) {
            return;
        }
        // The mode is captured when the pop-up opens. A selection is compared with this snapshot,
        // not with the mode current at the time of the click.
        final GameModeInfo currentMode = teamServiceManager.getGameInfoProvider().getGameModeInfo();

        final ModeSelectPopView popView = new ModeSelectPopView(mContext);
        // The current member count is passed in with the mode list, so the pop-up can check each
        // mode against the team size.
        popView.show(modeInfo.getModeList(), userInfoList.size());
        popView.setOnSelectListener(new ModeSelectPopView.ModeSelectListener() {
            @Override
            public void onSelected(GameModeInfo current) {
                if (current == null) {
                    return;
                }
                if (teamMatchView == null) {
                    return;
                }
                if (currentMode != null && currentMode.getId() == current.getId()) {
                    return;
                }
                // Status 1 shows the maintenance string and status 2 the full string. In both
                // cases the switch stops before any request is sent.
                if (current.getStatus() == 1) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_SHORT);
                    return;
                }
                if (current.getStatus() == 2) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), Toast.LENGTH_SHORT);
                    return;
                }
                // Switches are rate-limited under a shared key with a 3 * 1000 ms window. When the
                // limiter refuses, only the too-frequent toast is shown.
                if (!RepeatClickUtils.canRepeatClick("switch_mode_limit_key", 3 * 1000)) {
                    ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.short_tips_change_mode_too_frequently), Toast.LENGTH_SHORT);
                    return;
                }
                // A team cannot switch to a smaller mode. For example, 4 members and a mode with
                // player count 2 give the too-many-members toast.
                if (userInfoList.size() > current.getPlayerCount()) {
                    TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.short_tips_switch_mode_too_many_member), Toast.LENGTH_SHORT);
                    return;
                }
                changeMode(teamId, current);
            }
        });

        popView.attachTo(teamMatchView);
    }

    /**
     * Applies a mode that the server has confirmed. The provider gets the mode first, and the
     * invite data is read from the provider only after that. Then the field is updated, the view
     * is redrawn, and the choice is saved per game id. If isReady() is false, none of this
     * happens.
     */
    synchronized void onBackByStatus(int mode) {
        if (!isReady()) {
            return;
        }
        getTeamServiceManager().getGameInfoProvider().setPlayMode(mode);
        getTeamServiceManager().getInviteService().setInviteData(getTeamServiceManager().getGameInfoProvider().getInviteData());
        multiModeCode = mode;
        updateGameView();
        if (teamServiceManager != null && teamServiceManager.getGameInfoProvider().getGameInfo() != null){
            GameModeSP.setGameSelectedMode(teamServiceManager.getGameInfoProvider().getGameInfo().gid, mode);
        }
    }

    /**
     * Sends nothing when the URL is empty. Otherwise the invite carries the current multiModeCode.
     */
    @Override
    public void sendInviteToFriend(String mUrl, GameInfo gameInfo, InviteFriendData inviteFriendData) {
        if (!TextUtils.isEmpty(mUrl)) {
            teamServiceManager.getInviteService().sendInviteWithCount(getServiceManager().getService(IGameInviteService.class).getGameTeamInviteService(),
                    mUrl, gameInfo, inviteFriendData, multiModeCode);
        }
    }

    /**
     * Binds the team's Kvo source and the MultiModePlayBean for the team's own template, so
     * winCount and totalCount follow the room's mode. It also binds both barrage sources.
     */
    @Override
    public void bindTeamInfo(TeamInfo info) {
        if (info == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiModeMatchWindowController", "roomDataBinding teamino =null");
            }
            return;
        }

        kvoBinder.singleBindSourceTo(info);
        if (teamServiceManager != null && teamServiceManager.getGameInfoProvider() != null && teamServiceManager.getGameInfoProvider().getGameInfo() != null) {
            kvoBinder.singleBindSourceTo(teamServiceManager.getGameInfoProvider().getMultiModePlay(teamServiceManager.getGameInfoProvider().getGameInfo().gid, info.getTeamTemplate()));
        }
        if (teamServiceManager != null && teamServiceManager.getBarrageService() != null){
            TeamGameBarrageController.DefaultBarrages defaultBarrages = teamServiceManager.getBarrageService().getDefaultBarrages();
            // Each binding is removed before it is added again, so repeated calls to bindTeamInfo,
            // such as from getPlayingTeamInfo, leave exactly one binding per source.
            Kvo.removeKvoBinding(defaultBarrages, this, "defaultBarragesChange");
            Kvo.addKvoBinding(defaultBarrages, this, "defaultBarragesChange");
            TeamGameBarrageController.BarrageData barrageData = teamServiceManager.getBarrageService().getBarrageData();
            Kvo.removeKvoBinding(barrageData, this, "reveiveBarrageMsg");
            Kvo.addKvoBinding(barrageData, this, "reveiveBarrageMsg");
        }
    }

    /**
     * The TeamInfo connection is cleared only while the service still holds info for that id. The
     * GamePlayCountBean connection and the barrage bindings are cleared in every case.
     */
    @Override
    public void unbindTeam(String mTeamId) {
        if (StringUtils.isNotEmpty(mTeamId) && teamServiceManager.getTeamService() != null && teamServiceManager.getTeamService().getTeamInfo(mTeamId) != null) {
            kvoBinder.clearKvoConnection(TeamInfo.class.getName());
        }
        kvoBinder.clearKvoConnection(GamePlayCountBean.class.getName());
        if (teamServiceManager != null && teamServiceManager.getBarrageService() != null){
            Kvo.removeKvoBinding(teamServiceManager.getBarrageService().getDefaultBarrages(), this,"defaultBarragesChange");
            Kvo.removeKvoBinding(teamServiceManager.getBarrageService().getBarrageData(), this,"reveiveBarrageMsg");
        }
    }

    @KvoMethodAnnotation(name = "winCount", sourceClass = MultiModePlayBean.class, thread = 1)
    public void modeWinCountChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return;
        }
        // When the event carries no new value, caseNewValue(0) is used for it, and that value is
        // shown as the win count.
        int winCount = (int) intent.caseNewValue(0);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "win count changed : %d", winCount);
        }
        if (teamMatchView != null) {
            teamMatchView.setWinCount(winCount);
        }
    }

    @KvoMethodAnnotation(name = "totalCount", sourceClass = MultiModePlayBean.class, thread = 1)
    public void modePlayCountChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return;
        }
        int totalCount = (int) intent.caseNewValue(0);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "play count changed : %d", totalCount);
        }
        if (teamMatchView != null) {
            teamMatchView.setPlayCount(totalCount);
        }
    }

    /**
     * Compares the new captainUid with the local account uid. The view, the field and then
     * bindInviteFriends are updated in that order, because bindInviteFriends reads the field when
     * deciding whether the mode selector is enabled.
     */
    @Override
    @KvoMethodAnnotation(name = "captainUid", sourceClass = TeamInfo.class, thread = 1)
    void homeOwnerChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return;
        }
        if (intent.newValue() == null) {
            return;
        }
        boolean isHomeOwner = (long) intent.newValue() == AccountUtil.getUid();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "home owner changed %b", isHomeOwner);
        }
        if (teamMatchView != null) {
            teamMatchView.setHomeOwner(isHomeOwner);
        }
        this.isHomeOwner = isHomeOwner;
        bindInviteFriends();
    }

    /**
     * Only logs the new template. Mode switches are applied through onTeamInfoChanged.
     */
    @KvoMethodAnnotation(name = "teamTemplate", sourceClass = TeamInfo.class, thread = 1)
    void onTeamTemplateChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return;
        }
        if(intent.newValue() == null) {
            return;
        }
        int templateId = (int) intent.newValue();
        GameLog.info("teamGame", "房间模式已更新为%s", templateId);
    }

    /**
     * Loads profiles for the new member list, refreshes the invite list, and reports one
     * new-member event for each uid that was not in the previous snapshot in teamUserInfos.
     * Example: a snapshot of [A, B] and a new list of [A, B, C] leave only C, reported with a
     * member count of "3". While the snapshot is null or empty, every member counts as new.
     */
    @Override
    @KvoMethodAnnotation(name = "teamUserInfoList", sourceClass = TeamInfo.class, thread = 1)
    void roomPlayerChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiModeMatchWindowController", "roomPlayerChange but window null");
            }
            return;
        }
        List<TeamUserInfo> userInfoList = (List<TeamUserInfo>) intent.newValue();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "team user list changed : %s", userInfoList);
        }
        if (userInfoList == null) {
            return;
        }
        if (userInfoList.size() > 0) {
            loadUserInfos(userInfoList);
        }
        refreshInviteList();
        //来的新用户
        List<TeamUserInfo> newUserList = new ArrayList<>();
        newUserList.addAll(userInfoList);
        if (teamUserInfos != null && teamUserInfos.size() > 0) {
            // Walks backwards so that remove(i) only shifts items that have already been checked.
            for (int i = newUserList.size() - 1; i >= 0; i--) {
                TeamUserInfo userInfo = newUserList.get(i);
                for (TeamUserInfo item : teamUserInfos) {
                    if (userInfo.getUid() == item.getUid()) {
                        newUserList.remove(i);
                        break;
                    }
                }
            }
        }
        int size = userInfoList != null ? userInfoList.size() : 0;
        for (TeamUserInfo info : newUserList) {
            HiidoEvent event = buildHiidoEvent("new_mumber");
            event.put("mumber_num", "" + size);
            event.put("opponent_uid", "" + info.getUid());
            HiidoStatis.reportEvent(event);
        }
        // The new list becomes the snapshot used for the next comparison.
        teamUserInfos = userInfoList;
    }

    /**
     * Needs both the old and the new status. 1 and 4 show the ready and playing states, 2 and 5
     * show matching and save a snapshot, and 6 enables start. 7 starts the room after a delay, and
     * 8 closes the window as an invalid team.
     */
    @Override
    @KvoMethodAnnotation(name = "status", sourceClass = TeamInfo.class, thread = 1)
    void roomStatChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return;
        }
        if (intent.newValue() == null || intent.oldValue() == null) {
            return;
        }
        int currentStatus = (int) intent.newValue();
        int preStatus = (int) intent.oldValue();

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "room status changed, current = %d, old = %d", currentStatus, preStatus);
        }
        if (currentStatus == 1) {
            teamMatchView.showReadyState();
            // The invite entry comes back only on the step from 2 to 1, and only when a friend who
            // can be invited is online. The step from 5 to 4 below follows the same rule.
            if (preStatus == 2) {
                TeamInviteServicesController.InviteFriendContainer inviteFriendContainer = teamServiceManager.getInviteService().getInviteContainer();
                if (inviteFriendContainer != null && inviteFriendContainer.hasOnlineCanInviteFriends) {
                    teamMatchView.showInviteEntry();
                }
            }
            updateSeatUsers(userInfoList);
        } else if (currentStatus == 2) {
            teamMatchView.showMatching();
            teamMatchView.hideMatching();
            updateSeatUsers(userInfoList);
            takeSnapshot();

        } else if (currentStatus == 4) {
            teamMatchView.showPlaying();
            if (preStatus == 5) {
                TeamInviteServicesController.InviteFriendContainer inviteFriendContainer = teamServiceManager.getInviteService().getInviteContainer();
                if (inviteFriendContainer != null && inviteFriendContainer.hasOnlineCanInviteFriends) {
                    teamMatchView.showInviteEntry();
                }
            }
            updateSeatUsers(userInfoList);
        } else if (currentStatus == 5) {
            teamMatchView.showMatching();
            teamMatchView.hideMatching();
            updateSeatUsers(userInfoList);
            takeSnapshot();

        } else if (currentStatus == 6) {
            teamMatchView.enableStart();
        } else if (currentStatus == 7) {
            // Repeated status-7 events are ignored. This return also skips the lastStatus update
            // and bindInviteFriends.
            if (lastStatus == 7) {
                return;
            }
            long delay;
            // Coming from status 2 or 5 uses retryDelay and schedules a user-info refresh. Any
            // other previous status uses shortDelay and shows the waiting state.
            if (lastStatus == 2 || lastStatus == 5) {
                delay = retryDelay;
                scheduleUserInfoRefresh();
            } else {
                delay = shortDelay;
                teamMatchView.showWaitingState();
            }
            if (teamServiceManager != null && teamServiceManager.getTeamService() != null) {
                TeamInfo info = teamServiceManager.getTeamService().getTeamInfo(teamId);
                if (teamServiceManager != null && teamServiceManager.getGameInfoProvider() != null && teamServiceManager.getGameInfoProvider().getGameInfo() != null && info != null) {
                    // The play time reported is the milliseconds since startTime, which was set
                    // when the team last entered 2 or 5, cast to int.
                    GameMessageController.reportGameFinish(GameModel.newBuilder().gameInfo(teamServiceManager.getGameInfoProvider().getGameInfo())
                            .roomid(info.getRoomId()).build(), (int) (System.currentTimeMillis() - startTime), joinFrom, GameStateDef.GAME_FINISH_REASON.FINISH.value(), 1, info.isGoldGame());
                }
                if (info != null) {
                    // Room start is posted to the main thread after the chosen delay, with the
                    // room id, URL and member list read now. If the team info is missing, a toast
                    // is shown and the window closes instead.
                    YYTaskExecutor.postToMainThread(new RoomStartTask(info.getRoomId(), info.getUrl(), info.getTeamUserInfoList()), delay);
                } else {
                    TopToastUtils.showToast(ResourceUtils.getString(R.string.game_info_get_fail), Toast.LENGTH_SHORT);
                    closeWindow(true);
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("MultiModeMatchWindowController", "TeamStatus.SUCCESS,mTeamId=%s,TeamInfo = null", teamId);
                    }
                }
            }
        }else if(currentStatus == 8) {
            ToastUtils.showToast(mContext,ResourceUtils.getString(R.string.error_team_invalid), Toast.LENGTH_SHORT);
            closeWindow(true);
        }

        // The screen stays on only while the status is 2 or 5.
        setKeepScreenOn(5 == currentStatus || 2 == currentStatus);

        if (currentStatus == 2 || currentStatus == 5) {
            // Restarts the timer that the finish report for status 7 reads, and reports a match
            // event with the member count and uids.
            startTime = System.currentTimeMillis();
            HiidoEvent event = buildHiidoEvent("match");
            if (teamServiceManager != null && teamServiceManager.getTeamService() != null) {
                TeamInfo info = teamServiceManager.getTeamService().getTeamInfo(teamId);
                if (info != null) {
                    event.put("member_num", String.valueOf(info.getTeamUserInfoList() != null ? info.getTeamUserInfoList().size() : 0));
                    event.put("opponent_uid", buildMemberUids(info).toString());
                }
            }
            HiidoStatis.reportEvent(event);
        }
        bindInviteFriends();
        // Stored at the end, so the status-7 branch above sees the status from before this event.
        lastStatus = currentStatus;
    }

    /**
     * Turns the start control on or off from the new canPlay value. A null value is ignored, so
     * the control keeps its current state.
     */
    @Override
    @KvoMethodAnnotation(name = "canPlay", sourceClass = TeamInfo.class, thread = 1)
    void roomCanPlayChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return;
        }
        if (intent.newValue() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiModeMatchWindowController", "roomCanPlayChange=null");
            }
            return;
        }
        boolean canPlay = (boolean) intent.newValue();
        if (canPlay) {
            teamMatchView.enableStart();
        } else {
            teamMatchView.disableStart();
        }
    }

    @Override
    @KvoMethodAnnotation(name = "mDefBarrages", sourceClass = TeamGameBarrageController.DefaultBarrages.class, thread = 1)
    public void defaultBarragesChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return;
        }
        // A null list is logged but the view is not updated, so the previous default barrages stay
        // on screen.
        List<String> mBarrages = (List<String>) intent.newValue();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "update default barrages : %s", mBarrages);
        }
        if (mBarrages != null) {
            teamMatchView.setDefaultBarrages(mBarrages);
        }
    }

    /**
     * Registers a one-off callback for the team the user is already in. onTeamDissolved delivers
     * that team, and onKickedOut delivers a lookup failure.
     */
    @Override
    public void getPlayingTeamInfo() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiModeMatchWindowController", "getPlayingTeamInfo");
        }
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiModeMatchWindowController", "获取游戏房间信息null");
            }
            return;
        }
        teamServiceManager.getTeamService().addInviteCallback(new TeamDissolveCallback() {

            @Override
            public void onTeamDissolved(TeamInfo teamInfo) {
                if (teamMatchView == null) {
                    return;
                }
                if (teamInfo == null) {
                    MLog.error("MultiModeMatchWindowController", "getPlayingTeamInfo teamino=null");
                    return;
                }
                if (teamServiceManager == null || teamServiceManager.getGameInfoProvider() == null || teamServiceManager.getGameInfoProvider().getGameInfo() == null) {
                    return;
                }
                // A playing team for another game is handed to joinTeamGame and is not bound
                // here.
                if(!teamInfo.getGameId().equals(teamServiceManager.getGameInfoProvider().getGameInfo().getGid())){
                    joinTeamGame(teamInfo);
                    return;
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("MultiModeMatchWindowController", "getPlayingTeamInfo teamino=%s", teamInfo);
                }
                // For the same game, teamId is taken from the server. The local mode is aligned
                // with the team template before binding, so the mode fields match the room.
                teamId = teamInfo.getTeamId();
                if(multiModeCode != teamInfo.getTeamTemplate()){
                    onBackByStatus(teamInfo.getTeamTemplate());
                }
                bindTeamInfo(teamInfo);
                // Only in debuggable builds: any one of three SettingFlags triggers
                // autoJoinGameForTest.
                if (RuntimeContext.sIsDebuggable) {
                    boolean isRandom = SettingFlags.getBoolean("gameautofirstpagerandom", false);
                    boolean isGameFirst = SettingFlags.getBoolean("gameautofirstpage", false);
                    boolean defValue = SettingFlags.getBoolean("gameautoopen", false);
                    if (isGameFirst || defValue || isRandom) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("qiantao", "retry game");
                        }
                        autoJoinGameForTest();
                    }
                }
            }

            // Only error 10000 shows a toast and closes the window. Any other code is only logged.
            @Override
            public void onKickedOut(long errCode) {
                if (teamMatchView == null) {
                    return;
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("MultiModeMatchWindowController", "onTeamInfoGetFailed teamino=%d", errCode);
                }
                // the team info could not be fetched
                if (errCode == 10000L) {
                    ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.team_info_get_fail), Toast.LENGTH_SHORT);
                    closeWindow(true);
                }
            }
        });
    }

    @Override
    protected void tryShowTeamTip() {
        // The mode-selection guide is tried only when the parent's team tip did not show.
        if (!showTeamTipIfNeeded()) {
            showGoldEntryCoins();
        }
    }

    /**
     * Shows the guide at most once per install state. The flag defaults to true and is set to
     * false right after the first showing. Returns true only when the guide is shown, and
     * tryShowTeamTip ignores the result.
     */
    private boolean showGoldEntryCoins() {
        if (SettingFlags.getBoolean("game_mode_select_guide_show", true) && teamMatchView != null) {
            teamMatchView.showGuide();
            SettingFlags.setBoolean("game_mode_select_guide_show", false);
            return true;
        }
        return false;
    }

    /**
     * Starts or retries matching for teamId in the current mode and gold setting. The call is
     * dropped when isReady() is false or no GameInfo is present.
     */
    @Override
    public void requestMatch(boolean isRetry) {
        if (!isReady()) {
            return;
        }
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        if(gameInfo == null) {
            return;
        }
        teamServiceManager.getTeamService().startMatch(teamId, gameInfo, multiModeCode, isRetry, goldMode);
    }

    /**
     * Enables the mode selector only for the owner, and only while the team status is 1 or 4. For
     * example, a non-owner at status 1 gets a disabled selector. When no TeamInfo exists for
     * teamId, the view is left unchanged.
     */
    private void bindInviteFriends() {
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            return;
        }
        if (teamServiceManager.getTeamService().getTeamInfo(teamId) == null) {
            MLog.error("MultiModeMatchWindowController", "checkModeClickStatus mTeamId = %s mteamInfo = null", teamId);
            return;
        }
        int mStatus = teamServiceManager.getTeamService().getTeamInfo(teamId).getStatus();
        boolean shouldEnableMode = (mStatus == 1 || mStatus == 4) && isHomeOwner;
        if (teamMatchView != null) {
            teamMatchView.setModeEnabled(shouldEnableMode);
        }
    }

    @Override
    public String getDynamicUrl() {
        // Always returns an empty string.
        return "";
    }

    private void handleInviteData(){
        if(modeCenterAction != null) {
            // Type 2 invites the friend and type 4 the channel picked in the mode center; type 1
            // shares to a channel; type 3 starts matching.
            if(modeCenterAction.getType() == 2){
                handleInviteFriend(modeCenterAction.getInviteData());
            }else if(modeCenterAction.getType() == 1){
                shareToChannel(modeCenterAction.getChannel());
            }else if(modeCenterAction.getType() == 3){
                requestMatch(false);
            }else if(modeCenterAction.getType() == 4){
                handleInviteChannel(modeCenterAction.getChannelInfo());
            }
            // Cleared even for a type with no matching branch, so an action runs at most once per
            // window.
            modeCenterAction = null;
        }
    }

    /**
     * Closes the share panel, opens the invite dialog for the current mode, and reports two
     * events. Platforms 1, 2, 3 and 4 map to channel numbers 1, 2, 3 and 7 and each add a channel
     * name. Platform 5 maps to 6 with no name, and any other platform gives 0.
     */
    @Override
    protected void shareToChannel(int platform) {
        if (teamMatchView != null) {
            teamMatchView.closeSharePanel();
        }
        if (teamServiceManager != null && teamServiceManager.getInviteService() != null) {
            teamServiceManager.getInviteService().showInviteDialogWithCount(mContext, platform, teamServiceManager.getGameInfoProvider().getGameInfo(), teamId, multiModeCode);
        }
        int shareChanel = 0;
        HiidoEvent event = buildHiidoEvent("share");
        if (platform == 1) {
            shareChanel = 1;
            event.put("channel_id", "Facebook");
        } else if (platform == 2) {
            shareChanel = 2;
            event.put("channel_id", "Line");
        } else if (platform == 4) {
            shareChanel = 7;
            event.put("channel_id", "Messenger");
        } else if (platform == 3) {
            shareChanel = 3;
            event.put("channel_id", "Whatsapp");
        } else if (platform == 5) {
            shareChanel = 6;
        }
        HiidoStatis.reportEvent(event);

        // The second report is sent only when a game id is present, and it carries the numeric
        // channel from the mapping above.
        if (teamServiceManager.getGameInfoProvider() != null && teamServiceManager.getGameInfoProvider().getGameInfo() != null && teamServiceManager.getGameInfoProvider().getGameInfo().getGid() != null) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023801")
                    .put("function_id", "1")
                    .put("page_id", "8")
                    .put("share_channel",String.valueOf(shareChanel))
                    .put("gid", teamServiceManager.getGameInfoProvider().getGameInfo().getGid())
            );
        }
    }

    @Override
    protected void refreshGameDetail0() {
        // After the parent refreshes the detail, the mode selector's enabled state is checked
        // again against the current status and owner.
        super.refreshGameDetail0();
        bindInviteFriends();
    }

    /**
     * TeamInfoListener callback. When the team's template differs from multiModeCode, the new mode
     * is applied locally. Members who are not the owner also get a toast with the new mode name,
     * since they did not make the change.
     */
    @Override
    public void onTeamInfoChanged(TeamInfo teamInfo) {
        if(teamInfo == null) {
            return;
        }
        if(multiModeCode != teamInfo.getTeamTemplate()) {
            onBackByStatus(teamInfo.getTeamTemplate());
            GameModeInfo multiModeInfo = teamServiceManager.getGameInfoProvider().getGameModeInfo();
            if(!isHomeOwner && multiModeInfo != null) {
                TopToastUtils.showSucceedToast(ResourceUtils.getString(R.string.short_tips_mode_changed, multiModeInfo.getName()), 0);
            }
        }
    }
}

/*
 * Drives the team-match window: initWindow checks the match context and services, pushes a
 * TeamMatchView, then startMatch rejoins a room for play-again, creates a new team, or joins an
 * existing one by team id. Each request's callback lands in an onCreate, onJoin or onPlayAgain
 * handler, which sets teamId and binds the TeamInfo through KVO so that captain, member list,
 * status and can-play changes redraw seats, buttons and coins. A status change to 7 posts a
 * RoomStartTask that hands the room to the TeamMatchListener and closes the window. Listeners and
 * bindings added in onWindowAttach and bindTeamInfo are removed in onWindowDetach, and a null
 * teamMatchView tells late callbacks that the window is gone.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespOriginJsonParseCallback;
import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnProfileCallback;
import com.yy.appbase.ui.dialog.OkCancelDialog;
import com.yy.appbase.ui.dialog.OkCancelDialogListener;
import com.yy.appbase.ui.dialog.ProgressDialog;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.appbase.util.KeepScreenOnTask;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.event.kvo.list.KvoListHelper;
import com.yy.base.featurelog.FeatureLog;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.R;
import com.yy.game.bean.GamePlayCountBean;
import com.yy.game.gamemodule.teamgame.teammatch.factory.TeamMatchViewFactory;
import com.yy.game.gamemodule.teamgame.teammatch.interfaces.TeamMatchListener;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.GameStatusCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.MatchProgressCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.NotifyCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamDissolveCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.TeamMembersSyncCallback;
import com.yy.game.gamemodule.teamgame.teammatch.protocol.callback.UserUpdateCallback;
import com.yy.game.gamemodule.teamgame.teammatch.services.BarrageListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.GameInfoProvider;
import com.yy.game.gamemodule.teamgame.teammatch.services.IdListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.InviteService;
import com.yy.game.gamemodule.teamgame.teammatch.services.ServiceHub;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamMemberListener;
import com.yy.game.gamemodule.teamgame.teammatch.ui.TeamMatchView;
import com.yy.game.module.gameinvite.panel.GameSharePanel;
import com.yy.game.msg.GameMsgDef;
import com.yy.game.utils.GameReport;
import com.yy.game.utils.GameStateDef;
import com.yy.hiyo.channel.base.bean.JoinedChannelInfo;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.base.bean.CheckGoinConifg;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.config.GameShareConfig;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;
import com.yy.hiyo.game.base.teamgame.GameGroupInviteInfo;
import com.yy.hiyo.game.base.teamgame.IInviteCallback;
import com.yy.hiyo.game.base.teamgame.InviteEntrance;
import com.yy.hiyo.game.base.teamgame.InviteEntranceItem;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.base.teamgame.InviteFriendItem;
import com.yy.hiyo.game.coins.GameCoinResult;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.user.base.profilesource.ProfileReportBean;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ihago.act.api.goldcoingame.GameResultState;

import okhttp3.Call;

/**
 * Acts as the action sink for the view: TeamMatchViewFactory creates the view with this
 * controller, so seat clicks, match, back, barrage and rule actions all come back through the
 * TeamMatchActionListener methods below.
 */
public class TeamMatchWindowController extends DefaultWindowController implements TeamMatchActionListener {
    /**
     * Set in initWindow and cleared by closeWindow before the window is popped; almost every
     * asynchronous callback below returns early when it is null, which is how results that arrive
     * after closing are ignored.
     */
    public TeamMatchView teamMatchView;
    /**
     * Empty until a team is created, joined or re-entered; startMatch and onBackClicked branch on
     * whether it is empty, and it is the key for every getTeamInfo lookup in the team service.
     */
    public   volatile String  teamId;
    public ServiceHub teamServiceManager;
    /**
     * Taken from the gameInfo field in updateGameView; renderSeats clears every seat index from
     * the current user count up to this value.
     */
    protected int playerCount;
    public GameInfo gameInfo;
    public boolean gameAvailable = false;
    private KeepScreenOnTask keepScreenOnTask;
    private TeamMatchListener teamCallback;
    /**
     * Set true by each create, join and play-again result handler, success or failure;
     * onWindowShown shows a progress dialog only while it is still false, so a result that arrives
     * before the window is shown leaves no spinner behind.
     */
    public volatile boolean requestPending = false;
    public int joinFrom = GameContextDef.JoinFrom.FROM_HOME.getId();
    long attachTime = 0;
    /**
     * startTime is reset on attach and again each time the team enters status 2 or 5; the loading
     * reports at status 7 and in cancelMatch measure their cost from it. roomEntered is set only
     * by enterGameRoom and decides whether onWindowDetach posts the destroy notification.
     */
    public long startTime = 0;    private boolean roomEntered = false;
    public UserInfoKS selfUserInfo;
    /**
     * In the code shown only initWindow adds to this list (the user's own info), so
     * updateSeatUsers(userInfoList) draws just the user's seat, and onSeatClick can open a profile
     * only for indexes that exist here.
     */
    public List<UserInfoKS> userInfoList = new ArrayList<>();//座位上的用户信息 0：自己
    protected boolean goldMode = false;
    /**
     * coinsShowFlag gates every coin display; it comes from the context extra
     * "coins_game_show_flag_ui". matchContext is kept for refreshCoins, handleInviteData and the
     * group-invite step of onCreateTeamSuccess. goldEntryCoins is shown by showGoldEntryCoins only
     * when positive.
     */
    protected int goldEntryCoins = 0; List<UserInfoKS> seatUserInfos = new ArrayList<>(); int userInfoRetryCount;  protected boolean coinsShowFlag; protected GameTeamMatchContext matchContext;
    /**
     * True when the context came from a game or from play-again; onMatchCancel closes the window
     * in gold mode only when this is false.
     */
    protected boolean fromGame = false;
    /**
     * The member list seen by the previous roomPlayerChange; the next change is compared against
     * it to find members who just joined.
     */
    protected List<TeamUserInfo> teamUserInfos;
    /**
     * Member uids in team order, rebuilt by loadUserInfos; the profile results are sorted back
     * into this order, and takeSnapshot copies it when matching starts.
     */
    protected List<Long> uids  = new ArrayList<>();

    /**
     * Copy of uids taken when the team enters status 2 or 5; loadLatestUserInfos treats any uid
     * absent from it as a newly matched opponent.
     */
    private List<Long> snapshotUids = new ArrayList<>();
    /**
     * Delay in ms before RoomStartTask runs when status 7 follows a matching state, leaving time
     * for the opponent list to load and show.
     */
    protected long retryDelay = 2000;
    /**
     * Delay in ms before RoomStartTask runs when status 7 follows any non-matching state, after
     * the match-success animation starts.
     */
    protected long shortDelay = 500;
    /**
     * Status seen by the previous roomStatChange; it stops a repeated status 7 from starting the
     * room twice, picks the start delay, and is passed to onTeamWindowClosed on detach.
     */
    protected int lastStatus = 0;
    volatile int requestCount = 0;
    /**
     * Holds the KVO connections to TeamInfo and GamePlayCountBean that drive the annotated
     * handlers; unbindTeam clears them by class name and onWindowDetach clears all of them.
     */
    protected final KvoBinder kvoBinder = new KvoBinder(this);
    /**
     * Set by clickMatch to the number of members when a match is requested; it starts at 1.
     */
    public int seatCount = 1;

    /**
     * Stores the service hub and listener given by the caller; the KeepScreenOnTask made here is
     * what setKeepScreenOn switches on during matching.
     */
    public TeamMatchWindowController(Environment environment, ServiceHub teamServiceManager,
                                     TeamMatchListener teamCallback) {
        super(environment);
        this.teamServiceManager = teamServiceManager;
        keepScreenOnTask = new KeepScreenOnTask();
        this.teamCallback = teamCallback;
    }

    /**
     * Returns false without pushing a window when the context or its game info is missing, when
     * the hub lacks the team service or game info provider, when the provider has no game info
     * (after a toast), or when the user's own info is not cached. The view is pushed before
     * startMatch runs, so the request callbacks find teamMatchView set.
     */
    public boolean initWindow(GameTeamMatchContext teamMatchContext) {
        if (teamMatchContext == null || teamMatchContext.getGameInfo() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "teamMatchContext gameinfo=null");
            }
            return false;
        }
        matchContext = teamMatchContext;
        goldMode = matchContext.isGoldMode();
        goldEntryCoins = matchContext.getGoldEntryCoins();
        fromGame = teamMatchContext.mFrom == GameContextDef.JoinFrom.FROM_GAME || teamMatchContext.mFrom == GameContextDef.JoinFrom.FROM_PLAY_AGAIN;
        // The default false is used when the extra is absent; a stored value that is not a Boolean
        // would fail the cast with a ClassCastException.
        coinsShowFlag = (Boolean) teamMatchContext.getExtendValue("coins_game_show_flag_ui", false);
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null
                || teamServiceManager.getGameInfoProvider() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "mTeamServiceManager=null");
            }
            return false;
        }
        teamId = teamMatchContext.getTeamId();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "initWindow=mTeamId=%s",teamId);
        }
        // Read from the user-info module's cache with a null callback; a null result makes
        // initWindow return false at the check below before any view is created.
        selfUserInfo = KvoModuleManager.getModule(UserInfoModule.class).getUserInfo(AccountUtil.getUid(), null);
        gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        if (gameInfo == null) {
            TopToastUtils.showToast(ResourceUtils.getString(R.string.game_info_error), Toast.LENGTH_SHORT);
            return false;
        }
        if (selfUserInfo == null) {
            return false;
        }
        joinFrom = teamMatchContext.getFrom().getId();
        // The view is built from the context's game info, while the gameInfo field above comes
        // from the provider; updateGameView later reads both.
        teamMatchView = TeamMatchViewFactory.getInstance().createView(teamMatchContext.getGameInfo(), mContext,this);
        teamMatchView.setCoinsVisible(coinsShowFlag);
        mWindowMgr.pushWindow(teamMatchView, teamMatchContext.isWithAnim());
        gameAvailable = teamServiceManager.getGameInfoProvider().isGuideSwitchOn(gameInfo.gid);
        teamMatchView.setGuideEnabled(gameAvailable);
        // Stored barrages for this game id are dropped before the window starts receiving new ones
        // through the barrage bindings.
        teamServiceManager.getBarrageService().clearBarrages(gameInfo.gid);
        if(selfUserInfo != null){
            teamMatchView.setSelfAvatar(selfUserInfo.avatar, selfUserInfo.sex);
            userInfoList.add(selfUserInfo);
            uids.add(selfUserInfo.uid);
        }
        // Title and background are set before the team request is sent, and the entry-coin and
        // own-coin displays are filled after it.
        updateGameView();
        startMatch(teamMatchContext);
        showGoldEntryCoins();
        if (goldMode) {
            // Own coins are fetched synchronously through the message system; the result is shown
            // only if it is a Long and coinsShowFlag is set, with zero change and no animation
            // flag.
            Object coins = sendMessageSync(GameMsgDef.MSG_GET_SELF_COINS);
            if (coins instanceof Long && coinsShowFlag) {
                teamMatchView.showCoins(ResourceUtils.getString(R.string.tips_my_coins), (Long) coins, 0, false);
            }
            teamMatchView.setGoldMode(true);
        }
        return true;
    }
    /**
     * Runs on attach, and only in gold mode when the window was opened from a game or from
     * play-again; it asks for the last game's coin result and shows either the reached-limit or
     * the my-coins text with the current and changed amounts. A failure leaves the display
     * unchanged.
     */
    private void refreshCoins() {
        if (goldMode && matchContext != null && (matchContext.getFrom() == GameContextDef.JoinFrom.FROM_GAME
                || matchContext.getFrom() == GameContextDef.JoinFrom.FROM_PLAY_AGAIN)) {
            sendMessage(GameMsgDef.MSG_GET_COIN_RESULT, -1, -1, new ICommonCallback<GameCoinResult>() {
                // Shared by onSuccess; a null result or a closed window shows nothing, and the
                // gain animation plays only when the change is positive, so a loss of 10 coins
                // updates the numbers without animating.
                public void showCoinResult(GameCoinResult data, Object... extendData) {
                    if (teamMatchView != null && data != null) {
                        teamMatchView.showCoins(ResourceUtils.getString(data.getState() == GameResultState.kStateReachLimit.getValue() ?
                                        R.string.tips_up_to_limit : R.string.tips_my_coins), data.getCurrentCoins(),
                                data.getChangeCoins(), true);
                        if (data.getChangeCoins() > 0) {
                            teamMatchView.playCoinsGainAnim();
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorInfo, Object... extendData) {
                }

                @Override
                public void onSuccess(GameCoinResult data, Object... extendData) {
                    showCoinResult(data, extendData);
                }
            });
        }
    }

    /**
     * Shows the entry fee only when coins are enabled for display, the fee is above zero, and both
     * the view and the context exist.
     */
    private void showGoldEntryCoins() {  if (!coinsShowFlag || goldEntryCoins <= 0 || teamMatchView == null || mContext == null) {  return;  }
        teamMatchView.showEntryCoins(mContext, goldEntryCoins);
    }

    /**
     * Chooses the first request from the team id and entry point: an empty id with FROM_PLAY_AGAIN
     * rejoins via playAgain(roomId, seatNumber); an empty id from anywhere else creates a team; a
     * non-empty id joins that team with the context's inviter uid.
     */
    public void startMatch(GameTeamMatchContext teamMatchContext) {
        if (StringUtils.isEmpty(teamId)) {
            if (teamMatchContext.getFrom() == GameContextDef.JoinFrom.FROM_PLAY_AGAIN) {
                playAgain(teamMatchContext.getRoomId(), teamMatchContext.getSeatNumber());
            } else {
                createTeam(teamServiceManager.getGameInfoProvider().getGameInfo(), selfUserInfo,
                        teamMatchContext);
            }
        } else {
            joinTeam(teamId, teamMatchContext.getInviteUid());
        }
    }
    /**
     * The title and background use the provider's current game info, but playerCount is read from
     * the gameInfo field; returns early until both the view and provider info exist.
     */
    public void updateGameView() {
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        if (teamMatchView == null || gameInfo == null) {
            return;
        }
        playerCount = this.gameInfo.getPlayerCount();
        // The string resource is formatted with the player count, so a four-player game gets the
        // tips text filled with 4.
        String playerCountTips = String.format(ResourceUtils.getString(R.string
                        .team_game_room_player_count_tips),
                playerCount);
        teamMatchView.setGameTitle(gameInfo.getGname(), playerCountTips, playerCount);
        // A template static URL on the game takes precedence and is never treated as nine-patch;
        // otherwise the provider supplies the background URL and its nine-patch flag for this game
        // id.
        if (StringUtils.isEmpty(gameInfo.getTeamTmpStaticUrl())){            String bgUrl =
                    teamServiceManager.getGameInfoProvider().getBgUrl(gameInfo.gid);
            boolean isNineRect = teamServiceManager.getGameInfoProvider().isBgNinePatch
                    (gameInfo.gid);
            teamMatchView.setBackground(bgUrl, isNineRect, teamServiceManager.getGameInfoProvider().getPlaceholder());        }
        else{
            teamMatchView.setBackground(gameInfo.getTeamTmpStaticUrl(), false,
                    teamServiceManager.getGameInfoProvider().getPlaceholder());        }
    }

    /**
     * Removing the KVO binding before adding it keeps onInviteFriendsChange registered once even
     * if attach runs again; the view also gets inviteCallback for its invite buttons.
     */
    private void bindInviteFriends() {
        if(teamServiceManager == null || teamServiceManager.getInviteService() ==null){
            return;
        }
        TeamInviteServicesController.InviteFriendContainer container = teamServiceManager.getInviteService().getInviteContainer();
        Kvo.removeKvoBinding(container, this, "onInviteFriendsChange");
        Kvo.addKvoBinding(container, this, "onInviteFriendsChange");
        teamMatchView.setInviteCallback(inviteCallback);
    }
    /**
     * Runs after a team is created; it replays an invite chosen before the window opened, stored
     * as the context extra "coins_game_invite_data". Type 2 runs onHagoClick, type 3 shares to the
     * stored platform id, type 1 invites the stored friend, and other types or
     * non-GameGroupInviteInfo values do nothing.
     */
    private void handleInviteData(){
        if(matchContext == null || inviteCallback == null){
            return;
        }
        Object value = matchContext.getExtendValue("coins_game_invite_data", null);
        if(value == null){
            if(FeatureLog.isLogLevelBlowInfo())
            FeatureLog.i("FTGameCoins","handlerGameGroupInviteData inviteData is null");
            return;
        }
        if(value instanceof GameGroupInviteInfo){
            GameGroupInviteInfo inviteData = (GameGroupInviteInfo) value;
            if(FeatureLog.isLogLevelBlowInfo())
            FeatureLog.i("FTGameCoins","handlerGameGroupInviteData get inviteData: %s",inviteData);
            if(inviteData.inviteType == 2 ){
                inviteCallback.onHagoClick();
            }else if(inviteData.inviteType == 3 ){
                inviteCallback.onSharePlatformClick(inviteData.platform);
            }else if (inviteData.inviteType == 1){
                inviteCallback.onInviteClick(inviteData.mInviteFriendData);
            }
        }
    }

    /**
     * True until the first friend-list change, so the "show" statistic is reported once per
     * controller.
     */
    private boolean firstFriendChange = true;
    @KvoMethodAnnotation(name = "friends", sourceClass = TeamInviteServicesController.InviteFriendContainer.class, thread = 1)
    public void onInviteFriendsChange(KvoEventIntent pEventIntent) {
        refreshInviteList();
        if(firstFriendChange){
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HiidoEvent hdStatics = buildHiidoEvent("show");
                    if(teamServiceManager != null && teamServiceManager.getTeamService() != null){
                        TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId);
                        if(teamInfo != null){
                            hdStatics.put("member_num",String.valueOf(teamInfo.getTeamUserInfoList()!= null ?teamInfo.getTeamUserInfoList().size():0));
                        }
                    }
                    List<FindFriend> source = new ArrayList<>(teamServiceManager.getInviteService().getInviteContainer().rawFriends);
                    hdStatics.put("friend_info", buildFriendInfoJson(source));
                    HiidoStatis.reportEvent(hdStatics);
                }
            });

        }
        firstFriendChange = false;
        if (!teamServiceManager.getInviteService().getInviteContainer().rawFriends.isEmpty()) {
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HiidoEvent hdStatics = buildHiidoEvent("online_friends");
                    List<FindFriend> source = new ArrayList<>(teamServiceManager.getInviteService().getInviteContainer().rawFriends);
                    hdStatics.put("friend_info", buildFriendInfoJson(source));
                    HiidoStatis.reportEvent(hdStatics);
                }
            });
        }
    }
    /**
     * Builds the invite strip: seated uids come from a copy of the team's member list; friends who
     * are online, not seated and not the user are counted, and the first six become friend items.
     * One entrance item follows, showing the count text only when more than six qualify, then one
     * entrance per recognized share platform.
     */
    public void refreshInviteList(){
        if (teamMatchView == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "handleInviteFriends window null");            }
            return;
        }
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "getTeamRoomService null");            }
            return;
        }
        InviteService service = teamServiceManager.getInviteService();
        if(service == null){
            return;
        }
        List<InviteFriendData> friends = service.getInviteContainer().friends;
        GameShareConfig shareConfig = service.getShareConfig();
        // teamInfo may be null before a team exists; then no uid is treated as seated and every
        // online friend other than the user is eligible.
        TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId);
        int onlineCount = 0;
        List items = new ArrayList<>();
        Set<Long> seatUsers = new HashSet<>();
        if(teamInfo != null && teamInfo.getTeamUserInfoList() != null){
            List<TeamUserInfo> teamUserInfoList = new ArrayList<>(teamInfo.getTeamUserInfoList());
            for(TeamUserInfo seat : teamUserInfoList){
                if(seat == null){
                    continue;
                }
                seatUsers.add(seat.getUid());
            }
        }
        if(MLog.isLogLevelBlowInfo()){
            MLog.info("TeamMatchWindowController", "seat users:%s", seatUsers);
        }
        // The share panel, if one is returned, gets the seated uids as its selected set, and the
        // container's invite state is reset against the same set before items are built.
        GameSharePanel panel = teamServiceManager.getInviteService().createInvitePanel(false,
                mContext, gameInfo.gid, false);
        if(panel != null){
            panel.updateSelected(seatUsers);
        }

        service.getInviteContainer().resetInviteState(seatUsers);
        for (int i = 0; i < friends.size(); i++) {
            InviteFriendData friendData = friends.get(i);
            if((friendData.mFriends.isOnline() && !seatUsers.contains(friendData.mFriends.getUid())&&
                    friendData.mFriends.getUid()!= AccountUtil.getUid())){
                onlineCount++;
                // Counting continues past six so the entrance text can show the full number: with
                // 9 eligible friends, 6 friend items are added and the entrance shows the online
                // text with 9.
                if(onlineCount <=6){
                    InviteFriendItem friendItem = new InviteFriendItem(friendData);
                    items.add(friendItem);
                }
            }
        }
        items.add(new InviteEntranceItem(new InviteEntrance(0, onlineCount > 6 ? ResourceUtils.getString
                (R.string.x_online, onlineCount) : "")));
        if(shareConfig != null && shareConfig.shareType != null && !shareConfig.shareType.isEmpty()){
            // Each recognized platform name, compared case-sensitively, adds an entrance with an
            // id from 1 to 5; names that match none of the five add nothing, and the list keeps
            // the config's order.
            for(String shareName : (List<String>) (List) shareConfig.shareType){
                if(shareName.equals("Whatsapp")){
                    items.add(new InviteEntranceItem(new InviteEntrance(3)));
                }else if(shareName.equals("Messenger")){
                    items.add(new InviteEntranceItem(new InviteEntrance(4)));
                }else if(shareName.equals("Line")){
                    items.add(new InviteEntranceItem(new InviteEntrance(2)));
                }else if(shareName.equals("Facebook")){
                    items.add(new InviteEntranceItem(new InviteEntrance(1)));
                }else if(shareName.equals("vk")){
                    items.add(new InviteEntranceItem(new InviteEntrance(5)));
                }
            }
        }
        teamMatchView.setInviteItems(items);
    }
    /**
     * Receives the view's invite actions: both friend actions send an invite, share ids 1 to 5 are
     * passed through to shareToChannel unchanged and other ids are ignored, and dismissing the
     * panel does nothing.
     */
    IInviteCallback inviteCallback = new IInviteCallback() {
        @Override
        public void onSendInviteClick(InviteFriendData friendData) {
            handleInviteFriend(friendData);
        }

        @Override
        public void onInviteClick(InviteFriendData friendData) {
            handleInviteFriend(friendData);
        }

        @Override
        public void onSharePlatformClick(int id) {
            if(id == 1){
                shareToChannel(1);
            }else if(id == 2){
                shareToChannel(2);
            }else if(id == 3){
                shareToChannel(3);
            }else if(id == 4){
                shareToChannel(4);
            }else if(id == 5){
                shareToChannel(5);
            }
        }

        @Override
        public void onHagoClick() {
            // Delegated to a fresh InviteActionCallback built around this controller.
            new InviteActionCallback(TeamMatchWindowController.this).onHagoClick();
        }

        @Override
        public void onDismissPanel() {}
    };

    /**
     * The panel and guide are hidden before any check, so the UI closes even when no invite can be
     * sent. The team id comes from the team service's current team rather than the field, and one
     * "invite" statistic carries the friend's type breakdown and uid.
     */
    protected void handleInviteFriend(InviteFriendData data){
        if(teamMatchView != null){
            teamMatchView.hideInvitePanel();
            teamMatchView.hideInviteGuide();
        }
        if(data == null){
            return;
        }
        if ((teamServiceManager == null || teamServiceManager.getGameInfoProvider() == null
                || teamServiceManager.getTeamService() == null)) {
            return;
        }
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        String teamId = teamServiceManager.getTeamService().getCurrentTeamId();
        sendInviteToFriend(teamId,gameInfo,data);
        HiidoEvent hdStatics =  buildHiidoEvent("invite");
        List<FindFriend> source =  new ArrayList<>();
        source.add(data.mFriends);
        hdStatics.put("friend_info", buildFriendInfoJson(source));
        hdStatics.put("opponent_uid",String.valueOf(data.mFriends.getUid()));
        HiidoStatis.reportEvent(hdStatics);
    }
    /**
     * Sends the current team's invite into a joined channel after hiding the panel and guide; it
     * returns without sending when the channel, team service, game info or the service's current
     * team id is missing, and the invite itself carries the teamId field.
     */
    protected void handleInviteChannel(JoinedChannelInfo channel){
        if(teamMatchView!= null){
            teamMatchView.hideInvitePanel();
            teamMatchView.hideInviteGuide();
        }
        if(channel == null){
            if(MLog.isLogLevelBlowInfo()){
                MLog.info("TeamMatchWindowController", "handlerInviteChannel channel is null");
            }
            return;
        }
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "handlerInviteChannel getTeamRoomService null");            }
            return;
        }
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        String teamId = teamServiceManager.getTeamService().getCurrentTeamId();
        if(gameInfo == null || FP.empty(teamId)){
            if(MLog.isLogLevelBlowInfo()){
                MLog.info("TeamMatchWindowController", "info or teamId is empty: %s", teamId);
            }
            return;
        }
        IGameInviteService service = ServiceManagerProxy.getServiceManager().getService(IGameInviteService.class);
        service.getGameInviteToChannelService().sendGameInviteToChannel(this.teamId, gameInfo.gid, channel.cid, channel.name);
    }
    /**
     * Opens the share dialog for the given platform type, then reports two statistics. The
     * share_channel value maps types 1, 2, 3, 4, 5 to 1, 2, 3, 7, 6, and any other type to 0; for
     * example type 4 reports share_channel "7" plus a platform name, while type 5 gets a
     * share_channel value but no channel_id.
     */
    protected void shareToChannel(int channelType){
        if(teamMatchView != null){
            teamMatchView.hideInvitePanel();
        }
        if(teamServiceManager == null || teamServiceManager.getInviteService() == null || teamServiceManager.getGameInfoProvider() == null)
            return;
        teamServiceManager.getInviteService().showInviteDialog(mContext, channelType,
                teamServiceManager.getGameInfoProvider().getGameInfo(),teamId);
        int share_channel_id = 0;
        HiidoEvent hdStatics = buildHiidoEvent("share");
        if(channelType ==1){
            hdStatics.put("channel_id","Facebook");
            share_channel_id = 1;
        }else if(channelType ==2){
            hdStatics.put("channel_id","Line");
            share_channel_id = 2;
        }else if(channelType ==4){
            hdStatics.put("channel_id","Messenger");
            share_channel_id = 7;
        }else if(channelType ==3){
            hdStatics.put("channel_id","Whatsapp");
            share_channel_id = 3;
        }else if(channelType == 5){
            share_channel_id = 6;
        }
        if(teamServiceManager.getGameInfoProvider() != null && teamServiceManager.getGameInfoProvider().getGameInfo() != null && teamServiceManager.getGameInfoProvider().getGameInfo().getGid() != null){
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023801").put("function_id", "1").put("page_id", "8").put("share_channel",String.valueOf(share_channel_id)).put("gid",teamServiceManager.getGameInfoProvider().getGameInfo().getGid()));
        }
        HiidoStatis.reportEvent(hdStatics);
    }
    /**
     * An empty team id sends nothing, which happens when the invite is triggered before a team
     * exists.
     */
    public void sendInviteToFriend(String teamId,GameInfo gameInfo, InviteFriendData data) {
        if(TextUtils.isEmpty(teamId)){
            return;
        }
        teamServiceManager.getInviteService().sendInvite(getServiceManager().getService(IGameInviteService.class).getGameTeamInviteService(), teamId, gameInfo,data);
    }

    /**
     * 创建队伍
     *
     * @param gameInfo
     * @param userInfo
     */
    private synchronized void createTeam(final GameInfo gameInfo, final UserInfoKS userInfo,
                                         final GameTeamMatchContext teamMatchContext) {
        // Held on the controller lock so create requests are issued one at a time. When called
        // from onJoinTeamFailed the context is null, so the fallback team never auto-matches,
        // while handleInviteData still reads the stored matchContext.
        if (gameInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "createTeam:gameinfo = null");            }
            return;
        }
        if (userInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "createTeam:userInfo = null");            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "createTeam:gameinfo = %s,userinfo = %s",gameInfo.toString(),userInfo.toString());
        }
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "createTeam getTeamRoomService null");            }
            return;
        }
        teamServiceManager.getTeamService().createTeam(gameInfo, gameInfo.getTeamTemplate(), goldMode,
                userInfo, new IdListener() {
            @Override
            public void onIdReceived(String teamId) {
                // onCreateTeamSuccess must run first: it sets teamId, which requestMatch passes to
                // the team service when auto-match is on.
                onCreateTeamSuccess(teamId, gameInfo.getTeamTemplate());
                handleInviteData();
                if(teamMatchContext != null && teamMatchContext.isAutoMatch()){
                    requestMatch(false);
                }
            }

            @Override
            public void onRoomIdReceived(long code) {
                onCreateTeamFailed(code);
            }
        });
    }

    /**
     * 创建队伍成功
     */
    synchronized void onCreateTeamSuccess(String teamId, int mode) {
        // The listener hears of the team and the tip is tried even when the window is already
        // closed; everything after the view check needs a live window. teamId is stored before
        // refreshTeamInfo so the bindings and later lookups use the new team.
        requestPending = true;
        tryShowTeamTip();
        if (teamCallback != null) {
            teamCallback.onTeamJoined(teamId);
        }
        if (teamMatchView == null) {
            return;
        }
        dismissDialogs();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "create room success, team id = %s",teamId);
        }
        this.teamId = teamId;
        refreshTeamInfo(teamId);
        // The new team holds only the user: the user's seat is drawn now.
        updateSeatUsers(userInfoList);
        autoJoinGameForTest();
        // Comparing from the constant keeps a null mFrom safe; teams created from a group chat
        // post their invite link to that chat's channel id and name.
        if(GameContextDef.JoinFrom.FROM_HAGO_GROUP.equals(matchContext.mFrom)){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "join from group send invite link");
            }
            String gcid = matchContext.getChannelId();
            String gcName = matchContext.getChannelName();
            ServiceManagerProxy.getServiceManager().getService(IGameInviteService.class).getGameInviteToChannelService().sendGameInviteToChannel(this.teamId,gameInfo.gid,gcid,gcName);
        }
        if(teamServiceManager != null && teamServiceManager.getInviteService() != null){
            teamServiceManager.getInviteService().inviteFriend(teamId, gameInfo, mode);
        }
    }

    /**
     * 创建队伍失败
     *
     * @param code
     */
    synchronized void onCreateTeamFailed(long code) {
        // Code 2003 offers to enter the running game, codes 2005 and 2010 offer to return to the
        // existing team, and every other code, 10000 included, shows the create-failed toast and
        // closes. In debuggable builds with any of the three auto-play flags set, the dialogs are
        // skipped and the offered step runs at once.
        requestPending = true;
        if (teamMatchView == null) {
            return;
        }
        dismissDialogs();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "create room failed, code = %d" ,code);        }
        if (code == 2003) {// 游戏进行中
            if (RuntimeContext.sIsDebuggable) {
                boolean autoFirstPageRandom = SettingFlags.getBoolean("gameautofirstpagerandom",
                        false);
                boolean autoFirstPage = SettingFlags.getBoolean("gameautofirstpage", false);
                boolean autoOpen = SettingFlags.getBoolean("gameautoopen", false);
                if (autoFirstPage || autoOpen || autoFirstPageRandom) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("qiantao", "retry game",
                                new Object[0]);                    }
                    fetchGameRoomInfo();
                } else {
                    showGameInProgressDialog();
                }
            } else {
                showGameInProgressDialog();
            }

        } else if (code == 2005) {// 在组队中
            if (RuntimeContext.sIsDebuggable) {
                boolean autoFirstPageRandom = SettingFlags.getBoolean("gameautofirstpagerandom",
                        false);
                boolean autoFirstPage = SettingFlags.getBoolean("gameautofirstpage", false);
                boolean autoOpen = SettingFlags.getBoolean("gameautoopen", false);
                if (autoFirstPage || autoOpen || autoFirstPageRandom) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("qiantao", "retry game",
                                new Object[0]);                    }
                    getPlayingTeamInfo();
                } else {
                    showGameInTeamDialog();
                }
            } else {
                showGameInTeamDialog();
            }
        }else if (code == 2010) {
            if (RuntimeContext.sIsDebuggable) {
                boolean autoFirstPageRandom = SettingFlags.getBoolean("gameautofirstpagerandom",
                        false);
                boolean autoFirstPage = SettingFlags.getBoolean("gameautofirstpage", false);
                boolean autoOpen = SettingFlags.getBoolean("gameautoopen", false);
                if (autoFirstPage || autoOpen || autoFirstPageRandom) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("qiantao", "retry game",
                                new Object[0]);                    }
                    getPlayingTeamInfo();
                } else {
                    showGameInTeamDialog();
                }
            } else {
                showGameInTeamDialog();
            }
        }
        else if (code == 10000) {
            ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.team_creat_fail),
                    Toast.LENGTH_SHORT);
            closeWindow(false);}
        else {
            ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.team_creat_fail),
                    Toast.LENGTH_SHORT);
            closeWindow(false);
        }
    }

    /**
     * Only in debuggable builds with at least one of the three auto-play flags set; it then starts
     * a quick game for the current team. Called after create, play-again and re-entered-team
     * results.
     */
    public void autoJoinGameForTest(){
        if (RuntimeContext.sIsDebuggable) {
            boolean autoFirstPageRandom = SettingFlags.getBoolean("gameautofirstpagerandom",
                    false);
            boolean autoFirstPage = SettingFlags.getBoolean("gameautofirstpage", false);
            boolean autoOpen = SettingFlags.getBoolean("gameautoopen", false);
            if (autoFirstPage || autoOpen || autoFirstPageRandom) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("qiantao", "autoJoinGameForTest",
                            new Object[0]);                }
                onQuickGame();
            }
        }
    }
    /**
     * 加入队伍
     */
    public void joinTeam(String data , long inviteUid) {
        // The first argument is the team id to join. A found match goes to onJoinTeamSuccess with
        // the gameInfo field, and any progress report goes to onJoinTeamFailed with its arguments
        // passed through in order.
        if (teamServiceManager == null || teamServiceManager.getGameInfoProvider() == null
                || teamServiceManager.getGameInfoProvider().getGameInfo() == null
                || teamServiceManager.getTeamService() == null) {
            return;
        }
        final GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        teamServiceManager.getTeamService().matchTeam(gameInfo, gameInfo.getTeamTemplate(), data,selfUserInfo, inviteUid,
                new MatchProgressCallback() {
                    @Override
                    public void onMatchFound(TeamInfo teamInfo) {
                        onJoinTeamSuccess(teamInfo, TeamMatchWindowController.this.gameInfo);
                    }

                    @Override
                    public void onMatchProgress(String teamId, String roomId, long code, long matchId, int status) {
                        onJoinTeamFailed(teamId, roomId, code, matchId, status);
                    }
                });
    }

    /** 加入队伍成功
     */
    public void onJoinTeamSuccess(TeamInfo teamInfo, GameInfo gameInfo) {
        // The listener is told about the team before the view check, so it hears of the join even
        // after the window has closed. Binding the TeamInfo starts the KVO updates for seats and
        // status; teamId was already set when joinTeam was chosen.
        requestPending = true;
        dismissDialogs();
        tryShowTeamTip();
        if (teamCallback != null && teamInfo != null) {
            teamCallback.onTeamJoined(teamInfo.getTeamId());
        }
        if (teamMatchView == null) {
            return;
        }

        if (teamInfo == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "join team success, teamInfo = null");            }
            return;
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "join team success, team id = %s", teamInfo.getTeamId());
        }
        bindTeamInfo(teamInfo);
        teamServiceManager.getInviteService().inviteFriend(teamInfo.getTeamId(), gameInfo, teamInfo.getTeamTemplate());
    }

    /**
     * 加入队伍失败
     */
    public void onJoinTeamFailed(String sourceName,String data, long code, long inviteUid, int retryCount) {
        // Branches on the fourth argument, which joinTeam fills with the matchId value from
        // onMatchProgress. For 2001, 2004, 2010 and 2000 an error toast is shown and a fresh team
        // is created without a context; 2005 and 2003 open the matching dialogs; 10000 closes with
        // a toast. Any other value only dismisses dialogs.
        requestPending = true;
        if (teamMatchView == null) {
            return;
        }
        dismissDialogs();
        if (inviteUid == 2001) {// 队伍邀请不存在
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.team_invalid), Toast.LENGTH_SHORT);
            createTeam(teamServiceManager.getGameInfoProvider().getGameInfo(), selfUserInfo, null);
        } else if (inviteUid == 2005) {// 已经组队
            showGameInTeamDialog();
        } else if (inviteUid == 2004) {// 邀请人已经退出
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.error_invite_leaved), Toast.LENGTH_SHORT);
            createTeam(teamServiceManager.getGameInfoProvider().getGameInfo(), selfUserInfo, null);
        } else if (inviteUid == 2003) {// 游戏进行中
            showGameInProgressDialog();
        } else if (inviteUid == 2010) {// 在组匹配中
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.team_in_matching), Toast.LENGTH_SHORT);
            createTeam(teamServiceManager.getGameInfoProvider().getGameInfo(), selfUserInfo, null);
        }
        else if (inviteUid == 10000) {
            ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.team_join_fail),
                    Toast.LENGTH_SHORT);
            closeWindow(false);
        } else if (inviteUid == 2000) { //游戏人满
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.error_team_game_full), Toast.LENGTH_SHORT);
            createTeam(teamServiceManager.getGameInfoProvider().getGameInfo(), selfUserInfo, null);
        } else if (inviteUid == 2000) {
            ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.game_maintening),
                    Toast.LENGTH_SHORT);
            closeWindow(false);
        }
    }

    /**
     * 获得当前组队进行中的信息
     */
    public void getPlayingTeamInfo() {
        // Used when the user already has a team: the registered callback receives that team. A
        // team of a different game is handed to joinTeamGame; otherwise its id is adopted and it
        // is bound here, then the debug auto-play check runs. A kick-out code of 10000 closes with
        // a toast, and other codes are only logged.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "getPlayingTeamInfo");        }

        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "获取游戏房间信息null");            }
            return;
        }
        teamServiceManager.getTeamService().addInviteCallback(new TeamDissolveCallback() {
            @Override
            public void onTeamDissolved(TeamInfo teamInfo) {
                if (teamMatchView == null) {
                    return;
                }
                if (teamInfo == null) {
                    MLog.error("TeamMatchWindowController", "getPlayingTeamInfo teamino=null");                    return;
                }
                if (teamServiceManager == null || teamServiceManager.getGameInfoProvider() == null
                        || teamServiceManager.getGameInfoProvider().getGameInfo() == null) {
                    return;
                }
                // When the playing team belongs to another game, that game's team window is opened
                // instead, and the team is not bound here.
                if (!teamInfo.getGameId().equals(teamServiceManager.getGameInfoProvider().getGameInfo().getGid())) {
                    joinTeamGame(teamInfo);
                    return;
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "getPlayingTeamInfo teamino=%s", teamInfo);
                }
                teamId = teamInfo.getTeamId();
                bindTeamInfo(teamInfo); if (RuntimeContext.sIsDebuggable) {
                    boolean autoFirstPageRandom = SettingFlags.getBoolean("gameautofirstpagerandom", false);
                    boolean autoFirstPage = SettingFlags.getBoolean("gameautofirstpage", false);
                    boolean autoOpen = SettingFlags.getBoolean("gameautoopen", false);
                    if (autoFirstPage || autoOpen || autoFirstPageRandom) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("qiantao", "retry game"
                            );
                        }
                        autoJoinGameForTest();
                    }
                }
            }

            @Override
            public void onKickedOut(long code) {
                if (teamMatchView == null) {
                    return;
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "onTeamInfoGetFailed teamino=%d",code);
                }
                if (code == 10000) {
                    ToastUtils.showToast(mContext,
                            ResourceUtils.getString(R.string.team_info_get_fail), Toast.LENGTH_SHORT);
                    closeWindow(false);
                }

            }
        });
    }

    /**
     * 获得游戏房间信息
     */
    public void fetchGameRoomInfo() {
        // Shows the progress dialog first, then asks the team service to report the running room.
        // A refreshed member list dismisses the dialog and enters that room; a removal code
        // dismisses it, shows a toast and closes.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "获取游戏房间信息");        }

        showProgressDialog();
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "获取游戏房间信息null");            }
            return;
        }
        teamServiceManager.getTeamService().addMembersSyncCallback(new TeamMembersSyncCallback() {
            @Override
            public void onTeamMembersRefreshed(String gameId, String roomId, int playerNumber, String extInfo,
                                               List<TeamUserInfo> teamUserInfoList) {
                if (teamMatchView == null) {
                    return;
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "获取游戏房间信息成功，gameid=%s,roomid=%s",gameId, roomId );
                }
                dismissDialogs();
                enterGameRoom(gameId, roomId, extInfo, teamUserInfoList);
            }

            @Override
            public void onMemberRemoved(long code) {
                if (teamMatchView == null) {
                    return;
                }
                dismissDialogs();
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "获取游戏房间信息失败，code=%d",code);
                }
                ToastUtils.showToast(mContext,
                        ResourceUtils.getString(R.string.game_info_get_fail), Toast.LENGTH_SHORT);
                closeWindow(false);
            }
        });
    }

    /**
     * The second argument is the seat number from the context. The game status callback continues
     * in onPlayAgainSuccess, and the result callback, reporting a failure code, in
     * onPlayAgainFailed.
     */
    public void playAgain(String roomId, int mode) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "playAgain，roomId=%s,seatNumber=%d",roomId, mode);        }
        if (teamServiceManager == null || teamServiceManager.getGameInfoProvider() == null
                || teamServiceManager.getGameInfoProvider().getGameInfo() == null
                || teamServiceManager.getTeamService() == null) {
            return;
        }
        final GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        teamServiceManager.getTeamService().joinTeam(gameInfo, gameInfo.getTeamTemplate(), selfUserInfo, roomId, mode,
                new GameStatusCallback() {
                    @Override
                    public void onGameStatus(String gameId, int teamTemplate, String roomId, String teamId) {
                        onPlayAgainSuccess(gameId, teamTemplate, roomId, teamId, TeamMatchWindowController.this.gameInfo);
                    }

                    @Override
                    public void onGameResult(String gameId, String roomId, long code) {
                        onPlayAgainFailed(gameId, roomId, code);
                    }
                });
    }

    /**
     * 再来一局成功
     *
     * @param teamId
     * @param gameInfo
     */
    public void onPlayAgainSuccess(String gameId, int teamTemplate, String roomId, String teamId,
                                   GameInfo gameInfo) {
        // Unlike the create handler, this checks the view first, so a closed window gets no state
        // change and the listener is not told. Otherwise teamId is stored before refreshTeamInfo
        // binds the team.
        if (teamMatchView == null) {
            return;
        }
        requestPending = true;
        dismissDialogs();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "onPlayAgainSuccessInner，teamId=%s",teamId);        }
        this.teamId = teamId;
        refreshTeamInfo(teamId);
        // The new team holds only the user: the user's seat is drawn now.
        updateSeatUsers(userInfoList);
        autoJoinGameForTest();
        tryShowTeamTip();
        if (teamCallback != null) {
            teamCallback.onTeamJoined(teamId);
        }
        teamServiceManager.getInviteService().inviteFriend(teamId, gameInfo, teamTemplate);
    }

    /**
     * 再来一局失败
     */
    public void onPlayAgainFailed(String gameId, String roomId, long code) {
        // Every failure code shows the same team-full toast and closes the window.
        if (teamMatchView == null) {
            return;
        }
        dismissDialogs();
        requestPending = true;
        if(MLog.isLogLevelBlowInfo()){
            MLog.info("TeamMatchWindowController", "onPlayAgainFailedInner，teamId=%s",code);
        }
        TopToastUtils.showToast(ResourceUtils.getString(R.string.error_team_game_full),Toast.LENGTH_SHORT);
        closeWindow(false);
    }

    /**
     * Ok fetches the running room and enters it; No, and cancelling the dialog another way, both
     * close the window. Nothing is shown once the window has closed.
     */
    private void showGameInProgressDialog() {
        if (teamMatchView != null) {
            OkCancelDialog dialog = new OkCancelDialog(ResourceUtils.getString(
                    R.string.team_game_game_in_progress),
                    ResourceUtils.getString(R.string.dialog_btn_yes),
                    ResourceUtils.getString(R.string.dialog_btn_no), true, false,
                    new OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            closeWindow(false);
                        }

                        @Override
                        public void onOk() {
                            fetchGameRoomInfo();
                        }
                    });
            dialog.setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeWindow(false);
                }
            });
            mDialogLinkManager.showDialog(dialog);
        }
    }

    /**
     * Ok reloads the team the user already belongs to through getPlayingTeamInfo; No or any other
     * cancel closes the window.
     */
    private void showGameInTeamDialog() {
        if (teamMatchView != null) {
            OkCancelDialog dialog = new OkCancelDialog(ResourceUtils.getString(
                    R.string.team_game_game_in_team),
                    ResourceUtils.getString(R.string.dialog_btn_yes),
                    ResourceUtils.getString(R.string.dialog_btn_no),
                    true, false,
                    new OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            closeWindow(false);
                        }

                        @Override
                        public void onOk() {
                            getPlayingTeamInfo();
                        }
                    });
            dialog.setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeWindow(false);
                }
            });
            mDialogLinkManager.showDialog(dialog);
        }
    }

    @Override
    protected boolean onWindowBackKeyEvent() {
        // The view gets the key first, for example to close an open panel; when it does not use
        // it, onBackClicked decides. The key is reported as handled in both cases.
        if (teamMatchView != null && teamMatchView.handleBackPressed()) {
            return true;
        }
        onBackClicked();
        return true;
    }

    public void closeWindow(boolean pushAnim) {
        // The field is cleared before popping so callbacks fired during or after the pop see a
        // closed window, and repeated calls do nothing.
        if (teamMatchView != null) {
            TeamMatchView teamMatchView = this.teamMatchView;
            this.teamMatchView = null;
            teamMatchView.dismissPopups();
            mWindowMgr.popWindow(pushAnim, teamMatchView);
        }
    }

    @Override
    public String getDynamicUrl() {
        // Uses the game's team-template dynamic URL, or an empty string before game info is known.
        return gameInfo == null ? "" : gameInfo.getTeamTmpDynamicUrl();
    }

    /**
     * Fits the cancel-match toast on one screen line: the nickname is cut two characters at a
     * time, with "..." appended after each cut, until the text plus 20 dp of padding fits the
     * screen width. If fewer than two characters remain the loop stops with the last attempt, and
     * any exception returns the uncut message.
     */
    String buildCancelToastMsg(UserInfoKS info) {
        final String nick = info != null && info.nick != null ? info.nick : "";
        StringBuilder sb = new StringBuilder(nick);
        final int size = ResourceUtils.getDimen(R.dimen.global_toast_text_size);
        Paint paint = new Paint();
        paint.setTextSize(size);
        int windowWidth = ResolutionUtils.getScreenWidth(getCurrentWindow().getContext());
        int offset = ResolutionUtils.dip2Px(10) * 2;
        String msg = String.format(ResourceUtils.getString(R.string.team_game_cancel_match_toast), sb.toString());
        String result = msg;
        int appendCount = 2;
        try {
            // For a 12-character nickname that is too wide, the next tries use 10 characters plus
            // "...", then 8 plus "...", stopping at the first width that fits.
            while (paint.measureText(result) + offset > windowWidth) {
                int length = sb.length();
                if (length < appendCount) {
                    break;
                }
                sb.delete(length - appendCount, length);
                result = String.format(ResourceUtils.getString(R.string.team_game_cancel_match_toast), sb.toString() + "...");
            }
        } catch (Exception exception) {
            MLog.error("TeamMatchWindowController", "measureCancelToastMsg exception: " + exception.getMessage());
            result = msg;
        }
        return result;
    }

    @Override
    public void onWindowAttach(AbstractWindow abstractWindow) {
        // Downloads paused under the "team_match_game" tag are restarted on detach. Listeners are
        // added here and removed in onWindowDetach, after which invite bindings, coins and the
        // game-start notification follow.
        super.onWindowAttach(abstractWindow);
        getServiceManager().getService(IGameService.class).pauseAllDownload("team_match_game");
        attachTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        if (teamServiceManager != null && teamServiceManager.getTeamService() != null) {
            teamServiceManager.getTeamService().addTeamMemberListener(teamStatusListener);
            teamServiceManager.getTeamService().addMatchListener(teamInfoCallback);
        }
        if (teamServiceManager != null && teamServiceManager.getBarrageService() != null) {
            teamServiceManager.getBarrageService().addListener(barrageListener);
        }
        bindInviteFriends();
        refreshCoins();
        NotificationCenter.getGlobalInstance()
                .notify(Notification.obtain(GameNotificationDef.TEAM_GAME_START));
    }

    /**
     * Protected hook chain: tryShowTeamTip calls this, which calls showTeamTipIfNeeded.
     */
    protected void refreshGameDetail0() {
        showTeamTipIfNeeded();
    }

    protected void tryShowTeamTip() {
        refreshGameDetail0(); }

    /**
     * Shows the team tip once: the guide switch must be on, the game id must equal one fixed id,
     * and the "team_tip_show" flag must still be true; the flag is then set false so later windows
     * skip it. Returns whether the tip was shown.
     */
    protected boolean showTeamTipIfNeeded() {
        if (teamMatchView != null && teamServiceManager != null && teamServiceManager.getGameInfoProvider() != null
                && teamServiceManager.getGameInfoProvider().isGuideSwitchOn(gameInfo.getGid())
                && gameInfo != null && gameInfo.getGid().equals("langrensha7_yn") && SettingFlags
                .getBoolean("team_tip_show", true)) {
            teamMatchView.showTeamTip();
            SettingFlags.setBoolean("team_tip_show", false);
            return true;
        }
        return false;
    }

    @Override
    public void onWindowShown(AbstractWindow abstractWindow) {
        super.onWindowShown(abstractWindow);
        // A progress dialog is shown only while no team result has arrived yet.
        if (!requestPending) {
            showProgressDialog();
        }
        refreshGameDetail();
    }

    /**
     * Asks the provider to load win data for the current game; the counts reach the view through
     * the GamePlayCountBean handlers once bindTeamInfo has bound that bean.
     */
    public void refreshGameDetail() {
        if(teamServiceManager.getGameInfoProvider() != null && teamServiceManager.getGameInfoProvider().getGameInfo() != null){
            teamServiceManager.getGameInfoProvider().loadWinData(teamServiceManager.getGameInfoProvider().getGameInfo().gid);
        }
    }

    @Override
    public void onWindowHidden(AbstractWindow abstractWindow) {
        super.onWindowHidden(abstractWindow);
    }

    /**
     * Posts to the main thread so callers on callback threads can request a redraw; the view is
     * checked again when the task runs.
     */
    public void updateSeatUsers(final List<UserInfoKS> users) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                renderSeats(users);
            }
        });
    }

    /**
     * Fills seats 0 to n-1 from the list and clears the rest up to playerCount: with 2 users and 4
     * players, seats 0 and 1 are set and 2 and 3 cleared. A null list clears every seat, and users
     * beyond playerCount are still set.
     */
    private void renderSeats(List<UserInfoKS> users) {
        if (teamMatchView == null) {
            return;
        }
        int userCount = users != null ? users.size() : 0;
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug("TeamMatchWindowController", "updateSeatView, user count = %d, seat count = %d",userCount, playerCount);
        }

        for (int index = 0; index < userCount; index++) {
            UserInfoKS userInfoKS = users.get(index);
            teamMatchView.setSeatUser(index, userInfoKS);        }
        for (int index = userCount; index < playerCount; index++) {
            teamMatchView.clearSeat(index);        }
    }

    /**
     * Rebuilds uids in member order, fetches the profiles, and reorders them to match; a uid with
     * no profile is dropped and later seats move up, so uids [7, 3, 9] with profiles for 9 and 7
     * seat 7 then 9. A null list returns without changing uids, and a failed fetch leaves the
     * seats as they were.
     */
    public void loadUserInfos(final List<TeamUserInfo> teamUserInfos) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "start load user info");        }
        if (teamUserInfos == null) {
            return; }
        uids.clear();
        for (TeamUserInfo info : teamUserInfos) {
            uids.add(info.getUid()); }
        KvoModuleManager.getModule(UserInfoModule.class).getUserInfos(uids, new OnProfileCallback() {
            @Override
            public void onFail(int code, String msg, String url) {
            }

            @Override
            public void onSuccess(int code, List<UserInfoKS> infos) {
                if (teamMatchView == null) {
                    return; }
                List<UserInfoKS> userInfos = new ArrayList<>();
                if (infos != null) {
                    for (long uid : uids) {
                        for (UserInfoKS info : infos) {
                            if (info.uid == uid) {
                                userInfos.add(info);
                                break; } } }
                }
                updateSeatUsers(userInfos);
            }

            @Override
            public int id() {
                return 0;
            }
        });
    }

    /**
     * The game must be known to the game-info service, otherwise a toast is shown and the window
     * closes. roomEntered is set before the listener is called, so onWindowDetach later skips the
     * destroy notification.
     */
    private void enterGameRoom(final String gameId, String roomId, String extInfo,
                               List<TeamUserInfo> userInfos) {
        if (teamMatchView == null) {
            return; }
        IGameInfoService gameInfoModule = getServiceManager().getService(IGameInfoService.class);
        final GameInfo gameInfo = gameInfoModule.getGameInfoByGid(gameId);
        // 如果没有拉取到游戏信息
        if (gameInfo == null) {
            TopToastUtils.showToast(ResourceUtils.getString(R.string.game_info_get_fail), Toast.LENGTH_SHORT);
            closeWindow(false);
            return;
        }
        roomEntered = true;
        if(teamCallback!= null){
            teamCallback.onEnterGame(teamId,gameId,roomId,extInfo,userInfos);
        }
        closeWindow(false);
    }

    /**
     * Closes this window and opens a new team match for the team's own game, with a FROM_HOME
     * context carrying the team id, its template and the user's own uid as inviter; an unknown
     * game id shows a toast and closes.
     */
    public void joinTeamGame(TeamInfo teamInfo) {
        if (teamMatchView == null) {
            return;
        }
        IGameInfoService gameInfoModule = (IGameInfoService) getServiceManager()
                .getService(IGameInfoService.class);
        final GameInfo gameInfo = gameInfoModule.getGameInfoByGid(teamInfo.getGameId());
        if (gameInfo == null) {
            TopToastUtils.showToast(ResourceUtils.getString(R.string.game_info_get_fail),
                    Toast.LENGTH_SHORT);
            closeWindow(false);
            return;
        }
        closeWindow(false);
        GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setGameInfo(gameInfo);
        context.setMultiModeCode(teamInfo.getTeamTemplate());
        context.setTeamId(teamInfo.getTeamId());
        context.setInviteUid(AccountUtil.getUid());
        getServiceManager().getService(IGameCenterService.class).teamMatchGame(gameInfo,context);
    }

    /**
     * Binds the cached TeamInfo for the id; a missing team is logged by bindTeamInfo and nothing
     * is bound.
     */
    void refreshTeamInfo(String teamId) {
        if(teamServiceManager == null || teamServiceManager.getTeamService() == null){
            return;
        }
        TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId);
        bindTeamInfo(teamInfo);
    }

    /**
     * 绑定数据
     */
    public void bindTeamInfo(TeamInfo teamInfo) {
        // Binds the team, the current game's play-count bean, the default-barrage list and the
        // live barrage data, so the annotated handlers below start receiving changes. Barrage
        // bindings are removed before being added so a second call does not register them twice.
        if(teamInfo == null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "roomDataBinding teamino =null");
            }
            return;
        }
        kvoBinder.singleBindSourceTo(teamInfo);        if (teamServiceManager != null && teamServiceManager.getGameInfoProvider() != null
                && teamServiceManager.getGameInfoProvider().getGameInfo() != null) {
            kvoBinder.singleBindSourceTo(teamServiceManager.getGameInfoProvider().getPlayCount(teamServiceManager.getGameInfoProvider().getGameInfo().gid));
        }

        if (teamServiceManager != null && teamServiceManager.getBarrageService() != null) {
            TeamGameBarrageController.DefaultBarrages defaultBarrages = teamServiceManager.getBarrageService().getDefaultBarrages();
            Kvo.removeKvoBinding(defaultBarrages, this, "defaultBarragesChange");
            Kvo.addKvoBinding(defaultBarrages, this, "defaultBarragesChange");
            // 屏幕上实时弹出的弹幕
            TeamGameBarrageController.BarrageData barrageData = teamServiceManager.getBarrageService().getBarrageData();
            Kvo.removeKvoBinding(barrageData, this, "reveiveBarrageMsg");
            Kvo.addKvoBinding(barrageData, this, "reveiveBarrageMsg");
        }
    }


    /**
     * TeamInfo connections are cleared only when the id is non-empty and the team is still cached;
     * the play-count connection and both barrage bindings are always cleared.
     */
    public void unbindTeam(String teamId) {
        if (StringUtils.isNotEmpty(teamId)) {
            if (teamServiceManager != null && teamServiceManager.getTeamService() != null) {
                TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId);
                if (teamInfo != null) {
                    kvoBinder.clearKvoConnection(TeamInfo.class.getName());
                }
            }
        }
        kvoBinder.clearKvoConnection(GamePlayCountBean.class.getName());
        if (teamServiceManager != null && teamServiceManager.getBarrageService() != null) {
            TeamGameBarrageController.DefaultBarrages defaultBarrages = teamServiceManager.getBarrageService().getDefaultBarrages();
            Kvo.removeKvoBinding(defaultBarrages, this, "defaultBarragesChange");
            TeamGameBarrageController.BarrageData barrageData = teamServiceManager.getBarrageService().getBarrageData();
            Kvo.removeKvoBinding(barrageData, this, "reveiveBarrageMsg");        }
    }

    @KvoMethodAnnotation(sourceClass = GamePlayCountBean.class, name = "winCount", thread = 1)
    void winCountChange(KvoEventIntent pEventIntent) {
        // The new win count is read from the event with 0 given as fallback, then shown only while
        // the view exists.
        final int newValue = (Integer) pEventIntent.caseNewValue(0);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "win count changed : %d",newValue);        }
        if (teamMatchView != null) {
            teamMatchView.setWinCount(newValue);        }
    }

    @KvoMethodAnnotation(sourceClass = GamePlayCountBean.class, name = "totalCount", thread = 1)
    void playCountChange(KvoEventIntent pEventIntent) {
        if (teamMatchView == null) {
            return; }
        final int newValue = (Integer) pEventIntent.caseNewValue(0);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "play count changed : %d",newValue);
        }
        if (teamMatchView != null) {
            teamMatchView.setPlayCount(newValue);
        }
    }

    @KvoMethodAnnotation(name = "captainUid", sourceClass = TeamInfo.class, thread = 1)
    void homeOwnerChange(KvoEventIntent pEventIntent) {
        if (teamMatchView == null) {
            return; }
        if (pEventIntent.newValue() == null) {
            return;
        }
        final boolean ready = (Long) pEventIntent.newValue() == AccountUtil.getUid();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "home owner changed %b" ,ready);        }
        if (teamMatchView != null) {
            teamMatchView.setCaptain(ready);        }
    }

    @KvoMethodAnnotation(name = "teamUserInfoList", sourceClass = TeamInfo.class, thread = 1)
    void roomPlayerChange(KvoEventIntent pEventIntent) {
        if (teamMatchView == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "roomPlayerChange but window null");        }
            return;
        }
        final List<TeamUserInfo> newValue = (List<TeamUserInfo>) pEventIntent.newValue();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "team user list changed : %s",newValue);        }
        if(newValue == null){
            return;
        }
        if (newValue.size() >0) {
            loadUserInfos(newValue);        }
        refreshInviteList();
        List<TeamUserInfo> infoList = new ArrayList<>();
        infoList.addAll(newValue);
        if(teamUserInfos != null && teamUserInfos.size() > 0){
            // Walking backwards lets remove(i) drop a known member without skipping the next one.
            for(int i = infoList.size()-1;i>=0;i--){
                TeamUserInfo info = infoList.get(i);
                for(TeamUserInfo oldInfo : teamUserInfos){
                    if(info.getUid() == oldInfo.getUid()){
                        infoList.remove(i); break;                    }
                }
            }
        }
        int size = newValue == null?0:newValue.size();
        for(TeamUserInfo info:infoList){
            HiidoEvent hdStatics =  buildHiidoEvent("new_mumber");
            hdStatics.put("mumber_num",""+size);
            hdStatics.put("opponent_uid",""+info.getUid());
            HiidoStatis.reportEvent(hdStatics);
        }
        teamUserInfos = newValue;
    }

    @KvoMethodAnnotation(name = "status", sourceClass = TeamInfo.class, thread = 1)
    void roomStatChange(KvoEventIntent pEventIntent) {
        if (teamMatchView == null) {
            return; }
        if (pEventIntent.newValue() != null && pEventIntent.oldValue() != null) {
            int status = (Integer) pEventIntent.newValue();
            int oldStatus = (Integer) pEventIntent.oldValue();
            setCoinsVisible(true);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "room status changed, current = %d, old = %d",status, oldStatus );
            }
            if (status == 1) {
                teamMatchView.showTeamingState();
                if (oldStatus == 2) {
                    TeamInviteServicesController.InviteFriendContainer friendContainer = teamServiceManager.getInviteService().getInviteContainer();
                    if (friendContainer != null && friendContainer.hasOnlineCanInviteFriends) {
                        teamMatchView.showInviteGuide();
                    }
                }
                updateSeatUsers(userInfoList);
            } else if (status == 2) {
                setCoinsVisible(false);
                teamMatchView.hideInviteGuide();
                teamMatchView.showMatchingState();
                updateSeatUsers(userInfoList);
                takeSnapshot();
            } else if (status == 4) {
                teamMatchView.showCanPlayState();
                if (oldStatus == 5) {
                    TeamInviteServicesController.InviteFriendContainer friendContainer = teamServiceManager.getInviteService().getInviteContainer();
                    if (friendContainer != null && friendContainer.hasOnlineCanInviteFriends) {
                        teamMatchView.showInviteGuide();
                    }
                }
                updateSeatUsers(userInfoList);
            } else if (status == 5) {
                setCoinsVisible(false);
                teamMatchView.hideInviteGuide();
                teamMatchView.showMatchingState();
                updateSeatUsers(userInfoList);
                takeSnapshot();
            } else if (status == 6) {
                teamMatchView.showStartButton();
            } else if (status == 7) {
                // A repeated 7 returns before anything else runs, so the room start is posted only
                // once; lastStatus is already 7, so skipping its update changes nothing.
                if (lastStatus == 7) {
                    return;
                }
                long delay;
                // Coming straight from a non-matching state shows the success animation and waits
                // 500 ms; coming from 2 or 5 loads the new opponents and waits 2000 ms, so a match
                // found while matching starts the room 2 seconds later.
                if (lastStatus != 2 && lastStatus != 5) {
                    delay = shortDelay;
                    teamMatchView.showMatchSuccess();
                } else {
                    delay = retryDelay;
                    scheduleUserInfoRefresh();
                }
                if (teamServiceManager != null && teamServiceManager.getTeamService() != null) {
                    TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId);
                    if (teamServiceManager != null && teamServiceManager.getGameInfoProvider() != null
                            && teamServiceManager.getGameInfoProvider().getGameInfo() != null
                            && teamInfo != null) {
                        String roomId = teamInfo.getRoomId();
                        GameModel gameModel = GameModel.newBuilder()
                                .gameInfo(teamServiceManager.getGameInfoProvider().getGameInfo())
                                .roomid(roomId)
                                .build();
                        // Cost is the time since matching last started (or since attach), reported
                        // as a finished load together with the team's gold flag.
                        int cost = (int)(System.currentTimeMillis()-startTime);
                        GameReport.pushLoadingResult(gameModel, cost,joinFrom, GameStateDef.GAME_FINISH_REASON.FINISH.value(),1,teamInfo.isGoldGame());                    }
                    if (teamInfo != null) {
                        // The room id, URL and a copy of the members are captured now, and the
                        // task enters the room after the chosen delay; without cached team info
                        // the window closes with a toast.
                        YYTaskExecutor.postToMainThread(new RoomStartTask(teamInfo.getRoomId(), teamInfo.getUrl(), teamInfo.getTeamUserInfoList()), delay);
                    } else {
                        TopToastUtils.showToast(ResourceUtils.getString(R.string.game_info_get_fail), Toast.LENGTH_SHORT);
                        closeWindow(false);
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("TeamMatchWindowController", "TeamStatus.SUCCESS,mTeamId=%s,TeamInfo = null",teamId );
                        }
                    }
                }
            } else if (status == 8) {
                ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.error_team_invalid), Toast.LENGTH_SHORT);
                closeWindow(false);
            }
            // The screen is kept on only while matching (status 2 or 5) and released on any other
            // status.
            setKeepScreenOn(5 == status || 2 == status);
            // Each entry into matching restarts the cost timer and reports a "match" statistic
            // with the member count and comma-joined member uids.
            if (status == 2 || status == 5) {
                startTime = System.currentTimeMillis();
                HiidoEvent hdStatics =  buildHiidoEvent("match");
                if(teamServiceManager != null && teamServiceManager.getTeamService() != null){
                    TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId);
                    if(teamInfo != null){
                        hdStatics.put("member_num",String.valueOf(teamInfo.getTeamUserInfoList()!= null ?teamInfo.getTeamUserInfoList().size():0));
                        hdStatics.put("opponent_uid",buildMemberUids(teamInfo).toString());
                    }
                }
                HiidoStatis.reportEvent(hdStatics);
            }
            lastStatus = status;
        }
    }

    /**
     * Copies the current member uids so opponents can be told apart once the match succeeds.
     */
    protected void takeSnapshot() {
        snapshotUids.clear();
        snapshotUids.addAll(uids);
    }

    /**
     * Shows the opponent-loading state and, 500 ms later, loads profiles for uids not in the
     * snapshot, giving the member list time to be rebuilt from the matched team.
     */
    protected void scheduleUserInfoRefresh() {
        if (teamMatchView == null) {
            return;
        }
        teamMatchView.showOpponentLoading();
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                loadLatestUserInfos();
            }
        }, 500);
    }


    /**
     * Opponents are the uids missing from the snapshot: snapshot [1, 2] and uids [1, 2, 5, 6]
     * fetch 5 and 6. The results keep uid order, profiles not returned are left out, and a failed
     * fetch shows nothing.
     */
    protected void loadLatestUserInfos() {
        if (teamMatchView == null) {
            return; }
        final List<Long> newUids = new ArrayList<>();
        for (Long uid : uids) {
            if (snapshotUids.contains(uid)) {
                continue; }
            newUids.add(uid);
        }
        KvoModuleManager.getModule(UserInfoModule.class).getUserInfos(newUids, new OnProfileCallback() {
            @Override
            public int id() {
                return 0;
            }

            @Override
            public void onSuccess(int service, List<UserInfoKS> infos) {
                if (teamMatchView == null) {
                    return; }
                List<UserInfoKS> list = new ArrayList<>();
                if (infos != null) {
                    for (long uid : newUids) {
                        for (UserInfoKS info : infos) {
                            if (info.uid == uid) {
                                list.add(info);
                                break; } } }
                }
                teamMatchView.showOpponents(list);
            }

            @Override
            public void onFail(int code, String msg, String service) {
            }
        });
    }

    @KvoMethodAnnotation(name = "canPlay", sourceClass = TeamInfo.class, thread = 1)
    void roomCanPlayChange(KvoEventIntent pEventIntent) {
        if (teamMatchView == null) {
            return; }
        if (pEventIntent.newValue() == null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("TeamMatchWindowController", "roomCanPlayChange=null");            }
            return;
        }
        if ((Boolean) pEventIntent.newValue()) {
            teamMatchView.showStartButton();
        } else {
            teamMatchView.hideStartButton();
        }
    }

    @KvoMethodAnnotation(name = "mDefBarrages", thread = 1, sourceClass = TeamGameBarrageController.DefaultBarrages.class)
    public void defaultBarragesChange(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return; }
        List<BarrageInfo> infos = (List<BarrageInfo>) intent.newValue();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "update default barrages : %s",infos);        }
        if (infos != null) {
            teamMatchView.setDefaultBarrages(infos);        }
    }

    @KvoMethodAnnotation(name = "barrages", sourceClass = TeamGameBarrageController.BarrageData.class)
    public void reveiveBarrageMsg(KvoEventIntent intent) {
        if (teamMatchView == null) {
            return;
        }
        final KvoListHelper.KvoListChangeType changeType = KvoListHelper.getNotifyType(intent);
        if (changeType == KvoListHelper.KvoListChangeType.KvoEventArg_Type_Insert) {
            List<BarrageInfo> newBarages = (List<BarrageInfo>) intent.newValue();
            KvoListHelper.NSRange range = KvoListHelper.getNotifyRange(intent);
            for (BarrageInfo info : newBarages.subList(range.position, range
                    .position + range
                    .length)) {
                String userPicUrl = "";
                if (info.user != null) {
                    userPicUrl = info.user.avatar;
                }
                String barrage = "";
                if (info.mDanmu != null) {
                    barrage = info.mDanmu.txt;
                }
                // Used when a barrage has no color or its color fails to parse; a parse failure is
                // logged and this color is kept.
                int color = 0xffffc102;
                try {
                    String colorStr = null;
                    if (info.mDanmu != null) {
                        colorStr = info.mDanmu.color;
                    }
                    if (!TextUtils.isEmpty(colorStr)) {
                        // Strings starting with "#" go through Color.parseColor; bare hex gets a
                        // forced opaque alpha, so "00ff00" becomes 0xff00ff00.
                        if (colorStr.startsWith("#")) {
                            color = Color.parseColor(colorStr);
                        } else {
                            color = 0xff000000 | Integer.parseInt(colorStr, 16);
                        }
                    }
                } catch (Exception e) {
                    MLog.error("TeamMatchWindowController", "parse color exception");                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "reveive barrage: %s",barrage);                }
                teamMatchView.showBarrage(userPicUrl, barrage, color);            }
        }
    }

    @Override
    public void onMatchClicked() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TeamMatchWindowController", "点击匹配的时候的teamId:" + teamId);        }
        // In gold mode the match goes through a coin check sent as a message with a
        // SelfCoinCheckCallback built on this controller; otherwise clickMatch runs directly.
        if (goldMode && gameInfo != null) {
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i("FTGameCoins", "TeamMatchWindowController onMatchClicked gid: %s is isGoldGame", gameInfo.getGid());
            }
            sendMessage(BaseMsgDef.MSG_CHECK_SELF_COIN_ENOUGH, -1, -1, new CheckGoinConifg(new SelfCoinCheckCallback(this),gameInfo,2));
        } else {
            clickMatch();
        }
    }

    final void clickMatch() {
        // Needs the team cached under teamId. At status 6 the request is an auto match and no
        // click statistic is sent; any other status reports "click_match" with member data and
        // requests a normal match.
        if(teamServiceManager == null || teamServiceManager.getTeamService() == null || TextUtils.isEmpty(teamId) || teamServiceManager.getTeamService().getTeamInfo(teamId) == null){
            return;
        }
        int status = teamServiceManager.getTeamService().getTeamInfo(teamId).getStatus();
        if(status != 6){
            HiidoEvent hdStatics = buildHiidoEvent("click_match");
            TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId);
            if(teamInfo != null){
                hdStatics.put("member_num",String.valueOf(teamInfo.getTeamUserInfoList()!= null ?teamInfo.getTeamUserInfoList().size():0));
                hdStatics.put("opponent_uid",buildMemberUids(teamInfo).toString());
            }
            HiidoStatis.reportEvent(hdStatics);
        }
        if(teamServiceManager.getGameInfoProvider() == null || teamServiceManager.getGameInfoProvider().getGameInfo() == null){
            return;
        }
        if(teamServiceManager.getTeamService().getTeamInfo(teamId).getTeamUserInfoList() != null){
            seatCount = teamServiceManager.getTeamService().getTeamInfo(teamId).getTeamUserInfoList().size();
        }
        if(status == 6){
            requestMatch(true);
        }else{
            requestMatch(false);
        }
    }
    /**
     * Sends the start-match request for teamId with the game template and gold flag, but only when
     * isReady finds all five services present.
     */
    public void requestMatch(boolean isAuto){
        if(!isReady())
        return;
        GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        if(gameInfo == null){
            return;
        }
        teamServiceManager.getTeamService().startMatch(teamId,gameInfo,gameInfo.getTeamTemplate(),isAuto,goldMode);
    }
    /**
     * True only when the hub has invite, game-info, team and barrage services; the hub itself must
     * also be present.
     */
    public boolean isReady(){
        if(teamServiceManager == null || teamServiceManager.getInviteService() == null || teamServiceManager.getGameInfoProvider() == null || teamServiceManager.getTeamService() == null || teamServiceManager.getBarrageService() == null)
            return false;
        return true;
    }
    /**
     * Requests an auto match for the current team; with no team yet it only logs.
     */
    private void quickGame() {
        if(teamServiceManager == null || teamServiceManager.getTeamService() == null){
            return;
        }
        if(!TextUtils.isEmpty(teamId)){
            teamServiceManager.getTeamService().startMatch(teamId, teamServiceManager.getGameInfoProvider().getGameInfo(), teamServiceManager.getGameInfoProvider().getGameInfo().getTeamTemplate(), true,goldMode);
        }else {
            if(MLog.isLogLevelBlowInfo()){
                MLog.info("TeamMatchWindowController", "directQuickGame mteamid=null");
            }
        }
    }

    @Override
    public void onBackClicked() {
        if (StringUtils.isEmpty(teamId)) {
            cancelMatch(); closeWindow(true);
        } else if (teamServiceManager != null && teamServiceManager.getTeamService() != null) {
            TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId); if (teamInfo == null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "onBackClicked==teamInfo=null");
                }
                closeWindow(true);
            } else {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "onBackClicked==teamInfo=%s" ,teamInfo);
                }
                onBackByStatus(teamInfo.getStatus());
            }
        }
    }

    /**
     * Statuses 0 and 1 close at once, 2 and 5 ask to cancel matching, 4 asks to leave the room,
     * and any other status closes at once.
     */
    private void onBackByStatus(int status) {
        switch (status) {
            case 0:
 case 1:
                closeWindow(true);
                break;
            case 2:
 case 5:
                showConfirmCancelDialog();
                break;
            case 4:
 showConfirmLeaveDialog();
                break;
            default:
                closeWindow(true);
                break;
        }
    }

    /**
     * Ok closes the window with animation; No leaves it open.
     */
    private void showConfirmLeaveDialog() {
        mDialogLinkManager.showDialog(new OkCancelDialog(
                ResourceUtils.getString(R.string.confirm_leave_room),
                ResourceUtils.getString(R.string.dialog_btn_yes),
                ResourceUtils.getString(R.string.dialog_btn_no), true,
                new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        closeWindow(true);
                    }
                }));
    }

    /**
     * Ok cancels the match via onMatchCancel, which closes the window only in gold mode when not
     * opened from a game.
     */
    private void showConfirmCancelDialog() {
        mDialogLinkManager.showDialog(new OkCancelDialog(ResourceUtils.getString(R.string
                .confirm_cancel_match),
                ResourceUtils.getString(R.string.dialog_btn_yes),
                ResourceUtils.getString(R.string.dialog_btn_no), true,
                new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        //do nothing
                    }

                    @Override
                    public void onOk() {
                        onMatchCancel();
                    }
                }));
    }

    @Override
    public void onGameRuleClicked() {
        // Opens the provider's guide URL for this game on the main thread, with orientation 0 for
        // landscape games and 3 otherwise; a missing URL does nothing.
        if(teamServiceManager == null || teamServiceManager.getGameInfoProvider() == null){
            return;
        }
        final GameInfo gameInfo = teamServiceManager.getGameInfoProvider().getGameInfo();
        if (gameInfo == null) {
            return;
        }
        final String url = teamServiceManager.getGameInfoProvider().getGuideUrl(gameInfo.gid);
        if (StringUtils.isEmpty(url)) {
            return; }
        final int orientation = gameInfo.getScreenDire() == GameInfo.SCREEN_LANDSCAPE ? 0 : 3;
        YYTaskExecutor.postToMainThread(new OpenGameRulePageTask(this, url, orientation));
        HiidoStatis.reportEvent(buildHiidoEvent("click_game_rule"));
    }

    @Override
    public void onQuickMessageSent(String content,int color) {
        sendBarrage(content,color);
        HiidoStatis.reportEvent(buildHiidoEvent("click_quick_mes"));
    }

    @Override
    public void onDiyBarrageSent(String content,int color) {
        sendBarrage(content,color);
        HiidoStatis.reportEvent(buildHiidoEvent("send_diybarrage"));
    }

    /**
     * Builds a barrage from the user's profile, fetching it from cache if needed, and sends the
     * color as hex of its low 24 bits without leading zeros: 0xff0000ff becomes "ff", which
     * reveiveBarrageMsg reads back as 0xff0000ff.
     */
    private void sendBarrage(String content,int color){
        if (selfUserInfo == null) {
            selfUserInfo = KvoModuleManager.getModule(UserInfoModule.class).getUserInfo(AccountUtil.getUid(), null);
        }
        String hex = Integer.toHexString(color & 0x00ffffff);
        BarrageInfo barrageInfo = new BarrageInfo(new BarrageInfo.User(selfUserInfo.uid,
                selfUserInfo.avatar, selfUserInfo.nick, selfUserInfo.sex),
                new BarrageInfo.Barrage(content, System.currentTimeMillis(), hex));
        teamServiceManager.getBarrageService().addBarrage(teamId, barrageInfo);
    }

    @Override
    public void onMatchCancel() {
        cancelMatch();
        if (FeatureLog.isLogLevelBlowInfo()) {
            FeatureLog.i("FTGameCoins", "onMatchCancel isGoldGame: %s isFromGame: %s", goldMode, fromGame);
        }
        if (goldMode && !fromGame) {
            closeWindow(true); }
    }

    /**
     * Returns without effect when the window is closed or there is no team. It reports a
     * forced-finish load result using teamId as the room id, shows a progress dialog, then asks
     * the service to cancel: success dismisses the dialog and failure also shows a toast.
     */
    private void cancelMatch() {
        if (teamMatchView == null) {
            return;
        }
        if (StringUtils.isEmpty(teamId)) {
            return;
        }
        if (teamServiceManager == null || teamServiceManager.getTeamService() == null) {
            return;
        }

        if (teamServiceManager != null && teamServiceManager.getGameInfoProvider() != null
                && teamServiceManager.getGameInfoProvider().getGameInfo() != null) {
            GameModel gameModel = GameModel.newBuilder()
                    .gameInfo(teamServiceManager.getGameInfoProvider().getGameInfo())
                    .roomid(teamId)
                    .build();
            int cost = (int)(System.currentTimeMillis()-startTime);
            GameReport.pushLoadingResult(gameModel, cost, joinFrom,
                    GameStateDef.GAME_FINISH_REASON.FORCE_FINISH.value(),1,gameModel.getGameInfo().isGoldMode());        }
        showProgressDialog();
        teamServiceManager.getTeamService().cancelMatch(teamId, new NotifyCallback() {
            @Override
            public void onNotified(String gameId) {
                if (teamMatchView == null) {
                    return;
                }
                dismissDialogs();
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "team match cancel success");                }
            }

            @Override
            public void onNotifiedFor(String gameId, long code) {
                if (teamMatchView == null) {
                    return;
                }
                dismissDialogs();
                ToastUtils.showToast(mContext,
                        ResourceUtils.getString(R.string.cancel_match_fail), Toast.LENGTH_SHORT);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("TeamMatchWindowController", "team match cancel failed, code = %d", code);
                }            }
        });
        HiidoStatis.reportEvent(buildHiidoEvent("cancle_match"));
    }

    @Override
    public void onSeatClick(int seatNumber) {
        if (teamMatchView == null) {
            return; }

        if (teamServiceManager != null && teamServiceManager.getTeamService() != null) {
            TeamInfo teamInfo = teamServiceManager.getTeamService().getTeamInfo(teamId); if (teamInfo == null) {
                return;
            } int status = teamInfo.getStatus(); if (status == 2 || status == 5) {
                return;
            }
            if (seatNumber >= 0 && seatNumber < userInfoList.size()) {
                UserInfoKS userInfoKS = userInfoList.get(seatNumber);
                if (userInfoKS != null) {
                    teamMatchView.dismissPopups();
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("TeamMatchWindowController", "open profile window:%s" ,String.valueOf(userInfoKS.uid));
                    }
                    ProfileReportBean profileReportBean = new ProfileReportBean();
                    profileReportBean.setUid(userInfoKS.uid);
                    profileReportBean.setShowSource(ProfileReportBean.ShowSource.getGame());
                    profileReportBean.setGid(teamInfo.getGameId());
                    profileReportBean.setSource(11);
                    sendMessage(BaseMsgDef.MSG_OPEN_PROFILE_NEW_WINDOW, 6, -1, profileReportBean);
                    HiidoEvent hdStatics = buildHiidoEvent("click_photo");
                    hdStatics.put("opponent_uid",String.valueOf(userInfoKS.getUid()));
                    HiidoStatis.reportEvent(hdStatics);
                }
            }
        } else {
            MLog.error("TeamMatchWindowController", "onSeatClick getTeamRoomService null");
        }
    }

    @Override
    public void onQuickGame() {
        quickGame();
    }

    @Override
    public void addAiPlayer() {
        // Sends an HTTP request asking the backend to add an AI player to this team, passing the
        // team id as the "tid" field of the query data; both responses and errors are ignored.
        String url =  StringUtils.formatWitUSLocal("http://pk-test.example/pkgame/team_add_ai?data={\"tid\":\"%s\"}",teamId);
        HttpUtil.httpReq(url, null, 1, new INetRespOriginJsonParseCallback<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public void onResponse(String response, BaseResponseBean<String> bean, int id) {}
        });
    }

    @Override
    public void onStateCleared() {
    }

    @Override
    public void onPanelHidden() {
    }

    @Override
    public void onBarrageClick() {
        HiidoStatis.reportEvent(buildHiidoEvent("click_barrage")); }

    @Override
    public void onWindowDetach(AbstractWindow abstractWindow) {
        // Tears down in order: clears the join callback, drops all KVO connections and team
        // bindings, removes the listeners added on attach, dismisses dialogs and unbinds the
        // invite container. The listener is told the last status once and then dropped, the screen
        // lock is released, the destroy notification is posted only if no room was entered, and
        // paused downloads restart.
        super.onWindowDetach(abstractWindow);
        if (StringUtils.isNotEmpty(teamId) && teamServiceManager != null && teamServiceManager.getTeamService() != null) {
            teamServiceManager.getTeamService().addJoinCallback(null);        }
        kvoBinder.clearAllKvoConnections();
        unbindTeam(teamId);
        if (teamServiceManager != null && teamServiceManager.getTeamService() != null) {
            teamServiceManager.getTeamService().removeTeamMemberListener(teamStatusListener);
            teamServiceManager.getTeamService().removeMatchListener(teamInfoCallback);
        }
        if (teamServiceManager != null && teamServiceManager.getBarrageService() != null) {
            teamServiceManager.getBarrageService().removeListener(barrageListener);
        }
        dismissDialogs();
        if (teamServiceManager != null && teamServiceManager.getInviteService() != null
                && teamServiceManager.getInviteService().getInviteContainer() != null) {
            Kvo.removeKvoBinding(teamServiceManager.getInviteService().getInviteContainer(),
                    this, "onInviteFriendsChange");
        }
        if(teamCallback != null){
            teamCallback.onTeamWindowClosed(lastStatus);
            teamCallback = null;
        }
        if(teamMatchView != null){
            teamMatchView = null;
        }
        setKeepScreenOn(false);
        if(!roomEntered){
            NotificationCenter.getGlobalInstance()
                    .notify(Notification.obtain(GameNotificationDef.TEAM_GAME_DESTORY));
        }
        getServiceManager().getService(IGameService.class).restartAllDownload("team_match_game");
    }

    /**
     * Added on attach and removed on detach; received barrages reach the view through the
     * BarrageData KVO binding instead.
     */
    private BarrageListener barrageListener = new BarrageListener() {
        @Override
        public void onBarrageReceived(List<BarrageInfo> barrageInfos) {

        }
    };

    private TeamMemberListener teamStatusListener = new TeamMatchSuccessListener(this);


    /**
     * Every statistic shares this event id. functionId and page_source are set only when the
     * provider exists, gid and mid only when game info and mode info exist, and page_id comes from
     * pageNames, so the view's page index has to stay within 0 to 2.
     */
    public HiidoEvent buildHiidoEvent(String functionId){
        HiidoEvent hiidoEvent = HiidoEvent.obtain().eventId("20025731");
        if(teamServiceManager != null && teamServiceManager.getGameInfoProvider() != null){
            GameInfoProvider provider = teamServiceManager.getGameInfoProvider();
            hiidoEvent.put("functionId", functionId).put("page_source", String.valueOf(joinFrom));
            if(provider.getGameInfo() != null){
                hiidoEvent.put("gid", provider.getGameInfo().getGid());
                GameModeInfo modeInfo = provider.getGameModeInfo();
                if(modeInfo != null)hiidoEvent.put("mid",""+modeInfo.getId());
            }
        }
        if(teamMatchView != null){
            hiidoEvent.put("page_id",pageNames[teamMatchView.getPageIndex()]);
        }
        return hiidoEvent;
    }

    /**
     * Counts friends by type 0 to 3 and online flag, then emits one JSON object per non-zero pair
     * in a fixed order; other types are ignored, and a null or empty list gives "[]". Two online
     * type-0 friends and one offline type-3 friend give the type-0 label with friends_num 2 and
     * online_flag 1, then the type-3 label with 1 and 0.
     */
    private String buildFriendInfoJson(List<FindFriend> friends){
        JsonArray array = new JsonArray();
        int facebookOnlineNum = 0,facebookOfflineNum = 0;
        int contactOnlineNum = 0,contactOfflineNum = 0;
        int nearyByNum = 0,nearybyOfflineNum = 0;
        int hagoOnlineNum = 0,hagoOnlineOfflineNum = 0;
        if(friends != null && !friends.isEmpty()){
            for(FindFriend friend : friends){
                long type = friend.getType();
                boolean isOnline = friend.isOnline();
                if(type == 0){
                    if(isOnline){
                        facebookOnlineNum++;
                    }else{
                        facebookOfflineNum++;
                    }
                }else if(type == 1){
                    if(isOnline){
                        contactOnlineNum++;
                    }else{
                        contactOfflineNum++;
                    }
                }else if(type == 2){
                    if(isOnline){
                        nearyByNum++;
                    }else{
                        nearybyOfflineNum++;
                    }
                }else if(type == 3){
                    if(isOnline){
                        hagoOnlineNum++;
                    }else{
                        hagoOnlineOfflineNum++;
                    }
                }
            }

            if(facebookOnlineNum > 0){
                JsonObject object = new JsonObject();
                object.addProperty("friend_type", "facebook");
                object.addProperty("friends_num", facebookOnlineNum);
                object.addProperty("online_flag", 1);
                array.add(object);
            }
            if(facebookOfflineNum > 0){
                JsonObject object = new JsonObject();
                object.addProperty("friend_type", "facebook");
                object.addProperty("friends_num", facebookOfflineNum);
                object.addProperty("online_flag", 0);
                array.add(object);
            }

            if(contactOnlineNum > 0){
                JsonObject object = new JsonObject();
                object.addProperty("friend_type", "contact");
                object.addProperty("friends_num", contactOnlineNum);
                object.addProperty("online_flag", 1);
                array.add(object);
            }
            if(contactOfflineNum > 0){
                JsonObject object = new JsonObject();
                object.addProperty("friend_type", "contact");
                object.addProperty("friends_num", contactOfflineNum);
                object.addProperty("online_flag", 0);
                array.add(object);
            }

            if(nearyByNum > 0){
                JsonObject object = new JsonObject();
                object.addProperty("friend_type", "nearby");
                object.addProperty("friends_num", nearyByNum);
                object.addProperty("online_flag", 1);
                array.add(object);
            }
            if(nearybyOfflineNum > 0){
                JsonObject object = new JsonObject();
                object.addProperty("friend_type", "nearby");
                object.addProperty("friends_num", nearybyOfflineNum);
                object.addProperty("online_flag", 0);
                array.add(object);
            }

            if(hagoOnlineNum > 0){
                JsonObject object = new JsonObject();
                object.addProperty("friend_type", "hago");
                object.addProperty("friends_num", hagoOnlineNum);
                object.addProperty("online_flag", 1);
                array.add(object);
            }
            if(hagoOnlineOfflineNum > 0){
                JsonObject object = new JsonObject();
                object.addProperty("friend_type", "hago");
                object.addProperty("friends_num", hagoOnlineOfflineNum);
                object.addProperty("online_flag", 0);
                array.add(object);
            }
        }
        return array.toString();
    }

    public ServiceHub getTeamServiceManager() {
        return teamServiceManager;
    }

    /**
     * Switching off is also called on detach, so a screen kept on during matching is released when
     * the window goes.
     */
    public void setKeepScreenOn(boolean isKeepScreenOn) {
        if(isKeepScreenOn){
            keepScreenOnTask.keepScreenOn(mContext);
        }else {
            keepScreenOnTask.unDoKeepScreenOn(mContext);
        }
    }

    /**
     * Indexed by the view's page index in buildHiidoEvent.
     */
    String[] pageNames = {"middle_page","match_page","team_page"};

    private UserUpdateCallback teamInfoCallback = new MemberCancelToastCallback(this);

    /**
     * Joins member uids with commas and no trailing comma, so members 11, 22 and 33 give
     * "11,22,33"; a missing team or list gives an empty builder. It iterates over a copy of the
     * member list.
     */
    public StringBuilder buildMemberUids(TeamInfo info){
        StringBuilder builder = new StringBuilder();
        if(info != null &&  info.getTeamUserInfoList() != null) {
            List<TeamUserInfo> infoList  = new ArrayList<>(info.getTeamUserInfoList());
            for(int i = 0; i< infoList.size();i++){
                TeamUserInfo userInfo = infoList.get(i);
                builder.append(userInfo.getUid());
                if(i != infoList.size() -1){
                    builder.append(",");
                }
            }
        }
        return builder;
    }

    /**
     * Both dialog helpers do nothing when there is no dialog manager.
     */
    protected void dismissDialogs() {
        if (mDialogLinkManager == null) {
            return;
        }
        mDialogLinkManager.dismissDialog();
    }

    protected void showProgressDialog() {
        if (mDialogLinkManager == null) {
            return;
        }
        mDialogLinkManager.showDialog(new ProgressDialog());
    }

    /**
     * Does nothing unless coins are enabled for display, so roomStatChange can call it for every
     * status.
     */
    protected void setCoinsVisible(boolean visible) {
        if (coinsShowFlag && teamMatchView != null) {
            teamMatchView.setCoinsVisible(visible);
        }
    }

    /**
     * Captures the room id, URL and a copy of the member list when status 7 is seen, so changes to
     * the team list before the delayed run do not alter what is passed on.
     */
    class RoomStartTask implements Runnable {
        private String roomId;
        private String url;
        private List<TeamUserInfo> teamUsers;

        RoomStartTask(String roomId, String url, List<TeamUserInfo> teamUsers) {
            this.roomId = roomId;
            this.url = url;
            this.teamUsers = new ArrayList<>(teamUsers);        }

        @Override
        public void run() {
            // Enters the room for the provider's current game id, passing the captured URL as the
            // extra info; without provider game info the task does nothing.
            if (teamServiceManager != null && teamServiceManager.getGameInfoProvider() != null
                    && teamServiceManager.getGameInfoProvider().getGameInfo() != null) {
                enterGameRoom(teamServiceManager.getGameInfoProvider().getGameInfo().getGid(), roomId, url, teamUsers);
            }
        }
    }
}

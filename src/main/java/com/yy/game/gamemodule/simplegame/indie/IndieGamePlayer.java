/*
 * Runs a single-player game session from start to exit. startGame shows the loading view and asks
 * SimpleGameProtoController for a game url through loadGame (PK contexts skip the request); the
 * reply arrives in onResult, which checks the gid, stores room, url and model and starts loading,
 * while a 20 s timer reports failure if nothing cancels it. Game events from the proxy go through
 * dispatchGameEvent to handlers for force exit, player info, volume level, voice room join and
 * leave, and mic operations and queries; roomSlot and kvoBinder carry voice room state back to the
 * game. On exit, the back key leads to the exit confirm and onExitDialogConfirmed, then
 * preExitGame and onGameExited cancel timers, close the dialog and voice room, and return to a
 * channel or an IM chat.
 */
package com.yy.game.gamemodule.simplegame.indie;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.JsonStringBuilder;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.appbase.service.model.RoomUserMicStatus;
import com.yy.appbase.ui.dialog.ProgressDialog;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.R;
import com.yy.game.gamemodule.BaseGameModule;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.base.BaseGamePlayer;
import com.yy.game.gamemodule.base.gameview.BaseGameView;
import com.yy.game.gamemodule.base.gameview.DefaultGameView;
import com.yy.game.gamemodule.base.gameview.GameView;
import com.yy.game.gamemodule.base.gameview.GameWindow;
import com.yy.game.gamemodule.simplegame.HiidoStatsReporter;
import com.yy.game.gamemodule.simplegame.SimpleGameDelegate;
import com.yy.game.gamemodule.simplegame.SimpleGameExitWindow;
import com.yy.game.gamemodule.simplegame.SimpleGameType;
import com.yy.game.gamemodule.simplegame.protocol.SimpleGameProtoController;
import com.yy.game.gamemodule.simplegame.protocol.callback.ProtocolCallbacks;
import com.yy.game.growth.exit.ExitGuideHelper;
import com.yy.game.module.gameroom.ui.GameLoadingPage;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.game.module.jscallappmodule.model.GetRelationBean;
import com.yy.game.utils.GameChatUtils;
import com.yy.game.utils.GameResultReporter;
import com.yy.game.utils.GameStateDef;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.dyres.inner.DResource;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.helper.GameReportV1;
import com.yy.hiyo.game.base.singlegame.indie.GameAction;
import com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.voice.base.bean.GameUserSpeakStatus;
import com.yy.hiyo.voice.base.bean.MicStatusBean;
import com.yy.hiyo.voice.base.bean.UserSpeakStatus;
import com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom;
import com.yy.hiyo.voice.base.roomvoice.IRoomLifeCycleCallback;
import com.yy.hiyo.voice.base.roomvoice.IRoomManagerService;
import com.yy.hiyo.voice.base.roomvoice.RoomSlot;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import common.ERet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单机游戏控制器
 */
public class IndieGamePlayer extends BaseGamePlayer implements IndieGameCallback, ProtocolCallbacks.ResultCallback {
    /**
     * loadTimeoutMs (20000 ms, i.e. 20 s) is how long loadFailRunnable waits after loadGame before
     * reporting failure; exitDelayMs (500 ms) is how long protectionRunnable waits after an escape
     * confirm before forcing the exit state.
     */
    private static final Long loadTimeoutMs = 20000L, exitDelayMs = 500L;

    /**
     * Created once in the constructor and used for the url request, the single-game start report
     * and clearing pending requests in preExitGame.
     */
    private final SimpleGameProtoController gameProtocol;

    /**
     * Built only in onResult for a matching gid, so it stays null until a url reply arrives and
     * playGameStart skips its server start report until then.
     */
    private GameModel gameModel;

    //对方用户uid，用于打开IM聊天
    private long targetUid;


    /**
     * 音量控制等级，0-3
     */
    private int volumeControlLevel = 0;

    /**
     * The joined voice room slot. handleJoinVoiceRoom sets it, onRoomDestory sets it back to null,
     * and the mic handlers read it on executor threads, so they must tolerate it becoming null at
     * any time.
     */
    private RoomSlot roomSlot;

    /**
     * Last speak status sent per uid, used by updateSpeakStatus to drop repeats;
     * handleJoinVoiceRoom and handleLeaveVoiceRoom clear it so each room starts with every status
     * unknown.
     */
    private Map<Long, Integer> userSpeakStatusMap = new HashMap<>();

    /**
     * Passed to SimpleGameExitWindow; getImageUrl returns the current game's gid, or an empty
     * string when the play context or its game info is missing.
     */
    private SimpleGameDelegate gameInfoProvider = new SimpleGameDelegate() {
        @Override
        public String getImageUrl() {
            if (playContext != null && playContext.getGameInfo() != null) {
                return playContext.getGameInfo().getGid();
            }

            return "";
        }

        @Override
        public void onExit() {}

        @Override
        public SimpleGameType getGameType() {
            return SimpleGameType.INDIE;
        }
    };


    /**
     * 退出保护，设置游戏状态并上报
     */
    private Runnable protectionRunnable = new YYTaskExecutor.RunnableEx() {
        @Override
        public void run() {
            // Posted by onExitDialogConfirmed with exitDelayMs after an escape and removed at the
            // start of preExitGame, so it only runs when the exit has not started within 500 ms;
            // it then sets state 1002 with 2 and reports protection_begin.
            setGameState(1002, 2);
            if (playContext != null && playContext.getGameInfo() != null) {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20029429")
                                                .put("function_id", "protection_begin")
                                                .put("gid", playContext.getGameInfo().gid));
            }

        }
    };

    /**
     * Posted by loadGame with loadTimeoutMs and removed by a successful onResult, a successful
     * loadGameFinish and preExitGame; if it is still pending after 20 s it shows the loading-fail
     * toast and sets state 8.
     */
    private Runnable loadFailRunnable = new Runnable() {
        @Override
        public void run() {
            TopToastUtils.showToast(ResourceUtils.getString(R.string.game_loading_fail), Toast.LENGTH_SHORT);
            setGameState(8);
        }
    };

    /**
     * Bound to this player, so changes of the bound sources reach onMyMicStatusChange and
     * onRoomMicStatusChanged; clearVoiceRoom drops every binding.
     */
    private final KvoBinder kvoBinder = new KvoBinder(this);

    public IndieGamePlayer(Environment environment, IGameLifecycle gameInfoManager) {
        // The base class receives the environment and lifecycle first; the protocol controller
        // shares the same environment.
        super(environment, gameInfoManager);
        gameProtocol = new SimpleGameProtoController(environment);
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
    }

    /**
     * Returns 0 when the context carries game info and 1 otherwise; debuggable builds throw
     * instead of returning 1 so a missing game info shows up at once.
     */
    @Override
    public int preloadGame(GamePlayContext playContext) {
        if (playContext != null && playContext.getGameInfo()!=null) {
            return 0;
        }

        if (RuntimeContext.sIsDebuggable) {
            throw new IllegalArgumentException("onPreloadGame game info is null.");
        }
        return 1;
    }


    /**
     * Result 0 cancels the load timeout and tells the view loading finished; any other value shows
     * the error toast, sets state 16 and reports a load failure. Either way the start-played-time
     * report gets the result as text, e.g. result 3 becomes "3", and group joins also report
     * enter_urala_game_show.
     */
    @Override
    public void loadGameFinish(GamePlayContext playContext, int result) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "SingleGamePlayer onLoadGameFinish = " + result);
        }

        if (result == 0) {
            YYTaskExecutor.removeTask(loadFailRunnable);
            if (getGameView() != null) {
                getGameView().onLoadFinished();
            }
        } else {
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_loading_fail), Toast.LENGTH_SHORT);
            setGameState(16);
            if (playContext != null && playContext.getGameInfo() != null) {
                HiidoStatsReporter.reportLoadFail(playContext.getGameInfo().getGid());
            }
        }

        //开始游戏，上报
        GameReportV1.Companion.reportGameStartPlayedTime(this.playContext.getGameInfo().getGid(), 0, Integer.toString(result), "");

        if (playContext != null && isFromGroup(playContext.mFrom)) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                                            .put("function_id", "enter_urala_game_show")
                                            .put("gameid", playContext.getGameInfo().gid));
        }
    }

    @Override
    public void startGame(@Nonnull GamePlayContext playContext) {
        super.startGame(playContext);
        // The loading view is shown before the url request so it is visible for the whole fetch,
        // up to the 20 s timeout.
        getGameView().showLoading();

        // Indie contexts carry their own payload and GameAction, which loadGame stores before
        // requesting the url.
        if (playContext instanceof IndieGamePlayContext) {
            loadGame(playContext.getGameInfo(), playContext.getRoomId(),
                    ((IndieGamePlayContext) playContext).getPayload(),
                    ((IndieGamePlayContext) playContext).getGameAction());
        } else if (playContext instanceof PkGamePlayContext) {
            // A PK context already holds its url and room id, so the server request is skipped and
            // onResult is fed directly with the context's own gid, which therefore passes the gid
            // check there.
            onResult(0, playContext.getGameInfo().gid, playContext.getGameUrl(), playContext.getRoomId());
        } else {
            // Any other context has no payload and no action; loadGame then stores the default
            // GameAction.
            loadGame(playContext.getGameInfo(), playContext.getRoomId(), "", null);
        }
    }

    @Override
    public void leaveGame() {
        // Leaving sets state 7 only; cleanup runs later in preExitGame and onGameExited.
        setGameState(7);
    }

    @Override
    public void playGameStart(GamePlayContext playContext) {
        // The server start report needs gameModel, which exists only after onResult has handled a
        // matching reply.
        super.playGameStart(playContext);
        if (playContext != null && playContext.getGameInfo() != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("IndieGamePlayer", "IndieGamePlayer onPlayGameStart");
            }

            if (gameProtocol != null && gameModel != null) {
                gameProtocol.reportSingleGameStart(gameModel, gameModel.getRoomid());
            }

            HiidoStatsReporter.reportGameStart(playContext.getGameInfo().getGid(), playContext.getRoomId());
        }

    }

    @Override
    public void finishGame(GamePlayContext playContext, int resultType) {
        super.finishGame(playContext, resultType);
        if (playContext != null && playContext.getGameInfo() != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("IndieGamePlayer", "SingleGamePlayer onPlayGameFinish = " + resultType);
            }

            // Only result types 1 and 2 set state 1; the load-success and show reports below run
            // for every result type once game info is present.
            if (resultType == 1 || resultType == 2) {
                setGameState(1);
            }

            HiidoStatsReporter.reportLoadSuccess(playContext.getGameInfo().getGid());
            HiidoStatsReporter.reportShow(playContext.getGameInfo().getGid());
        } else {
            // Debuggable builds throw when the context or game info is missing; release builds
            // skip the reports.
            if (RuntimeContext.sIsDebuggable) {
                throw new IllegalStateException("game play context or info can not be null");
            }
        }
    }

    @Override
    public void preExitGame(GamePlayContext playContext) {
        super.preExitGame(playContext);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "SingleGamePlayer onPreGameExitInner");
        }
        // Removed before the null check so a pending protection task cannot fire once exit has
        // begun, even without a play context.
        YYTaskExecutor.removeRunnableFromMainThread(protectionRunnable);

        if (playContext == null || playContext.getGameInfo() == null) {
            return;
        }

        // The progress dialog shown here is dismissed in onGameExited.
        showExitDialog();
        // 退出游戏，把loadFailRunnable移除
        YYTaskExecutor.removeTask(loadFailRunnable);

        //清理未完成的请求
        if (gameProtocol != null) {
            // Requests still pending in the protocol controller are cleared so no url reply is
            // handled after exit has begun.
            gameProtocol.clearPendingRequest();
        }

    }

    @Override
    public void onGameExited(GamePlayContext playContext, int resultType) {
        super.onGameExited(playContext, resultType);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "SingleGamePlayer onGameExitedInner");
        }
        if (playContext == null || playContext.getGameInfo() == null) {
            return;
        }

        // A show-result mode of "2" in the extend data makes the exit show the result with 11; any
        // other value or type shows nothing here.
        Map extendData = this.playContext.getExtendData();
        if (extendData != null) {
            Object mode = extendData.get("key_show_result_mode");
            if (mode instanceof String && StringUtils.equal((String) mode, "2")) {
                showResult(11);
            }
        }

        // Closes the progress dialog opened by preExitGame.
        dismissExitDialog();
        getGameView().onGameExit();

        // Reset so the next game starts with volume level 0 until it sends showAppVolumeControl.
        volumeControlLevel = 0;

        // Leaves the voice room and drops mic status bindings so no mic or speak updates reach the
        // finished game.
        clearVoiceRoom();

        // Invite and group joins return to the channel kept in the extend data; otherwise match
        // mode opens an IM chat with targetUid, which onGameResult set from the other player, or 0
        // if it never did.
        if (playContext.mFrom == GameContextDef.JoinFrom.FROM_INDIE_GAME_INVITE
            || isFromGroup(playContext.mFrom)) {
            enterChannel(playContext);
        } else if (isMatchMode()){
            showImChatRoom();
        }
    }

    /**
     * True only when roomInfo and its ext exist and matchMode equals 1.
     */
    private boolean isMatchMode(){
        return roomInfo != null && roomInfo.getExt() != null && roomInfo.getExt().getMatchMode() == 1;
    }

    private void enterChannel(@NonNull GamePlayContext playContext) {
        //退出游戏应该回房间的
        String channelId = (String) playContext.getExtendValue("extend_channel_id", "");
        Message msg = Message.obtain();
        msg.what = AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL;
        EnterParam enterParam = EnterParam.obtain(channelId, 29);
        msg.obj = enterParam;
        sendMessage(msg);

        if (isFromGroup(playContext.mFrom)){
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                                            .put("function_id", "game_return_group_click")
                                            .put("gameid", playContext.getGameInfo().gid));
        }
    }

    /**
     * Two join sources count as group joins; both enterChannel and loadGameFinish use this for
     * their reports.
     */
    private boolean isFromGroup(GameContextDef.JoinFrom joinFrom) {
        return (joinFrom == GameContextDef.JoinFrom.FROM_GAME_GROUP)
               || (joinFrom == GameContextDef.JoinFrom.FROM_GAME_INNER_MSG);
    }

    @Override
    protected void onUserSpeakStatus(UserSpeakStatus store) {
        // Every speak status from the base class goes through the deduplicating update below.
        updateSpeakStatus(store);
    }

    /**
     * Synchronized so concurrent status updates read and write the map in turn. For uid 42, status
     * 1 then 1 again sends only the first; a later 0 is stored and sent. The status is stored even
     * when shouldSkipSpeakNotify is true, so a skipped change is not resent while it stays the
     * same.
     */
    public synchronized void updateSpeakStatus(UserSpeakStatus store) {
        if (store == null) {
            return;
        }
        Integer lastSpeakStatus = userSpeakStatusMap.get(store.getUid());
        if (lastSpeakStatus != null && lastSpeakStatus == store.getStatus()) {
            return;
        }
        userSpeakStatusMap.put(store.getUid(), store.getStatus());

        final List<GameUserSpeakStatus> status = new ArrayList<>();
        status.add(new GameUserSpeakStatus(store.getUid(), store.getStatus()));
        if (!shouldSkipSpeakNotify()) {
            getGameContext().getCocosProxy().appNotifyGame(playContext.getRoomId(), CocosProxyType.appStateSpeaking.getEvent(), status);
        }
    }


    @Override
    public void onResult(int code, String gameId, String uri, String roomId) {
        // Read before setRoomId overwrites it, so an invalid invite record keeps the room id the
        // request was made for.
        String originalRoomId = playContext.getRoomId();

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "[onGetSingleGameUrl] res: %d, gameId: %s, url: %s", code, gameId, uri);
        }

        // Responses for any other gid are ignored, so a late reply for an earlier game cannot
        // start loading in this window or replace its room, url and model.
        if (StringUtils.isNotEmpty(gameId) && StringUtils.equals(gameId, playContext.getGameInfo().getGid())) {
            playContext.setRoomId(roomId);
            playContext.setGameUrl(uri);
            // Built after the room id and url are stored, so the model is built from the updated
            // context; playGameStart uses it for the server start report.
            gameModel = playContext.buildGameModel();
            // On success the load timeout is cancelled and the view starts loading; this needs the
            // window created by createGameView to exist already.
            if (code == ERet.kRetSuccess.getValue()){
                YYTaskExecutor.removeTask(loadFailRunnable);
                if (getGameView() != null) {
                    getGameView().startLoad();
                } else {
                    MLog.error("IndieGamePlayer", "SingleGamePlayer onGetSingleGameUrl game window does not exist.");
                    // this must be called after game window is ready.
                    if (RuntimeContext.sIsDebuggable) {
                        throw new IllegalArgumentException("game window does not exist.");
                    }
                }
           }  else {
                // On failure the error toast shows, state 8 is set and an invalid invite entry is
                // recorded with the channel id, gid, error code, original room id and current
                // time; the channel id becomes "" when the extend value is absent.
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.single_game_enter_fail), Toast.LENGTH_LONG);
                setGameState(8);

                Object extendValue = playContext.getExtendValue("extend_channel_id", "");
                IGameCenterService service = ServiceManagerProxy.getService(IGameCenterService.class);
                if (service != null) {
                    InvalidIndieGameInvite invalidIndieGame = new InvalidIndieGameInvite(String.valueOf(extendValue), gameId, code, originalRoomId, System.currentTimeMillis());
                    service.appendInvalidIndieGameInvite(invalidIndieGame);
                }

                // The invalidation report is sent only for joins from an indie game invite.
                if (playContext != null && playContext.mFrom == GameContextDef.JoinFrom.FROM_INDIE_GAME_INVITE) {
                    HiidoStatis.reportEvent(HiidoEvent.obtain()
                                                    .eventId("20028823")
                                                    .put("function_id", "game_invalidation_prompt_show")
                                                    .put("gid", gameId));
                }
            }
        } else {
            // A reply with an empty or different gid only logs an error and leaves the context
            // unchanged.
            MLog.error("IndieGamePlayer", "[onGetSingleGameUrl] no waiting this game");
        }
    }

    private void loadGame(GameInfo gameInfo, String roomId, String payload, @Nullable GameAction action) {

        // Without a gid nothing is requested and no timeout is armed.
        if ((gameInfo == null || StringUtils.isEmpty(gameInfo.getGid()))) {
            return;
        }

        // The timeout is armed before the request so a reply that never arrives still ends loading
        // after 20 s.
        YYTaskExecutor.postToMainThread(loadFailRunnable, loadTimeoutMs);

        if (StringUtils.isNotEmpty(payload)) {
            // A non-empty payload is also kept in the extend data under extend_from_h5.
            playContext.addExtendValue("extend_from_h5", payload);
        }

        // The action is written to settings on every start, using the default when none is given,
        // so the stored value always matches the current start.
        if (action == null) {
            SettingFlags.setStringValue("key_game_action", GameAction.getDEFAULT().toJson());
        } else {
            SettingFlags.setStringValue("key_game_action", action.toJson());
        }

        // A non-empty mpl_id becomes a JSON object with src "mlp" and id set to that value;
        // otherwise the extend value js_paylod is used, "" when absent.
        String jsPayload = "";
        String mlpId = playContext.getExtendValue("mpl_id", "").toString();
        if (!TextUtils.isEmpty(mlpId)) {
            JsonStringBuilder jsonBuilder = JsonStringBuilder.newBuilder();
            jsonBuilder.put("src", "mlp").put("id", mlpId);
            jsPayload = jsonBuilder.buildJson();
        } else if (TextUtils.isEmpty(jsPayload)) {
            jsPayload = playContext.getExtendValue("js_paylod", "").toString();
        }

        // Defaults to false when the context does not set createNewIfNoRoom.
        boolean createIfNoRoom = (Boolean) playContext.getExtendValue("createNewIfNoRoom", false);

        // This player is the callback, so the reply lands in onResult.
        gameProtocol.requestSingleGameUrl(gameInfo.getGid(), roomId, payload, jsPayload, createIfNoRoom, this);
    }

    /**
     * Seven game events are subscribed here, and each has its own branch in dispatchGameEvent.
     */
    @Override
    public CocosProxyType[] getProxyEvents() {
        return new CocosProxyType[]{
                CocosProxyType.gameForceExit,
                CocosProxyType.notifyAppAllPlayersRes,
                CocosProxyType.showAppVolumeControl,
                CocosProxyType.joinVoiceRoom,
                CocosProxyType.leaveVoiceRoom,
                CocosProxyType.operateMic,
                CocosProxyType.micStatusQuery,
        };
    }

    @Override
    public void onReceiveGameEvent(String gameId, long uid, int event, Vector<String> data) {
        // Only the first string of data is used as the JSON payload; a null or empty vector gives
        // "".
        super.onReceiveGameEvent(gameId, uid, event, data);

        String result = "";
        if (data != null && data.size() > 0) {
            result = data.get(0);
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "SingleGamePlayer onReceiveGameEvent event: %d , result: %s", event, result);
        }

        dispatchGameEvent(gameId, uid, event, result);
    }

    private void dispatchGameEvent(final String gameId, long uid, int event, final String json) {
        if (CocosProxyType.gameForceExit.getEvent() == event) {
            if(MLog.isLogLevelBlowInfo()) {
                MLog.info("IndieGamePlayer", "foreExit");
            }
            String gid = "";
            if (playContext != null && playContext.getGameInfo() != null) {
                gid = playContext.getGameInfo().getGid();
            }
            // After the force exit guide the server is told the user escaped, then exitCode and
            // exitType are read with defaults 1005 and 1001; e.g. {"exitCode":3} gives exitGame(3,
            // 1001, 2). A JSONException while parsing keeps both defaults.
            ExitGuideHelper.showForceExitGuide(gid, false, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean show) {
                    //通知服务端用户退出
                    getGameContext().getServiceProvider().getRoomService().notifyUserEscape(playContext.getRoomId());
                    int exitCode = 1005;
                    int exitType = 1001;
                    try {
                        final String CODE = "exitCode";
                        final String EXIT_TYPE = "exitType";
                        JSONObject jsonObject = JsonParser.obtainJSONObject(json);
                        exitCode = jsonObject.optInt(CODE, 1005);
                        exitType = jsonObject.optInt(EXIT_TYPE, 1001);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    exitGame(exitCode, exitType, 2);
                    return null;
                }
            });
        } else if (CocosProxyType.notifyAppAllPlayersRes.getEvent() == event) {
            handleNotifyAppPlayers(json);
        } else if (CocosProxyType.showAppVolumeControl.getEvent() == event) {
            handleShowVolumeControl(json);
        } else if (CocosProxyType.joinVoiceRoom.getEvent() == event) {
            handleJoinVoiceRoom(json);
        } else if (CocosProxyType.leaveVoiceRoom.getEvent() == event) {
            handleLeaveVoiceRoom(json);
        } else if (CocosProxyType.operateMic.getEvent() == event) {
            handleOperateMic(gameId, uid, json);
            //查询麦位状态
        } else if (CocosProxyType.micStatusQuery.getEvent() == event) {
            handleMicStatusQuery(gameId, uid, json);
        }
    }

    /**
     * Player info is loaded off the caller's thread by UserInfoLoader, which receives this player
     * and the raw JSON.
     */
    private void handleNotifyAppPlayers(final String json) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "handleGameNotifyAppPlayers json: %s", json);
        }
        YYTaskExecutor.execute(new UserInfoLoader(this, json));
    }

    /**
     * Parsed on an executor thread. Levels outside 0 to 3 fall back to 0, e.g. 5 becomes 0; a
     * missing key throws, is logged and leaves the previous level.
     */
    private void handleShowVolumeControl(final String json) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "handleShowAppVolumeControl json: %s", json);
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String SHOW_VOLUME_LEVEL = "showAppVolumeControl";
                    JSONObject jsonObject = JsonParser.obtainJSONObject(json);
                    int level = jsonObject.getInt(SHOW_VOLUME_LEVEL);
                    if (level > 3 || level < 0) {
                        level = 0;
                    }
                    volumeControlLevel = level;
                } catch (Exception e) {
                    MLog.error("IndieGamePlayer", e);
                }
            }
        });
    }

    /**
     * An empty payload or channel id joins nothing; the speak map is cleared once the payload is
     * non-empty, even if the channel id later turns out empty.
     */
    private void handleJoinVoiceRoom(final String json) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "joinVoiceRoom json: %s", json);
        }
        if (StringUtils.isEmpty(json)) {
            return;
        }
        userSpeakStatusMap.clear();
        try {
            final String CHANNEL_ID = "channelId";
            JSONObject jsonObject = JsonParser.obtainJSONObject(json);
            String channelId = jsonObject.getString(CHANNEL_ID);
            if (StringUtils.isEmpty(channelId)) {
                return;
            }
            IRoomManagerService service =
                    getServiceManager().getService(IRoomManagerService.class);
            // Joins with type 9; of the lifecycle callbacks only onRoomDestory acts, clearing
            // roomSlot so the mic handlers see no room.
            roomSlot = service.joinRoom(channelId, 9,
                                        new IRoomLifeCycleCallback() {
                                            @Override
                                            public void onRoomCreate(RoomSlot slot, int roomState, Object... args) {

                                            }

                                            @Override
                                            public void onRoomRestart(RoomSlot slot, int mediaState) {

                                            }

                                            @Override
                                            public void onRoomResume(RoomSlot slot, int mediaState) {

                                            }

                                            @Override
                                            public void onRoomPause(RoomSlot slot, int mediaState) {

                                            }

                                            @Override
                                            public void onRoomDestory(RoomSlot slot, int mediaState) {
                                                roomSlot = null;
                                            }
                                        });
            // Two bindings: the user's own mic status, whose micOpen changes reach
            // onMyMicStatusChange, and the room, whose mic list changes reach
            // onRoomMicStatusChanged.
            if (roomSlot != null) {
                if (roomSlot.room != null) {
                    //麦位
                    kvoBinder.singleBindSourceTo(roomSlot.room.mMyStatus);
                }
                kvoBinder.singleBindSourceTo(roomSlot.room);
            }

        } catch (Exception e) {
            MLog.error("IndieGamePlayer", e);
        }
    }

    private void handleLeaveVoiceRoom(final String json) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "leaveVoiceRoom json: %s", json);
        }

        // Cleared before the payload check, so even an empty leave request resets the speak
        // statuses.
        userSpeakStatusMap.clear();

        if (StringUtils.isEmpty(json)) {
            return;
        }

        // Copied to a local so the executor task works on the slot present at call time, even if
        // roomSlot changes meanwhile.
        final RoomSlot slot = roomSlot;
        if (slot == null) {
            return;
        }
        // A slot without a room cannot be left, so it is dropped at once.
        if (slot.room == null) {
            roomSlot = null;
            return;
        }

        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = JsonParser.obtainJSONObject(json);
                    String channelId = jsonObject.getString("channelId");

                    if (slot == null) {
                        return;
                    }
                    if (slot.room == null) {
                        return;
                    }
                    //判断是否为当前频道
                    if (!StringUtils.isEmpty(channelId) && channelId.equals(slot.room.mSessionId)) {
                        IRoomManagerService service =
                                getServiceManager().getService(IRoomManagerService.class);
                        service.leaveRoom(slot, 9);
                    }
                } catch (JSONException e) {
                    MLog.error("IndieGamePlayer", e);
                }
            }
        });

    }

    /**
     * 操作麦位
     */
    private void handleOperateMic(final String gameId, final long callbackId, final String json) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "operateMic json: %s", json);
        }
        if (StringUtils.isEmpty(json)) {
            return;
        }
        // callbackId is the uid passed from dispatchGameEvent. Without a room the game gets open
        // false and code 6; otherwise it gets the code from changeMicStatus and the mic state read
        // after the change, not the requested value.
        try {
            JSONObject jsonObject = JsonParser.obtainJSONObject(json);
            String channelId = jsonObject.getString("channelId");
            boolean isOperateMic = jsonObject.getBoolean("operateMic");
            //如果房间为空
            if (roomSlot == null || roomSlot.room == null) {
                sendOperateMicCallback(gameId, callbackId, channelId, false, 6);
                return;
            }
            int code = roomSlot.room.changeMicStatus(isOperateMic);
            //返回启动状态
            sendOperateMicCallback(gameId, callbackId, channelId, roomSlot.room.getMyStatus().isMicOpen(), code);
        } catch (Exception e) {
            MLog.error("IndieGamePlayer", e);
        }
    }

    private void sendOperateMicCallback(final String gameId, final long callbackId, final String roomId, final boolean isOpen,
                                        final int code) { //开启麦位的回调
        // The game receives a JSON object with channelId, operateMic and code, sent from an
        // executor thread.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("IndieGamePlayer", "operateMicCallback roomId: %s, isOpen: %s, code: %s", roomId, isOpen, code);
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = JsonParser.obtainJSONObject();
                    jsonObject.put("channelId", roomId);
                    jsonObject.put("operateMic", isOpen);
                    jsonObject.put("code", code);

                    getGameContext().getCocosProxy().callGameFunction(CocosProxyType.operateMicCallback,
                                                          jsonObject.toString());
                } catch (JSONException e) {
                    MLog.error("IndieGamePlayer", e);
                }
            }
        });
    }

    //清理麦位
    private void clearVoiceRoom() {
        // Bindings are dropped even when there is no slot, so no mic change reaches the game after
        // exit.
        kvoBinder.clearAllKvoConnections();
        if (roomSlot == null) {
            return;
        }
        if (roomSlot.room == null) {
            roomSlot = null;
            return;
        }

        // Leaves with type 9; roomSlot stays set until onRoomDestory clears it.
        IRoomManagerService service = getServiceManager().getService(IRoomManagerService.class);
        service.leaveRoom(roomSlot, 9);
    }

    public void showExitDialog() {
        // Does nothing without a dialog manager; the dialog shows the game_exit text.
        if (mDialogLinkManager != null) {
            mDialogLinkManager.showDialog(new ProgressDialog(ResourceUtils.getString(R.string.game_exit), true, true, null));
        }
    }

    public void dismissExitDialog() {
        if (mDialogLinkManager != null) {
            mDialogLinkManager.dismissDialog();
        }
    }


    /**
     * 查询麦位
     */
    private void handleMicStatusQuery(final String gameId, final long callbackId, final String json) {

        // Runs on an executor thread; without a room the game gets no reply at all.
        YYTaskExecutor.execute(new YYTaskExecutor.RunnableEx() {
            @Override
            public void run() {
                //没有频道没有麦位，仅有频道才有数据
                if (roomSlot == null || roomSlot.room == null) {
                    return;
                }

                try {
                    GetRelationBean relationBean = JsonParser.parseJsonObject(json, GetRelationBean.class);
                    long queryUid = relationBean.getUid();

                    // Checked again after parsing because onRoomDestory can clear roomSlot while
                    // this task runs.
                    if (roomSlot == null || roomSlot.room == null) {
                        return;
                    }

                    boolean isFind = false;

                    // Each entry for the queried uid sends one callback with 1 for open and 0 for
                    // closed; e.g. querying uid 7 with uid 7 open sends (7, 1), and a uid absent
                    // from the list sends (7, 0) once.
                    CopyOnWriteArrayList<RoomUserMicStatus> roomUserMicStatuses = roomSlot.room.getRoomUserMicStatusList();
                    for (RoomUserMicStatus status : roomUserMicStatuses) {
                        if (status.getUid() == queryUid) {
                            isFind = true;
                            MicStatusBean micStatusBean = new MicStatusBean(status.getUid(), (status.isMicOpen()) ? 1 : 0);
                            getGameContext().getCocosProxy()
                                    .callGameFunction(gameId, callbackId,
                                                      CocosProxyType.micStatusQueryCallBack, micStatusBean);
                        }
                    }

                    if (!isFind) {
                        MicStatusBean micStatusBean = new MicStatusBean(queryUid, 0);

                        getGameContext().getCocosProxy().callGameFunction(gameId, callbackId,
                                                              CocosProxyType.micStatusQueryCallBack, micStatusBean);
                    }
                } catch (Exception e) {
                    MLog.error("IndieGamePlayer", e);
                }
            }
        });
    }

    //监听麦位变化
    @KvoMethodAnnotation(name = "micOpen", sourceClass = RoomUserMicStatus.class, thread = 1)
       public void onMyMicStatusChange(KvoEventIntent event) {
        // Fired when micOpen changes on the bound own mic status; a null source is ignored,
        // otherwise the whole room list is resent.
        RoomUserMicStatus roomUserMicStatus = (RoomUserMicStatus) event.source();
        if (roomUserMicStatus == null) {
            return;
        }
        GameLog.info("indieGameTag", "RoomUserMicStatus %s", roomUserMicStatus.isMicOpen());
        notifyMicStatus();
    }

    /**
     * Fired when the bound room's mic status list changes; the game always gets the full list, not
     * just the changed entry.
     */
    @KvoMethodAnnotation(name = "mRoomUserMicStatusList", sourceClass = AbsVoiceRoom.class, thread = 1)
    public void onRoomMicStatusChanged(KvoEventIntent event) {
        GameLog.info("indieGameTag", "onRoomMicStatusChanged %s", event);

        //通知麦位信息
        notifyMicStatus();
    }

    private void notifyMicStatus() {
        // Each user maps to a bean with 1 for an open mic and 0 for a closed one; without a room
        // the game still gets an empty list.
        List<Object> micStatusList = new ArrayList<>();
        if (roomSlot != null && roomSlot.room != null) {
            CopyOnWriteArrayList<RoomUserMicStatus> roomUserMicStatuses = roomSlot.room.getRoomUserMicStatusList();
            for (RoomUserMicStatus status : roomUserMicStatuses) {
                micStatusList.add(new MicStatusBean(status.getUid(), (status.isMicOpen()) ? 1 : 0));
            }
        }

        getGameContext().getCocosProxy().appNotifyGame(playContext.getRoomId(), CocosProxyType.onMicStatusChange.getEvent(),
                                           micStatusList);

    }

    @Override
    public BaseGameModule createGameController() {
        // The controller shares the game context's proxy and reports back to this player through
        // IndieGameCallback.
        return new IndieGame(getEnvironment(), getGameContext().getCocosProxy(), this);
    }

    @Override
    public void queryGrowthState(){
        // The gid is "" when game info is missing; the confirm callback receives this player and
        // the gid.
        String gid = "";
        if (playContext != null && playContext.getGameInfo() != null) {
            gid = playContext.getGameInfo().getGid();
        }
        ExitGuideHelper.showExitConfirm(gid,  new ExitConfirmCallback(this, gid));
    }

    @Override
    protected boolean onWindowBackKeyEvent() {
        // The back key always opens the exit confirm and is always consumed.
        queryGrowthState();
        return true;
    }

    final void onExitDialogConfirmed() {
        GameLog.debug("indieGameTag", "on exit dialog ok click");
        // An empty game result counts as an escape: the server is told, and protectionRunnable
        // forces the exit state after 500 ms unless preExitGame removes it first. With a result,
        // it is handled on the main thread and any exception falls back to state 1.
        if (StringUtils.isEmpty(playContext.getGameResult())){
            GameLog.debug("indieGameTag", "on user escape form game, gid:%s",
                      playContext.getGameInfo() != null ? playContext.getGameInfo().gid : "");
            //没有结果时退出视为逃离游戏
            getGameContext().getServiceProvider().getRoomService().notifyUserEscape(playContext.getRoomId());
            YYTaskExecutor.postToMainThread(protectionRunnable, exitDelayMs);
        } else {
            YYTaskExecutor.postToMainThread(new YYTaskExecutor.RunnableEx() {
                @Override
                public void run() {
                    try {
                        handleGameResult();
                    } catch (Exception e) {
                        MLog.error("IndieGamePlayer", e);
                        setGameState(1);
                    }
                }
            });
        }
    }

    @Override
    protected int onUserEscape() {
        // Reports a game end with reason NOT_START and the time since start, then returns 1 for IM
        // or notification joins, 5 for FROM_HAGO_GROUP joins and 2 for every other source.
        TopToastUtils.showToast(ResourceUtils.getString(R.string.user_escape), Toast.LENGTH_SHORT);
        //上报，埋点
        GameResultReporter.reportGameEnd(playContext.buildGameModel(), (int) (System.currentTimeMillis() - getStartTime()),
                playContext.getFrom().getId(), GameStateDef.GAME_FINISH_REASON.NOT_START.value(), 0, reportExtra);
        return (playContext.getFrom().getId() == IGameService.GAME_FROM.FROM_IM.value() || playContext.getFrom().getId() == IGameService.GAME_FROM.FROM_NOTIFY.value()) ? 1 : (playContext.getFrom() == GameContextDef.JoinFrom.FROM_HAGO_GROUP) ? 5 : 2;
    }

    @Override
    public void onGameResult(@NotNull final String result) {
        // Chat key and targetUid come from the other player when known; showImChatRoom later uses
        // targetUid.
        if (playContext.getOtherUserInfo() != null) {
            chatKey = GameChatUtils.buildChatKey(AccountUtil.getUid(), playContext.getOtherUserInfo().uid);
            targetUid = playContext.getOtherUserInfo().uid;
        }

        // The result is stored, then readiness is signalled, then the parsed bean is dispatched,
        // in that order on an executor thread.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                playContext.setGameResult(result);
                notifyResultReady();
                dispatchGameResult(playContext.getGameResultBean());

            }
        });

        if (playContext != null && playContext.getGameInfo() != null) {
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                                            .eventId("20029429")
                                            .put("function_id", "result_receive")
                                            .put("gid", playContext.getGameInfo().gid));
        }

    }

    public BaseGameView<? extends GameWindow> createGameWindow() {

        // Full screen support comes from the game info, so the context must hold game info before
        // the window is created.
        GameWindowConfig gameWindowConfig = new GameWindowConfig(playContext.getGameInfo().isSupportFullScreen());

        SimpleGameExitWindow window = new SimpleGameExitWindow(mContext,
                this, gameInfoProvider, AbstractWindow.WindowLayerType.USE_ALL_LAYER, 103, gameWindowConfig);
        // The loading page sets state 1002 with 2 on timeout, uses a 2000 ms duration, remove type
        // 2 for games using the new load flow and 1 otherwise, no dynamic resource and the
        // resource manager's url list.
        window.getLoadingPage().setLoadingListener(new GameLoadingPage.ILoadingListener() {
            @Override
            public void onLoadingTimeout() {
                setGameState(1002, 2);
            }

            @Override
            public long getDuration() {
                return 2000L;
            }

            @Override
            public int getRemoveType() {
                if (GameInfo.isNewGameLoad(playContext.getGameInfo())) {
                    return 2;
                } else {
                    return 1;
                }
            }

            @Override
            public DResource getLoadingResource() {
                return null;
            }

            @Override
            public List<String> getLoadingUrls() {
                return getResourceManager().getResourceList();
            }
        });

        // The window is wrapped with the base class's layerType.
        return new DefaultGameView(window, layerType);
    }

    public void showImChatRoom(){
        // Sent synchronously; the bundle carries targetUid, the current gid and the fixed values
        // 4, 1 and 1 for source, scene and panel type.
        Message msg = Message.obtain();
        msg.what = BaseMsgDef.IM_ROOM_SHOW;
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", targetUid);
        bundle.putString("im_game_id", playContext.getGameInfo().getGid());
        bundle.putInt("bundle_im_from", 4);
        bundle.putInt("im_page_scene", 1);
        bundle.putInt("im_panel_type", 1);

        msg.setData(bundle);
        sendMessageSync(msg);
    }

    @Override
    public GameView createGameView() {
        // Every game view of this player is the exit-aware window built above.
        return createGameWindow();
    }

}

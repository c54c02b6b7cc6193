/*
 * Drives one team game session on top of BaseGamePlayer. startPlay records the team context and
 * creates a fresh barrage manager. After a successful base start it also registers the barrage
 * listener, joins the team's voice room and hooks the engine's typed team messages, and
 * onGameExited undoes each of these. Requests from the game arrive as engine events or typed
 * messages and all go into handleJsCall. handleJsCall parses the JSON on a worker thread and posts
 * the result to the main thread. There handleState ends the game and, for play again, asks for a
 * rematch of the same team. The inner classes form the context the game uses for dialogs and for
 * leaving the room.
 */
package com.yy.game.gamemodule.teamgame;

import com.google.gson.Gson;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.appbase.service.model.RoomUserMicStatus;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.game.R;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.base.BaseGamePlayer;
import com.yy.game.gamemodule.base.gameview.DefaultGameView;
import com.yy.game.gamemodule.base.gameview.GameView;
import com.yy.game.gamemodule.base.gameview.GameWindow;
import com.yy.game.gamemodule.teamgame.teammatch.model.JsTeamExitBean;
import com.yy.game.gamemodule.teamgame.teammatch.model.JsTeamPlayAgainBean;
import com.yy.game.growth.confirm.ExitConfirm;
import com.yy.game.module.gameroom.barrageview.BarrageController;
import com.yy.game.module.gameroom.barrageview.BarrageDanmuView;
import com.yy.game.module.gameroom.ui.GameRoomWindow;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.game.module.jscallappmodule.model.GetRelationBean;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.IGameMsgListener;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.IGameDialogCallback;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.bean.teamgame.TeamGamePlayContext;
import com.yy.hiyo.voice.base.bean.MicStatusBean;
import com.yy.hiyo.voice.base.roomvoice.MultiplayerRoom;

import java.util.Vector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Plays a team game: opens the game window, shows the in-game barrage of the room, and handles
 * the game's team calls: exit (state 5, or 9 = leave the team too), play again (state 10: back to
 * the team window with the same seat) and mic-state queries of team mates.
 */
public class TeamGamePlayer extends BaseGamePlayer {
    static final String TAG = "TeamGamePlayer";
    /** States the game's JS calls lead to. */
    public static final int STATE_EXIT = 5;
    public static final int STATE_TEAM_EXIT = 9;
    public static final int STATE_PLAY_AGAIN = 10;

    /** Holds the voice room of the team while the game runs (null without voice). */
    public static class RoomHolder {
        /**
         * volatile makes a write from the main thread visible to MicStatusQueryTask, which reads
         * the field on a worker thread.
         */
        public volatile Object room;
    }

    /** The danmu views of the games played (one per game). */
    public class BarrageViewManager {
        /**
         * startPlay creates a new manager for every play, so each game gets its own controller,
         * which onGameExited releases.
         */
        private final BarrageController controller = new BarrageController(null, getEnvironment());

        public BarrageDanmuView getBarrageView(GameInfo gameInfo) {
            BarrageDanmuView view = controller.getDanmuView(gameInfo);
            // Shown over the game, in the game window's notify layer.
            Object window = getGameView() != null ? getGameView().getWindow() : null;
            // The view is only added when it has no parent, so repeated calls do not add it twice.
            // The check is against the gameroom GameWindow class, not the imported gameview
            // GameWindow. With any other window the view is returned but not attached.
            if (view != null && view.getParent() == null && window instanceof com.yy.game.module.gameroom.ui.GameWindow) {
                ((com.yy.game.module.gameroom.ui.GameWindow) window).getNotifyLayer().addView(view,
                        new android.widget.RelativeLayout.LayoutParams(-1, -1));
            }
            return view;
        }

        void release() {
            controller.release();
        }
    }

    /** Confirm dialogs over the game window. */
    public class GameDialog {
        public void showDialog(String content, String okText, String cancelText, IGameDialogCallback callback) {
            GameWindow window = getGameWindow();
            if (window != null) {
                window.showConfirmDialog(content, okText, cancelText, callback);
            } else if (callback != null) {
                callback.onOk();
            }
        }
    }

    /** Leaves the game room (ends the game). */
    public class TeamRoomService {
        public void leaveRoom(String roomId) {
            GameLog.info(TAG, "leave room %s", roomId);
            // The room id is only logged. exitGame(0, 0) ends the game with state 0, unlike the
            // states 5, 9 and 10 that handleState passes.
            exitGame(0, 0);
        }
    }

    /** The game's services: its room. */
    public class GameCenter {
        private final TeamRoomService roomService = new TeamRoomService();

        public TeamRoomService getRoomService() {
            return roomService;
        }
    }

    /** What the running team game can reach: the engine proxy, its services and its room. */
    public class TeamGameContext extends GameContext {
        private final GameCenter gameCenter = new GameCenter();

        public GameCenter getGameCenter() {
            return gameCenter;
        }
    }

    final int gameType;
    /**
     * Set only when startPlay gets a TeamGamePlayContext. Otherwise it keeps what it held before,
     * which is null on first use.
     */
    TeamGamePlayContext playContext;
    BarrageViewManager barrageViewManager;
    final RoomHolder roomHolder = new RoomHolder();
    /**
     * Stays -1 until PlayAgainTask stores the seat the game reports, and startPlay sets it back to
     * -1 for each new play.
     */
    int seatNumber = -1;
    private final TeamGameContext teamGameContext = new TeamGameContext();
    private final GameDialog gameDialog = new GameDialog();
    /**
     * One listener instance for the player's whole life, so onGameExited unregisters the same
     * object startPlay registered.
     */
    private final BarrageListener msgListener = new BarrageListener(this);
    /**
     * The slot returned by joinRoom, kept so onGameExited can leave exactly that slot. Its room
     * object is also stored in roomHolder.
     */
    private com.yy.hiyo.voice.base.roomvoice.RoomSlot voiceRoom;
    /** The game's team calls sent as typed messages: "hg.teamExit" {type} and "hg.teamPlayAgain" {seatNumber}. */
    private final com.yy.hiyo.game.service.IGameMessageHandler teamCalls = new com.yy.hiyo.game.service.IGameMessageHandler() {
        @Override
        public void onMessageHandler(String type, java.util.Map<String, Object> msgObj, int tag) {
            // The message map is turned back into JSON, so typed messages go through the same
            // parsing tasks as engine events.
            String json = new com.google.gson.Gson().toJson(msgObj);
            // Any type other than hg.teamExit is treated as teamPlayAgain. The empty function name
            // and the message tag are passed through as the call's context.
            handleJsCall("hg.teamExit".equals(type) ? "teamExit" : "teamPlayAgain", json, "", tag);
        }

        @Override
        public String[] supportTypes() {
            return new String[]{"hg.teamExit", "hg.teamPlayAgain"};
        }
    };

    public TeamGamePlayer(Environment environment, int gameType) {
        super(environment, null);
        this.gameType = gameType;
    }

    @Override
    public int startPlay(GamePlayContext context) {
        if (context instanceof TeamGamePlayContext) {
            playContext = (TeamGamePlayContext) context;
        }
        // Each play gets a new manager in place of the one onGameExited released and cleared.
        barrageViewManager = new BarrageViewManager();
        // Cleared so a seat reported by an earlier play-again is not reused in this game.
        seatNumber = -1;
        // Registration, the voice join and the message hook below happen only when the base start
        // returns 0.
        int result = super.startPlay(context);
        if (result == 0) {
            IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
            if (messageService != null) {
                messageService.registerGameMsgListener(msgListener);
            }
            if (playContext != null) {
                TeamGameReporter.reportLoad(playContext);
                // The team's voice room of the game (its users' mic states answer the game's queries).
                com.yy.hiyo.voice.base.roomvoice.IRoomManagerService rooms =
                        getServiceManager().getService(com.yy.hiyo.voice.base.roomvoice.IRoomManagerService.class);
                // Without the room service or a room id, no voice room is joined. roomHolder then
                // stays empty, and mic queries are dropped without a reply.
                if (rooms != null && !android.text.TextUtils.isEmpty(playContext.getRoomId())) {
                    voiceRoom = rooms.joinRoom(playContext.getRoomId(), 4, null);
                    // A join that returns no slot stores null, which the mic query tasks treat as
                    // no room.
                    setVoiceRoom(voiceRoom == null ? null : voiceRoom.room);
                }
            }
            if (getGameContext().getCocosProxy() != null) {
                // Removed again in onGameExited, so the team message handler only lives for this
                // game.
                getGameContext().getCocosProxy().addGameTypeMessageHandler(teamCalls);
            }
        }
        return result;
    }

    /** Loads the game of the room in the engine. */
    @Override
    public void startGame(GamePlayContext context) {
        super.startGame(context);
        // The base class starts first, then the game is loaded into the view.
        loadInGameView();
    }

    @Override
    public GameView createGameView() {
        // Without a play context or its game info, the window is not full screen.
        GameInfo info = playContext != null ? playContext.getGameInfo() : null;
        GameWindowConfig config = new GameWindowConfig(info != null && info.isSupportFullScreen());
        // callBacks is this player only if it implements UICallBacks; otherwise it is null.
        UICallBacks callBacks = this instanceof UICallBacks ? (UICallBacks) this : null;
        GameRoomWindow window = new GameRoomWindow(mContext, callBacks, AbstractWindow.WindowLayerType.USE_ALL_LAYER, config);
        return new DefaultGameView(window, layerType);
    }

    @Override
    public TeamGameContext getGameContext() {
        // Always returns the same TeamGameContext, with a narrower return type so callers can
        // reach getGameCenter.
        return teamGameContext;
    }

    public GameDialog getGameDialog() {
        return gameDialog;
    }

    public void setVoiceRoom(Object room) {
        roomHolder.room = room;
    }

    @Override
    public CocosProxyType[] getProxyEvents() {
        // The three engine events this player takes over in onReceiveGameEvent. Every other event
        // goes on to the base class.
        return new CocosProxyType[]{CocosProxyType.micStatusQuery, CocosProxyType.gameForceExit, CocosProxyType.showExitDialog};
    }

    /**
     * Engine events (gameId and uid carry the call's context and id): a mic-state query or a
     * forced exit (data: json).
     */
    @Override
    public void onReceiveGameEvent(String gameId, long uid, int event, Vector<String> data) {
        // Only the first data entry is used as the JSON payload. Null or empty data gives an empty
        // string.
        String json = data != null && data.size() > 0 ? data.get(0) : "";
        // Comparing the decimal strings matches exactly when the two ints are equal, just as the
        // int comparison for showExitDialog does below.
        if (String.valueOf(event).equals(String.valueOf(CocosProxyType.micStatusQuery.getEvent()))) {
            // The reply goes to the call's own context and id (gameId and uid carry them).
            handleJsCall("micStatusQuery", json, gameId, uid);
        } else if (String.valueOf(event).equals(String.valueOf(CocosProxyType.gameForceExit.getEvent()))) {
            // A forced exit goes through the same teamExit parsing as a request from the game,
            // with no function name or callback id.
            handleJsCall("teamExit", json, "", 0L);
        } else if (event == CocosProxyType.showExitDialog.getEvent()) {
            // The game's request to exit goes through the same confirm flow as the back key.
            handleJsCall("exitConfirm", json, "", 0L);
        } else {
            super.onReceiveGameEvent(gameId, uid, event, data);
        }
    }

    /** The team calls of the game: "teamExit", "teamPlayAgain", "micStatusQuery", "exitConfirm". */
    public void handleJsCall(String type, String json, String functionName, long callbackId) {
        // The three parsing calls run on YYTaskExecutor and post their result to the main thread.
        // The exit confirm is requested straight away, and unknown types are ignored.
        if ("teamExit".equals(type)) {
            YYTaskExecutor.execute(new TeamExitTask(this, json));
        } else if ("teamPlayAgain".equals(type)) {
            YYTaskExecutor.execute(new PlayAgainTask(this, json));
        } else if ("micStatusQuery".equals(type)) {
            // functionName and callbackId travel with the task so the reply reaches the call that
            // asked.
            YYTaskExecutor.execute(new MicStatusQueryTask(this, json, functionName, callbackId));
        } else if ("exitConfirm".equals(type)) {
            // An empty game id is sent when the game info is not known.
            String gid = playContext != null && playContext.getGameInfo() != null ? playContext.getGameInfo().getGid() : "";
            // The confirm service's answer reaches ExitConfirmCallback, which either leaves at
            // once or asks the user first.
            ExitConfirm.requestExitConfirm(gid, new ExitConfirmCallback(this));
        }
    }

    /** Acts on a state the game asked for. */
    public void handleState(int state) {
        GameLog.info(TAG, "handleState %d", state);
        // Read once into a local, so every step below works on the same context.
        TeamGamePlayContext context = playContext;
        switch (state) {
            case STATE_TEAM_EXIT:
                // Without a context the game still exits as state 9; only the report and leaving
                // the team are skipped.
                if (context != null) {
                    TeamGameReporter.reportExit(context);
                    // Out of the game and out of the team on the server.
                    if (!android.text.TextUtils.isEmpty(context.getTeamId())) {
                        // The callback passed is null, so nothing here waits for or reacts to the
                        // result of leaving the team.
                        com.yy.game.gamemodule.teamgame.teammatch.protocol.TeamGameProtocolHelper.leaveTeam(context.getTeamId(), null);
                    }
                }
                exitGame(STATE_TEAM_EXIT, 0);
                break;
            case STATE_PLAY_AGAIN:
                // The game is ended before the rematch is requested, using the context captured
                // above.
                exitGame(STATE_PLAY_AGAIN, 0);
                if (context != null && context.getGameInfo() != null) {
                    GameTeamMatchContext matchContext = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_PLAY_AGAIN);
                    matchContext.setGameInfo(context.getGameInfo());
                    // Back to the team of the room just played, in the same seat.
                    matchContext.setRoomId(context.getRoomId());
                    // -1 here means the game never reported a seat for this play.
                    matchContext.setSeatNumber(seatNumber);
                    // A mode id of 0 or less is sent as -1. For example, mode 3 stays 3 and mode 0
                    // becomes -1.
                    matchContext.setMultiModeCode(context.getModeId() > 0 ? context.getModeId() : -1);
                    // Back from a gold round: the team window shows the round's coins.
                    matchContext.setGoldMode(Boolean.TRUE.equals(context.getExtendValue("isGoldGame", false)));
                    IGameCenterService center = getServiceManager().getService(IGameCenterService.class);
                    if (center != null) {
                        center.teamMatchGame(context.getGameInfo(), matchContext);
                    }
                }
                break;
            // Any state other than 9 and 10, including unknown values, ends the game as state 5.
            case STATE_EXIT:
            default:
                exitGame(STATE_EXIT, 0);
                break;
        }
    }

    /** Back in the game asks the exit confirm of the game. */
    @Override
    protected boolean onWindowBackKeyEvent() {
        // Returning true consumes the back key. The game only ends if the confirm flow goes on to
        // leave the room.
        handleJsCall("exitConfirm", "", "", 0L);
        return true;
    }

    @Override
    public void loadGameFinish(GamePlayContext context, int result) {
        super.loadGameFinish(context, result);
        // Only a result of 0 counts as success. Both reports are timed from getStartTime.
        if (result == 0) {
            TeamGameReporter.reportLoadSuccess(playContext, getStartTime());
        } else {
            TeamGameReporter.reportLoadFail(playContext, getStartTime());
        }
    }

    @Override
    public void playGameStart(GamePlayContext context) {
        super.playGameStart(context);
        // The show is reported after the base class has handled the start.
        TeamGameReporter.reportShow(playContext);
    }

    @Override
    public void onGameExited(GamePlayContext context, int resultType) {
        super.onGameExited(context, resultType);
        // Undoes what startPlay set up: the message handler, the voice room slot, the barrage
        // listener, the barrage views and finally the room reference.
        if (getGameContext().getCocosProxy() != null) {
            getGameContext().getCocosProxy().removeGameTypeMessageHandler(teamCalls);
        }
        // Read once, so the type check and the cast use the same object even if another thread
        // clears the field.
        Object room = roomHolder.room;
        if (room instanceof com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom && playContext != null) {
            // The user's mic and speaker as the game ends.
            com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom voice = (com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom) room;
            // Reports whether the user's mic was open, with false when the status is unknown. The
            // last argument is always passed as true.
            TeamGameReporter.reportMicStatus(playContext, voice.getMyStatus() != null && voice.getMyStatus().isMicOpen(), true);
        }
        if (voiceRoom != null) {
            // Leaves the same slot joined in startPlay. voiceRoom is only non-null when that join
            // returned a slot.
            getServiceManager().getService(com.yy.hiyo.voice.base.roomvoice.IRoomManagerService.class).leaveRoom(voiceRoom, 4);
            voiceRoom = null;
        }
        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null) {
            messageService.unRegisterGameMsgListener(msgListener);
        }
        if (barrageViewManager != null) {
            barrageViewManager.release();
            // Cleared so getBarrageViewManager returns null between the end of this game and the
            // next startPlay.
            barrageViewManager = null;
        }
        // Cleared last. Mic queries still queued then find no room and return without replying.
        roomHolder.room = null;
    }

    public int getGameType() {
        return gameType;
    }

    public BarrageViewManager getBarrageViewManager() {
        return barrageViewManager;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    /**
     * Only barrage notifications are acted on; the other callbacks are left empty.
     */
    static final class BarrageListener implements IGameMsgListener {
        /**
         * The listener holds the player only between a successful startPlay and onGameExited,
         * while it is registered.
         */
        final TeamGamePlayer player;

        BarrageListener(TeamGamePlayer player) {
            this.player = player;
        }

        @Override
        public void onExpressNotify(long uid, String express) {
        }

        @Override
        public void onExpressBrocstNotify(String roomId, long uid, String express) {
        }

        @Override
        public void onSendMsgRes() {
        }

        @Override
        public void onJoinRoomSuccess() {
        }

        @Override
        public void onJoinRoomFail(long code) {
        }

        @Override
        public void onBarrageNotify(BarrageInfo barrage, String roomId, int barrageType) {
            // Any exception from scheduling is logged so it does not escape into the message listener.
            try {
                YYTaskExecutor.execute(new BarrageDanmuTask(this, barrageType, roomId, barrage));
            } catch (Exception e) {
                GameLog.log("teamGame", e);
            }

        }
    }

    /**
     * Bridges the answer from ExitConfirm.requestExitConfirm to the player: true asks with a
     * yes/no dialog, false leaves the room at once.
     */
    private static final class ExitConfirmCallback
            implements Function1<Boolean, Unit> {
        /**
         * Held so the callback can reach the dialog and the room service when the confirm service
         * answers.
         */
        final TeamGamePlayer player;

        ExitConfirmCallback(TeamGamePlayer player) {
            this.player = player;
        }

        /**
         * Leaving happens at once unless needConfirm is true; with confirmation requested but no
         * dialog, nothing happens.
         */
        public Unit handleExitChoice(Boolean needConfirm) {
            // Unboxing throws a NullPointerException if null is passed in.
            if (needConfirm) {
                if (this.player.getGameDialog() != null) {
                    // The texts are loaded from resources each time the dialog is needed.
                    String message = ResourceUtils.getString(R.string.team_game_exit_confirm);
                    String okText = ResourceUtils.getString(com.yy.framework.R.string.dialog_btn_yes);
                    String cancelText = ResourceUtils.getString(com.yy.framework.R.string.dialog_btn_no);
                    this.player.getGameDialog().showDialog(message, okText, cancelText, new IGameDialogCallback() {
                        @Override
                        public void onOk() {
                            // Reads the room id when OK is pressed, not when the dialog opens.
                            ExitConfirmCallback.this.player.getGameContext().getGameCenter().getRoomService().leaveRoom(ExitConfirmCallback.this.player.playContext.getRoomId());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            } else {
                // No confirmation is needed, so leaveRoom runs straight away, which ends the game
                // through exitGame(0, 0).
                this.player.getGameContext().getGameCenter().getRoomService().leaveRoom(this.player.playContext.getRoomId());
            }

            // Returns null rather than Unit.INSTANCE; callers must not depend on the result.
            return null;
        }

        @Override
        public Unit invoke(Boolean needConfirm) {
            // The Kotlin Function1 entry point, which only delegates.
            return handleExitChoice(needConfirm);
        }
    }

    /**
     * Parses the exit payload on the worker thread and posts exactly one handleState call to the
     * main thread.
     */
    private static final class TeamExitTask extends YYTaskExecutor.RunnableEx
    {
        final String json;
        final TeamGamePlayer player;

        TeamExitTask(TeamGamePlayer player, String json)
        {
            this.player = player;
            this.json = json;
        }

        @Override
        public void run()
        {
            try
            {
                // A parse failure is only logged, and no state change is posted.
                final JsTeamExitBean bean = new Gson().fromJson(this.json, JsTeamExitBean.class);
                // An empty payload parses to null and exits as type 0 does.
                final int type = bean == null ? 0 : bean.getType();
                // Only handleState, which ends the game and opens windows, is posted to the main
                // thread. The parsing stays on the worker.
                YYTaskExecutor.postToMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Exit type 1 moves to state 9; every other type, 0 included, moves to state 5.
                        if (type == 1)
                        {
                            TeamExitTask.this.player.handleState(STATE_TEAM_EXIT);
                            return;
                        }
                        TeamExitTask.this.player.handleState(STATE_EXIT);
                    }
                });
            }
            catch (Exception e)
            {
                GameLog.log("teamGame", e);
            }
        }
    }

    /**
     * Unlike the other tasks this is a plain Runnable, and it hands failures to
     * TeamGamePlayerErrorTask instead of only logging them.
     */
    static final class PlayAgainTask
        implements Runnable
    {
        final String json;
        final TeamGamePlayer player;

        PlayAgainTask(TeamGamePlayer player, String json)
        {
            this.player = player;
            this.json = json;
        }

        @Override
        public void run()
        {
            try
            {
                // A parse failure, including a null bean, is caught as a Throwable and handed to
                // TeamGamePlayerErrorTask.
                JsTeamPlayAgainBean bean = new Gson().fromJson(this.json, JsTeamPlayAgainBean.class);
                // seatNumber is written on the worker thread before state 10 is posted, so the main thread
                // sees it on handling.
                this.player.seatNumber = bean.getSeatNumber();
                YYTaskExecutor.postToMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PlayAgainTask.this.player.handleState(STATE_PLAY_AGAIN);
                    }
                });
            }
            catch (Throwable error)
            {
                // On failure seatNumber keeps its old value, and this task posts no state 10.
                YYTaskExecutor.postToMainThread(new TeamGamePlayerErrorTask(this, error));
            }
        }
    }

    /**
     * Answers the game's question of whether a given user's mic is open, using the team's voice
     * room.
     */
    private static final class MicStatusQueryTask extends YYTaskExecutor.RunnableEx
    {
        final String json;
        final String functionName;
        final long callbackId;
        final TeamGamePlayer player;

        MicStatusQueryTask(TeamGamePlayer player, String json, String functionName, long callbackId)
        {
            this.player = player;
            this.json = json;
            this.functionName = functionName;
            this.callbackId = callbackId;
        }

        @Override
        public void run()
        {
            // Checked here and again on the main thread, since the room can go away between the two.
            if ((this.player.roomHolder != null) && (this.player.roomHolder.room != null))
            {
                // With no voice room at all the query is dropped, and the game never gets a reply.
                try
                {
                    // A parse failure is logged with its message only, and the game callback is then never
                    // invoked.
                    final long uid = JsonParser.parseJsonObject(this.json, GetRelationBean.class).getUid();
                    // The uid is parsed on the worker thread. Reading the room's mic list and
                    // calling back into the game both happen on the main thread.
                    YYTaskExecutor.postToMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if ((MicStatusQueryTask.this.player.roomHolder == null) || (MicStatusQueryTask.this.player.roomHolder.room == null)) {
                                return;
                            }
                            boolean found = false;
                            // Every entry with a matching uid triggers a callback, so a duplicated uid answers the
                            // game more than once.
                            for (RoomUserMicStatus status : ((MultiplayerRoom)MicStatusQueryTask.this.player.roomHolder.room).getRoomUserMicStatusList())
                            {
                                if (status.getUid() == uid)
                                {
                                    found = true;
                                    // The game receives 1 for an open mic and 0 for a closed one.
                                    MicStatusBean bean = new MicStatusBean(status.getUid(), status.isMicOpen() ? 1 : 0);
                                    MicStatusQueryTask.this.player.getGameContext().getCocosProxy().callGameFunction(MicStatusQueryTask.this.functionName, MicStatusQueryTask.this.callbackId, CocosProxyType.micStatusQueryCallBack, bean);
                                }
                            }
                            // The queried user is not in the room: report the mic as closed
                            if (!found)
                            {
                                // Carries the queried uid with 0. For example, a query for uid 42
                                // that is missing from the list gets one reply of 42 and 0.
                                MicStatusBean bean = new MicStatusBean(uid, 0);
                                MicStatusQueryTask.this.player.getGameContext().getCocosProxy().callGameFunction(MicStatusQueryTask.this.functionName, MicStatusQueryTask.this.callbackId, CocosProxyType.micStatusQueryCallBack, bean);
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    GameLog.log("teamGame", e.getMessage());
                }
            }
        }
    }
}

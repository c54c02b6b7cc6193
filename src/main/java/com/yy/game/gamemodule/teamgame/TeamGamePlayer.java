package com.yy.game.gamemodule.teamgame;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.base.BaseGamePlayer;
import com.yy.game.gamemodule.base.gameview.DefaultGameView;
import com.yy.game.gamemodule.base.gameview.GameView;
import com.yy.game.gamemodule.base.gameview.GameWindow;
import com.yy.game.growth.confirm.ExitConfirm;
import com.yy.game.module.gameroom.barrageview.BarrageController;
import com.yy.game.module.gameroom.barrageview.BarrageDanmuView;
import com.yy.game.module.gameroom.ui.GameRoomWindow;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.IGameDialogCallback;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.bean.teamgame.TeamGamePlayContext;

import java.util.Vector;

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
        public volatile Object room;
    }

    /** The danmu views of the games played (one per game). */
    public class BarrageViewManager {
        private final BarrageController controller = new BarrageController(null, getEnvironment());

        public BarrageDanmuView getBarrageView(GameInfo gameInfo) {
            BarrageDanmuView view = controller.getDanmuView(gameInfo);
            // Shown over the game, in the game window's notify layer.
            Object window = getGameView() != null ? getGameView().getWindow() : null;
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
    TeamGamePlayContext playContext;
    BarrageViewManager barrageViewManager;
    final RoomHolder roomHolder = new RoomHolder();
    int seatNumber = -1;
    private final TeamGameContext teamGameContext = new TeamGameContext();
    private final GameDialog gameDialog = new GameDialog();
    private final TeamGamePlayer$1 msgListener = new TeamGamePlayer$1(this);
    private com.yy.hiyo.voice.base.roomvoice.RoomSlot voiceRoom;
    /** The game's team calls sent as typed messages: "hg.teamExit" {type} and "hg.teamPlayAgain" {seatNumber}. */
    private final com.yy.hiyo.game.service.IGameMessageHandler teamCalls = new com.yy.hiyo.game.service.IGameMessageHandler() {
        @Override
        public void onMessageHandler(String type, java.util.Map<String, Object> msgObj, int tag) {
            String json = new com.google.gson.Gson().toJson(msgObj);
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
        barrageViewManager = new BarrageViewManager();
        seatNumber = -1;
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
                if (rooms != null && !android.text.TextUtils.isEmpty(playContext.getRoomId())) {
                    voiceRoom = rooms.joinRoom(playContext.getRoomId(), 4, null);
                    setVoiceRoom(voiceRoom == null ? null : voiceRoom.room);
                }
            }
            if (getGameContext().getCocosProxy() != null) {
                getGameContext().getCocosProxy().addGameTypeMessageHandler(teamCalls);
            }
        }
        return result;
    }

    /** Loads the game of the room in the engine. */
    @Override
    public void startGame(GamePlayContext context) {
        super.startGame(context);
        loadInGameView();
    }

    @Override
    public GameView createGameView() {
        GameInfo info = playContext != null ? playContext.getGameInfo() : null;
        GameWindowConfig config = new GameWindowConfig(info != null && info.isSupportFullScreen());
        UICallBacks callBacks = this instanceof UICallBacks ? (UICallBacks) this : null;
        GameRoomWindow window = new GameRoomWindow(mContext, callBacks, AbstractWindow.WindowLayerType.USE_ALL_LAYER, config);
        return new DefaultGameView(window, layerType);
    }

    @Override
    public TeamGameContext getGameContext() {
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
        return new CocosProxyType[]{CocosProxyType.micStatusQuery, CocosProxyType.gameForceExit, CocosProxyType.showExitDialog};
    }

    /**
     * Engine events (gameId and uid carry the call's context and id): a mic-state query or a
     * forced exit (data: json).
     */
    @Override
    public void onReceiveGameEvent(String gameId, long uid, int event, Vector<String> data) {
        String json = data != null && data.size() > 0 ? data.get(0) : "";
        if (String.valueOf(event).equals(String.valueOf(CocosProxyType.micStatusQuery.getEvent()))) {
            // The reply goes to the call's own context and id (gameId and uid carry them).
            handleJsCall("micStatusQuery", json, gameId, uid);
        } else if (String.valueOf(event).equals(String.valueOf(CocosProxyType.gameForceExit.getEvent()))) {
            handleJsCall("teamExit", json, "", 0L);
        } else if (event == CocosProxyType.showExitDialog.getEvent()) {
            handleJsCall("exitConfirm", json, "", 0L);
        } else {
            super.onReceiveGameEvent(gameId, uid, event, data);
        }
    }

    /** The team calls of the game: "teamExit", "teamPlayAgain", "micStatusQuery", "exitConfirm". */
    public void handleJsCall(String type, String json, String functionName, long callbackId) {
        if ("teamExit".equals(type)) {
            YYTaskExecutor.execute(new TeamGamePlayer$9(this, json));
        } else if ("teamPlayAgain".equals(type)) {
            YYTaskExecutor.execute(new TeamGamePlayer$10(this, json));
        } else if ("micStatusQuery".equals(type)) {
            YYTaskExecutor.execute(new TeamGamePlayer$13(this, json, functionName, callbackId));
        } else if ("exitConfirm".equals(type)) {
            String gid = playContext != null && playContext.getGameInfo() != null ? playContext.getGameInfo().getGid() : "";
            ExitConfirm.requestExitConfirm(gid, new TeamGamePlayer$2(this));
        }
    }

    /** Acts on a state the game asked for. */
    public void handleState(int state) {
        GameLog.info(TAG, "handleState %d", state);
        TeamGamePlayContext context = playContext;
        switch (state) {
            case STATE_TEAM_EXIT:
                if (context != null) {
                    TeamGameReporter.reportExit(context);
                    // Out of the game and out of the team on the server.
                    if (!android.text.TextUtils.isEmpty(context.getTeamId())) {
                        com.yy.game.gamemodule.teamgame.teammatch.protocol.TeamGameProtocolHelper.leaveTeam(context.getTeamId(), null);
                    }
                }
                exitGame(STATE_TEAM_EXIT, 0);
                break;
            case STATE_PLAY_AGAIN:
                exitGame(STATE_PLAY_AGAIN, 0);
                if (context != null && context.getGameInfo() != null) {
                    GameTeamMatchContext matchContext = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_PLAY_AGAIN);
                    matchContext.setGameInfo(context.getGameInfo());
                    // Back to the team of the room just played, in the same seat.
                    matchContext.setRoomId(context.getRoomId());
                    matchContext.setSeatNumber(seatNumber);
                    matchContext.setMultiModeCode(context.getModeId() > 0 ? context.getModeId() : -1);
                    // Back from a gold round: the team window shows the round's coins.
                    matchContext.setGoldMode(Boolean.TRUE.equals(context.getExtendValue("isGoldGame", false)));
                    IGameCenterService center = getServiceManager().getService(IGameCenterService.class);
                    if (center != null) {
                        center.teamMatchGame(context.getGameInfo(), matchContext);
                    }
                }
                break;
            case STATE_EXIT:
            default:
                exitGame(STATE_EXIT, 0);
                break;
        }
    }

    /** Back in the game asks the exit confirm of the game. */
    @Override
    protected boolean onWindowBackKeyEvent() {
        handleJsCall("exitConfirm", "", "", 0L);
        return true;
    }

    @Override
    public void loadGameFinish(GamePlayContext context, int result) {
        super.loadGameFinish(context, result);
        if (result == 0) {
            TeamGameReporter.reportLoadSuccess(playContext, getStartTime());
        } else {
            TeamGameReporter.reportLoadFail(playContext, getStartTime());
        }
    }

    @Override
    public void playGameStart(GamePlayContext context) {
        super.playGameStart(context);
        TeamGameReporter.reportShow(playContext);
    }

    @Override
    public void onGameExited(GamePlayContext context, int resultType) {
        super.onGameExited(context, resultType);
        if (getGameContext().getCocosProxy() != null) {
            getGameContext().getCocosProxy().removeGameTypeMessageHandler(teamCalls);
        }
        Object room = roomHolder.room;
        if (room instanceof com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom && playContext != null) {
            // The user's mic and speaker as the game ends.
            com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom voice = (com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom) room;
            TeamGameReporter.reportMicStatus(playContext, voice.getMyStatus() != null && voice.getMyStatus().isMicOpen(), true);
        }
        if (voiceRoom != null) {
            getServiceManager().getService(com.yy.hiyo.voice.base.roomvoice.IRoomManagerService.class).leaveRoom(voiceRoom, 4);
            voiceRoom = null;
        }
        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null) {
            messageService.unRegisterGameMsgListener(msgListener);
        }
        if (barrageViewManager != null) {
            barrageViewManager.release();
            barrageViewManager = null;
        }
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
}

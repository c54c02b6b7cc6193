/*
 * Game player for a two-sided PK game. startGame loads the in-game view, joins the message-service
 * room and the voice room, and attaches PkRoomLayer to the game window's notify layer.
 * onGameExited reports the session, cancels the exit timeout, detaches the layer and leaves both
 * rooms. The engine reaches the player through PkCallBack, which PkGame receives from
 * createGameController; it opens and places the barrage picker, forces exits and stores the
 * result. Exits go through setGameState with fixed codes, and the nested classes share the
 * player's playContext.
 */
package com.yy.game.gamemodule.pkgame;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.gamemodule.BaseGameModule;
import com.yy.game.gamemodule.GameLog;
import com.yy.game.gamemodule.base.BaseGamePlayer;
import com.yy.game.gamemodule.base.gameview.DefaultGameView;
import com.yy.game.gamemodule.base.gameview.GameView;
import com.yy.game.module.gameroom.barrageview.BarrageView;
import com.yy.game.module.gameroom.expressionbar.ExpressionBar;
import com.yy.game.module.gameroom.topbar.TopBarController;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom;
import com.yy.hiyo.voice.base.roomvoice.IRoomManagerService;
import com.yy.hiyo.voice.base.roomvoice.RoomSlot;
import com.yy.hiyo.user.base.profilesource.ProfileReportBean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IServiceManager;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.bean.EmojiBean;
import com.yy.game.bean.GameDataModel;
import com.yy.game.module.gameroom.barrageview.BarrageDanmuView;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.IGameMsgListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Player of a 1v1 / co-op PK game (modes 1 and 5): the game window with top bar, emoji bar and
 * barrage (PkGameUiProvider); the exit asks for confirmation (ExitDialogCallback) and, without
 * a result yet, tells the game the user left and ends after exitDelay.
 */
public class PkGamePlayer extends BaseGamePlayer implements PkGameHost.Game {

    /**
     * Time the game gets to answer an exit before the player ends it.
     */
    static long exitDelay = 3000L;

    TopBarController topBarController;
    ExpressionBar expressionBar;
    BarrageView barrageView;
    /**
     * Set by PkRoomLayer.attach so the user's own emoji picks show in the self slot, and cleared
     * by detach.
     */
    ExpressionBar.SelectListener emojiListener;
    boolean emojiHonorReported;

    final ExitHandler exitHandler = new ExitHandler();
    /**
     * Ends the game with 1002, 2. It is removed from the main-thread queue on each exit request
     * and in onGameExited, so it cannot fire after the game has already left.
     */
    final Runnable exitTimeoutTask = new Runnable() {
        @Override
        public void run() {
            setGameState(1002, 2);
        }
    };
    private final PkGameUiProvider uiProvider = new PkGameUiProvider(this);
    /**
     * GameSession, SessionService and ExitSender form a chain of holders.
     * getGameSession().getSessionService().getExitSender().sendExit(roomId, type) reaches the
     * engine.
     */
    private final GameSession gameSession = new GameSession();
    final PkCallBack pkCallBack = new PkCallBack();
    /**
     * One layer per player, reused across games. attach runs from startGame through showRoom, and
     * detach runs from onGameExited through hideRoom.
     */
    final PkRoomLayer roomLayer = new PkRoomLayer(this);

    public PkGamePlayer(Environment environment, IGameLifecycle gameLifecycle) {
        super(environment, gameLifecycle);
    }

    /**
     * Counts exit requests, so a second confirm while waiting does not post twice.
     */
    class ExitHandler {
        int requests;

        void onExitRequested() {
            // Each request also cancels any pending timeout, so a second confirmation cannot leave
            // two timeouts queued.
            requests++;
            YYTaskExecutor.removeRunnableFromMainThread(exitTimeoutTask);
        }
    }

    /**
     * Sends exit notices to the game engine.
     */
    class ExitSender {
        void sendExit(String roomId, String type) {
            // Without a cocos proxy the notice is dropped without any log.
            ICocosProxyService proxy = getGameContext().getCocosProxy();
            if (proxy == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // A null room id is sent as empty. The map carries only roomId, and the type string
            // picks the engine call.
            params.put("roomId", roomId == null ? "" : roomId);
            proxy.appCallGameWithType(type, params, 0);
        }
    }

    class SessionService {
        private final ExitSender exitSender = new ExitSender();

        ExitSender getExitSender() {
            return exitSender;
        }
    }

    class GameSession {
        private final SessionService sessionService = new SessionService();

        SessionService getSessionService() {
            return sessionService;
        }
    }

    GameSession getGameSession() {
        return gameSession;
    }

    GameInfo getCurrentGame() {
        return playContext != null ? playContext.getGameInfo() : null;
    }

    /**
     * The exit confirm dialog, if shown.
     */
    android.app.Dialog getGameDialog() {
        return exitDialog;
    }

    private android.app.Dialog exitDialog;

    /** A tap on the mic opens or closes the user's mic in the game's voice room; returns the mic's state. */
    static boolean handleMicClicked(PkGamePlayer owner) {
        // getRoomSlot makes a fresh slot when none matches the current room, so room can be null.
        // In that case nothing changes and false is returned.
        AbsVoiceRoom room = owner.pkCallBack.getRoomSlot().room;
        if (room == null) {
            return false;
        }
        // Flips the current mic state, then logs and returns the state read back afterwards.
        room.changeMicStatus(!room.getMyStatus().isMicOpen());
        GameLog.info("pkGame", "mic clicked, open:%b", room.getMyStatus().isMicOpen());
        return room.getMyStatus().isMicOpen();
    }

    void onBackClicked() {
        // With a window, the exit waits for the user's answer in the confirm dialog. Without one,
        // the game ends at once with 1004, 2.
        if (getGameWindow() != null) {
            getGameWindow().showConfirmDialog("Exit the game?", "Yes", "No", new ExitDialogCallback(this));
        } else {
            setGameState(1004, 2);
        }
    }

    /** A tap on another player opens that user's profile, as the team lobby's seats do. */
    void onUserClicked(long uid) {
        ProfileReportBean bean = new ProfileReportBean();
        bean.setUid(uid);
        bean.setShowSource(ProfileReportBean.ShowSource.getGame());
        // The gid is empty when no game is current.
        bean.setGid(getCurrentGame() != null ? getCurrentGame().getGid() : "");
        sendMessage(BaseMsgDef.MSG_OPEN_PROFILE_NEW_WINDOW, 6, -1, bean);
    }

    @Override
    public void startGame(GamePlayContext context) {
        super.startGame(context);
        loadInGameView();
        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null) {
            messageService.sendJoinRoomReq(context.getRoomId());
        }
        pkCallBack.joinVoiceRoom(context.getRoomId());
        // The layer's container is the window's notify layer, so the view is loaded before this
        // line. A view whose window is not a GameWindow gives null, and attach then only registers
        // the listener.
        Object window = getGameView() != null ? getGameView().getWindow() : null;
        showRoom(context, window instanceof GameWindow ? ((GameWindow) window).getNotifyLayer() : null);
    }

    /**
     * Shows the room layer (top bar, emoji, barrage) over the game in the container.
     */
    void showRoom(GamePlayContext context, android.view.ViewGroup container) {
        roomLayer.attach(context, container);
    }

    void hideRoom() {
        roomLayer.detach();
    }

    /** The game asked for the barrage picker: the room layer opens it. */
    void showBarrageInput() {
        roomLayer.showBarrageInput();
    }

    /** The game placed the barrage picker (top in dp): the room layer moves it. */
    void setBarrageTop(int top) {
        roomLayer.setBarrageTop(top);
    }

    @Override
    public void startGame() {
        // The host's restart entry runs the result handling rather than a new start.
        handleGameResult();
    }

    @Override
    public void exitGame(int exitCode) {
        setGameState(exitCode);
    }

    @Override
    public void loadGameFinish(GamePlayContext context, int result) {
        if (result == 0) {
            // A successful load is reported as a join before the view is told.
            GameDataModel.instance.postGameJoin(context.buildGameModel(), context.getFrom().getId());
        }
        if (result == 0 && getGameView() != null) {
            getGameView().onLoadFinished();
        } else if (result != 0) {
            // Any non-zero result ends the game with state 8. Result 0 with no view does nothing
            // beyond the join report.
            setGameState(8);
        }
    }

    @Override
    public void onGameExited(GamePlayContext context, int resultType) {
        super.onGameExited(context, resultType);
        // The session report: a leave after the result, a force exit before it.
        if (android.text.TextUtils.isEmpty(context.getGameResult())) {
            GameDataModel.instance.postGameForceExit(context.buildGameModel(), context.getFrom().getId());
        } else {
            GameDataModel.instance.postGameLeave(context, context.getFrom().getId());
        }
        // After the report comes the cleanup: cancel the timeout, detach the layer and its
        // listener, leave the message room and the voice room, and only then tell the view.
        YYTaskExecutor.removeRunnableFromMainThread(exitTimeoutTask);
        hideRoom();
        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null) {
            messageService.sendLeaveRoomReq(context.getRoomId());
        }
        pkCallBack.leaveVoiceRoom();
        if (getGameView() != null) {
            getGameView().onGameExit();
        }
    }

    @Override
    public BaseGameModule createGameController() {
        ICocosProxyService proxy = getGameContext().getCocosProxy();
        // With no proxy there is no PkGame, so PkCallBack is never reached from the engine.
        return proxy == null ? null : new PkGame(getEnvironment(), proxy, pkCallBack);
    }

    /**
     * What the game's PK calls reach. PkGame's handlers use the callback's slots by position, not
     * by their documented names: showInputBarrageView -> onLeaveRoom, updateBarrageViewTopPosition
     * -> onPkMessage, gameForceExit -> onPkScore(exitCode, errorCode), postGameResult -> onPkEvent.
     */
    class PkCallBack implements PkGame.PkGameCallBack {
        private RoomSlot<AbsVoiceRoom> roomSlot;

        @Override
        public android.content.Context getContext() {
            return mContext;
        }

        @Override
        public android.app.Activity getActivity() {
            return getEnvironment().getActivity();
        }

        @Override
        public GameInfo getGameInfo() {
            return getCurrentGame();
        }

        @Override
        public GameInfo getGamingInfo() {
            return getCurrentGame();
        }

        /** The game's voice room (mic states of its users), joined when the game starts. */
        @SuppressWarnings("unchecked")
        synchronized void joinVoiceRoom(String roomId) {
            // An empty room id joins nothing, and roomSlot keeps its previous value.
            if (!android.text.TextUtils.isEmpty(roomId)) {
                roomSlot = getServiceManager().getService(IRoomManagerService.class).joinRoom(roomId, 1, null);
            }
        }

        synchronized void leaveVoiceRoom() {
            if (roomSlot != null) {
                // The leave uses the slot currently held, then forgets it so a second leave does
                // nothing.
                getServiceManager().getService(IRoomManagerService.class).leaveRoom(roomSlot, 1);
                roomSlot = null;
            }
        }

        @Override
        public synchronized RoomSlot<AbsVoiceRoom> getRoomSlot() {
            // A slot whose sessionId differs from the current room id is replaced by a fresh slot
            // that has not joined. String.valueOf turns a null id into "null", and with no
            // playContext the id is empty.
            String roomId = playContext != null ? playContext.getRoomId() : "";
            if (roomSlot == null || !String.valueOf(roomId).equals(roomSlot.sessionId)) {
                roomSlot = new RoomSlot<>(roomId, 1);
            }
            return roomSlot;
        }

        /** showInputBarrageView: the barrage picker opens with the game's barrages. */
        @Override
        public void onLeaveRoom() {
            // Posted to the main thread because opening the picker touches views.
            YYTaskExecutor.postToMainThread(() -> showBarrageInput());
        }

        /** updateBarrageViewTopPosition: the JSON's "top" (dp) places the barrage picker. */
        @Override
        public void onPkMessage(String json) {
            int value = 0;
            try {
                // Bad JSON, or JSON without "top", leaves 0. For example, {"top":120} moves the
                // picker 120 dp down.
                value = com.yy.base.utils.json.JsonParser.obtainJSONObject(json).optInt("top", 0);
            } catch (Exception e) {
                GameLog.warn("pkGame", "bad barrage position %s", json);
            }
            final int top = value;
            YYTaskExecutor.postToMainThread(() -> setBarrageTop(top));
        }

        /** gameForceExit: the game ends itself with its exit code. */
        @Override
        public void onPkScore(int exitCode, int errorCode) {
            GameLog.info("pkGame", "game force exit code:%d error:%d", exitCode, errorCode);
            // The engine's exit code is passed straight to setGameState; errorCode is only logged.
            setGameState(exitCode, 2);
        }

        /** postGameResult: the result JSON is kept and the game ends towards the result page. */
        @Override
        public void onPkEvent(String resultJson) {
            GamePlayContext context = playContext;
            // With no context or once play has stopped, a late result is dropped.
            if (context == null || !isPlaying()) {
                return;
            }
            // The result is stored on the context first, so the later onGameExited sees it and
            // reports a leave rather than a force exit. Then come the report, the notification and
            // the dispatch, and the result is handled last on the main thread.
            context.setGameResult(resultJson);
            GameDataModel.instance.postGameResult(context.buildGameModel(), resultJson);
            notifyResultReady();
            dispatchGameResult(resultJson);
            YYTaskExecutor.postToMainThread(() -> handleGameResult());
        }
    }

    PkGameUiProvider getUiProvider() {
        return uiProvider;
    }

    @Override
    public GameView createGameView() {
        // playContext must be set before the view is created. A missing game info means a normal
        // window rather than full screen.
        boolean fullScreen = playContext.getGameInfo() != null && playContext.getGameInfo().isSupportFullScreen();
        GameWindow window = new GameWindow(mContext, this, AbstractWindow.WindowLayerType.USE_ALL_LAYER, new GameWindowConfig(fullScreen));
        return new DefaultGameView(window, layerType);
    }

    /**
     * Room layer over a 1v1 / co-op PK game (PkGamePlayer): the top bar with both users, the danmu
     * area, the emoji bar, the barrage picker (opened by the game) and an emoji bubble on each seat.
     * While attached it listens to the game message service for the opponent's emojis and barrages.
     */
    static class PkRoomLayer implements IGameMsgListener {

        private static final long EMOJI_SHOW_MS = 2000L;

        final PkGamePlayer owner;
        RelativeLayout view;
        BarrageDanmuView danmuView;
        ImageView selfEmoji;
        ImageView opponentEmoji;
        /**
         * Set by attach and cleared by detach. opponent() and showBarrageInput read it, so with no
         * context no opponent matches and no phrases are requested.
         */
        private GamePlayContext context;

        PkRoomLayer(PkGamePlayer owner) {
            this.owner = owner;
        }

        void attach(GamePlayContext playContext, ViewGroup container) {
            context = playContext;
            IGameMessageService messageService = owner.getServiceManager().getService(IGameMessageService.class);
            if (messageService != null) {
                // Registered before the container check, so messages are heard even when no view
                // is built.
                messageService.registerGameMsgListener(this);
            }
            // The lambda reads selfEmoji when it runs, so it uses whatever slot the latest attach
            // made. A null slot is skipped by showEmoji.
            owner.emojiListener = bean -> showEmoji(selfEmoji, bean);
            if (container == null || playContext == null) {
                return;
            }
            GameInfo gameInfo = playContext.getGameInfo();
            view = new RelativeLayout(container.getContext());
            TopBarController topBar = owner.getUiProvider().getTopBar();
            // Users go on the top bar only when a bar was made: self on the left, the opponent on
            // the right.
            View bar = topBar.createTopBar(gameInfo);
            if (bar != null) {
                add(bar, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.LayoutParams.WRAP_CONTENT);
                topBar.setLeftUserInfo(playContext.getUserInfo(AccountUtil.getUid()));
                topBar.setRightUserInfo(playContext.getOtherUserInfo());
            }
            // A new danmu view is made on every attach. The expression bar and the picker come
            // from the shared UI provider, and add moves them from any old parent.
            danmuView = new BarrageDanmuView(container.getContext());
            add(danmuView, RelativeLayout.CENTER_VERTICAL, ResolutionUtils.dip2Px(160f));
            add(owner.getUiProvider().getExpressionBar(), RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.WRAP_CONTENT);
            BarrageView barrageView = owner.getUiProvider().getBarrageView();
            // The picker stays hidden until showPhrases makes it visible at the game's request.
            barrageView.setVisibility(View.GONE);
            add(barrageView, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.LayoutParams.WRAP_CONTENT);
            selfEmoji = emojiSlot(RelativeLayout.ALIGN_PARENT_LEFT);
            opponentEmoji = emojiSlot(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The layer joins the container only after all its children are in place.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void detach() {
            IGameMessageService messageService = owner.getServiceManager().getService(IGameMessageService.class);
            if (messageService != null) {
                messageService.unRegisterGameMsgListener(this);
            }
            owner.emojiListener = null;
            // Only the layer is removed. The provider's bar and picker stay inside it until the
            // next attach moves them out.
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
            context = null;
        }

        private void add(View child, int rule, int height) {
            // add writes into view, so it is only called inside attach, after view has been
            // created.
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            lp.addRule(rule);
            view.addView(child, lp);
        }

        private ImageView emojiSlot(int horizontalRule) {
            ImageView slot = new ImageView(view.getContext());
            slot.setVisibility(View.GONE);
            int size = ResolutionUtils.dip2Px(48f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(horizontalRule);
            // With no vertical rule, both slots sit 72 dp below the layer's top, on opposite
            // sides.
            lp.topMargin = ResolutionUtils.dip2Px(72f);
            view.addView(slot, lp);
            return slot;
        }

        /** The game asked for the barrage picker: it opens with the game's preset barrages. */
        void showBarrageInput() {
            // With no context the picker is still shown, but no phrases are requested.
            showPhrases(owner.getServiceManager(), context != null ? context.getGameInfo() : null, owner.getUiProvider().getBarrageView());
        }

        /** Shows the picker and fills it with the game's preset barrages. */
        static void showPhrases(IServiceManager serviceManager, GameInfo gameInfo, final BarrageView barrageView) {
            barrageView.setVisibility(View.VISIBLE);
            IGameMessageService messageService = serviceManager.getService(IGameMessageService.class);
            // Phrases are fetched by gid, and the answer replaces the picker's list only when it
            // carries messages.
            if (messageService != null && gameInfo != null) {
                messageService.getMessagePool(gameInfo.getGid(), bean -> {
                    if (bean != null && bean.getMsgs() != null) {
                        barrageView.setBarrages(bean.getMsgs());
                    }
                });
            }
        }

        void setBarrageTop(int topDp) {
            // The picker's top, given in dp, is applied as a translationY in pixels.
            owner.getUiProvider().getBarrageView().setTranslationY(ResolutionUtils.dip2Px(topDp));
        }

        private void showEmoji(final ImageView slot, EmojiBean bean) {
            if (slot == null || bean == null) {
                return;
            }
            ImageLoader.loadImage(slot, bean.getResourceUrl());
            slot.setTag(bean);
            slot.setVisibility(View.VISIBLE);
            // Hidden again after EMOJI_SHOW_MS, posted on the main thread.
            YYTaskExecutor.postToMainThread(() -> slot.setVisibility(View.GONE), EMOJI_SHOW_MS);
        }

        private UserInfoKS opponent() {
            return context != null ? context.getOtherUserInfo() : null;
        }

        @Override
        public void onExpressNotify(long uid, String express) {
            UserInfoKS other = opponent();
            // Only the current opponent's uid counts. Notices from anyone else, or arriving with
            // no context, are ignored.
            if (other == null || other.uid != uid) {
                return;
            }
            // Parsed where the notice arrives, and only the display is posted to the main thread.
            // A null parse result is dropped by showEmoji.
            final EmojiBean bean = JsonParser.parseJsonObject(express, EmojiBean.class);
            YYTaskExecutor.postToMainThread(() -> showEmoji(opponentEmoji, bean));
        }

        /**
         * This layer ignores broadcast emojis, send results and join results.
         */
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

        /** A unicast barrage from the opponent goes to the danmu area. */
        @Override
        public void onBarrageNotify(final BarrageInfo info, String roomId, int type) {
            UserInfoKS other = opponent();
            // Only type 0 barrages that carry a user and text and come from the current opponent
            // reach the danmu area.
            if (type != 0 || info == null || info.user == null || info.mDanmu == null || other == null || info.user.uid != other.uid) {
                return;
            }
            YYTaskExecutor.postToMainThread(() -> {
                if (danmuView != null) {
                    // The danmu view may be gone by the time this runs on the main thread, hence
                    // the check. The sender's avatar and text are shown.
                    danmuView.addDanmu(info.user.avatar, info.mDanmu.txt, -16126);
                }
            });
        }
    }
}

package com.yy.game.gamemodule.pkgame.gameresult;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.gamemodule.pkgame.gameresult.ui.GameResultData;
import com.yy.game.gamemodule.pkgame.gameresult.ui.GameResultWindow;
import com.yy.game.gamemodule.pkgame.gameresult.ui.ResultPagerCallback;
import com.yy.game.module.gameroom.expressionbar.ExpressionBarController;
import com.yy.game.msg.GameMessageDef;
import com.yy.game.msg.GameMsgDef;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.GameResultBean;
import com.yy.hiyo.game.base.IGameMsgListener;
import com.yy.hiyo.game.base.IMGameReqBean;
import com.yy.hiyo.game.base.bean.CheckGoinConifg;
import com.yy.hiyo.game.base.bean.GameDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.coins.GameCoinResult;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.hiyo.game.service.IPkGameInviteService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;

/**
 * The PK result page (modes 1, 5, 7): when a PK game with a result exits, shows GameResultWindow
 * with the players, scores and animations; while it shows, the room's emoji and barrage pushes
 * appear on it and the user can send emojis; the action button invites the opponent again over
 * IM (1v1, with a coin and growth check for coin games) or matches again (co-op, 2v2); a co-op game
 * also shows its rank, and a gold game the round's coin result.
 */
public class GameResultWindowController extends DefaultController {

    private static final String TAG = "GameResultWindowController";
    /**
     * How long an invite waits for the opponent before the button resets.
     */
    private static final long INVITE_TIMEOUT_MS = 30_000L;

    GameResultWindow resultWindow;
    GameResultContext resultContext;
    long score;
    String pkId = "";
    /**
     * 0 idle, 1 checking coins, 2 invite sent.
     */
    int inviteState;
    boolean skipInviteRecord;
    boolean emojiHonorReported;
    String gameId = "";
    UserInfoKS firstPlayer;
    UserInfoKS secondPlayer;
    UserInfoKS thirdPlayer;
    UserInfoKS fourthPlayer;

    private boolean inviteLoading;
    private boolean goldGame;
    private GamePlayContext playContext;
    private final IIMPKGameListener inviteListener = new GameResultWindowController$3(this);
    private final ResultMsgListener msgListener = new ResultMsgListener();
    private final PagerActions pagerActions = new PagerActions();
    private final InviteTimeout inviteTimeout = new InviteTimeout();
    private final ResultLifecycle lifecycle = new ResultLifecycle();
    private boolean lifecycleRegistered;

    public GameResultWindowController(Environment environment) {
        super(environment);
        registerLifecycle();
    }

    /**
     * Listens to the game center for PK games that end; safe to call again once the center
     * exists.
     */
    public void registerLifecycle() {
        if (lifecycleRegistered || getServiceManager() == null) {
            return;
        }
        IGameCenterService center = getServiceManager().getService(IGameCenterService.class);
        if (center != null) {
            center.registerGameLifecycle(lifecycle);
            lifecycleRegistered = true;
        }
    }

    private class ResultLifecycle extends GameLifeWrapper {
        @Override
        public void onGameExited(GamePlayContext context, int exitCode) {
            if (context == null || context.getGameInfo() == null) {
                return;
            }
            int mode = context.getGameInfo().getGameMode();
            if ((mode == 1 || mode == 5 || mode == 7) && !TextUtils.isEmpty(context.getGameResult())) {
                YYTaskExecutor.postToMainThread(() -> showResult(context));
            }
        }
    }

    /**
     * Shows the result page of a finished PK game.
     */
    public void showResult(GamePlayContext context) {
        if (context == null || context.getGameInfo() == null) {
            return;
        }
        closeResult();
        playContext = context;
        GameInfo gameInfo = context.getGameInfo();
        gameId = gameInfo.getGid();
        GameResultBean bean = JsonParser.parseJsonObject(context.getGameResult(), GameResultBean.class);
        if (bean == null) {
            bean = new GameResultBean();
            bean.setGameID(gameId);
        }
        long self = AccountUtil.getUid();
        UserInfoKS me = findUser(context, self);
        UserInfoKS other = context.getOtherUserInfo();
        resultContext = new GameResultContext(new GameResultContext.RoundInfo(context.getRoomId(), gameInfo, me, other), bean);
        goldGame = Boolean.TRUE.equals(context.getExtendValue("isGoldGame", Boolean.FALSE));
        score = bean.getScore();
        pkId = "";
        inviteState = 0;
        emojiHonorReported = false;

        GameResultData data = new GameResultData();
        data.result = resultContext.getResultFor(self);
        data.goldGame = goldGame;
        data.fromPlayAgain = context.getFrom() == GameContextDef.JoinFrom.FROM_PLAY_AGAIN;
        // The register animation's step is the user's win count before this round; a won round counts.
        Object winCount = sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT);
        data.registerIndex = winCount instanceof Integer ? (Integer) winCount : 0;
        if (data.result == GameResultData.RESULT_WIN) {
            sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_WIN);
        }
        GameResultTipsManager.Instance.initCondition(context.getFrom().getId(), other == null ? 0 : other.uid,
                false, gameInfo.getGameMode());
        GameResultTipsManager.Instance.setGameResult(data.result == GameResultData.RESULT_WIN ? GameDef.GameResult.GAME_WIN
                : data.result == GameResultData.RESULT_LOSE ? GameDef.GameResult.GAME_LOSE : GameDef.GameResult.GAME_DRAW);
        String tip = GameResultTipsManager.Instance.getPlayAgainTips();
        data.tip = tip == null ? "" : tip;
        List<UserInfoKS> players = seats(context, me, other, gameInfo.getGameMode() == 7);
        firstPlayer = players.size() > 0 ? players.get(0) : null;
        secondPlayer = players.size() > 1 ? players.get(1) : null;
        thirdPlayer = players.size() > 2 ? players.get(2) : null;
        fourthPlayer = players.size() > 3 ? players.get(3) : null;
        data.players.addAll(players);
        for (UserInfoKS p : players) {
            data.scores.add(bean.getWinners() != null && p != null && bean.getWinners().contains(p.uid) ? "WIN" : "");
        }

        int pagerType;
        if (gameInfo.getGameMode() == 7) {
            pagerType = GameResultWindow.PAGER_2V2;
        } else if (gameInfo.getScreenDire() == GameInfo.SCREEN_LANDSCAPE) {
            pagerType = GameResultWindow.PAGER_LAND;
        } else if (goldGame) {
            pagerType = GameResultWindow.PAGER_PORTRAIT_COIN;
        } else {
            pagerType = GameResultWindow.PAGER_PORTRAIT;
        }
        resultWindow = new GameResultWindow(mContext, this, pagerActions, pagerType);
        ExpressionBarController emojiBar = new ExpressionBarController(new GameResultWindowController$30(this), getEnvironment());
        resultWindow.setEmojiBar(emojiBar.getExpressionBar());
        resultWindow.showResult(data);
        mWindowMgr.pushWindow(resultWindow, true);

        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null) {
            messageService.registerGameMsgListener(msgListener);
        }
        IPkGameInviteService inviteService = getServiceManager().getService(IPkGameInviteService.class);
        if (inviteService != null) {
            inviteService.registerPKGameNotify(inviteListener);
        }
        if (gameInfo.getGameMode() == 5 && other != null) {
            YYTaskExecutor.execute(new GameResultWindowController$28(this));
        }
        if (goldGame) {
            requestCoinResult(resultWindow);
        }
        reportEvent("result_show");
    }

    /**
     * Asks the coins module for the gold round's coin result; the page shows it.
     */
    private void requestCoinResult(final GameResultWindow window) {
        sendMessage(GameMsgDef.MSG_GET_COIN_RESULT, -1, -1, new ICommonCallback<GameCoinResult>() {
            @Override
            public void onSuccess(GameCoinResult data, Object... ext) {
                if (window == resultWindow && data != null) {
                    window.showCoinResult(gameId, data);
                }
            }

            @Override
            public void onFail(int errCode, String msg, Object... ext) {
            }
        });
    }

    private static UserInfoKS findUser(GamePlayContext context, long uid) {
        Object value = context.getUserInfo(uid);
        if (value instanceof UserInfoKS) {
            return (UserInfoKS) value;
        }
        UserInfoKS me = new UserInfoKS(uid);
        return me;
    }

    /**
     * Seat order: me, then my teammate (2v2), then the opponents.
     */
    private static List<UserInfoKS> seats(GamePlayContext context, UserInfoKS me, UserInfoKS other, boolean twoVsTwo) {
        List<UserInfoKS> list = new ArrayList<>();
        list.add(me);
        if (twoVsTwo && context instanceof com.yy.hiyo.game.service.bean.Game2v2PlayContext) {
            com.yy.hiyo.game.service.bean.Game2v2PlayContext ctx = (com.yy.hiyo.game.service.bean.Game2v2PlayContext) context;
            addUsers(list, ctx.getMyUsersMap(), me.uid);
            addUsers(list, ctx.getOtherUsersMap(), me.uid);
        } else if (other != null) {
            list.add(other);
        }
        return list;
    }

    private static void addUsers(List<UserInfoKS> list, java.util.Map<?, ?> map, long self) {
        if (map == null) {
            return;
        }
        for (Object v : map.values()) {
            if (v instanceof UserInfoKS && ((UserInfoKS) v).uid != self) {
                list.add((UserInfoKS) v);
            }
        }
    }

    // ------------------------------------------------------------------ actions

    private class PagerActions implements ResultPagerCallback {
        @Override
        public void onActionClick() {
            onPlayAgain();
        }

        @Override
        public void onBack() {
            reportEvent("back_click");
            closeResult();
        }
    }

    private void onPlayAgain() {
        if (resultContext == null || inviteState != 0) {
            return;
        }
        reportEvent("play_again_click");
        GameInfo gameInfo = resultContext.getRoundInfo().getGameInfo();
        if (gameInfo.getGameMode() == 1 && resultContext.getRoundInfo().getOtherInfo() != null) {
            if (goldGame) {
                inviteState = 1;
                new GameResultWindowController$32(this).onConfirm();
            } else {
                sendInvite();
            }
        } else {
            GamePlayContext context = playContext;
            closeResult();
            GameMatchContext matchContext = new GameMatchContext(GameContextDef.JoinFrom.FROM_PLAY_AGAIN);
            if (context != null && context.getExtendData() != null) {
                matchContext.addAllExtendValue(context.getExtendData());
            }
            getServiceManager().getService(IGameCenterService.class).matchGame(gameInfo, matchContext, null);
        }
    }

    /**
     * The growth check passed: check both sides' coins, then invite.
     */
    void onGrowthChecked() {
        if (resultContext == null) {
            return;
        }
        GameInfo gameInfo = resultContext.getRoundInfo().getGameInfo();
        List<Long> self = new ArrayList<>();
        self.add(AccountUtil.getUid());
        sendMessage(GameMsgDef.CHECK_USER_COINS, -1, -1,
                new CheckGoinConifg(new GameResultWindowController$38(this, this::sendInvite, gameInfo), gameInfo, self));
    }

    private void sendInvite() {
        if (resultContext == null) {
            return;
        }
        GameResultContext.RoundInfo round = resultContext.getRoundInfo();
        UserInfoKS me = round.getMyUserInfo();
        IPkGameInviteService inviteService = getServiceManager().getService(IPkGameInviteService.class);
        if (inviteService == null || round.getOtherInfo() == null) {
            inviteState = 0;
            return;
        }
        inviteLoading = true;
        IMGameReqBean req = IMGameReqBean.newBuilder()
                .gameId(round.getGameInfo().getGid())
                .gameVersion(round.getGameInfo().getModulerVer())
                .targetUid(round.getOtherInfo().uid)
                .myNick(me != null ? me.nick : "")
                .myPicUrl(me != null ? me.avatar : "")
                .mySex(me != null ? me.sex : 0)
                .goldGame(goldGame)
                .fromType(1)
                .build();
        inviteService.pkGameReq(req, inviteListener);
    }

    void stopInviteLoading() {
        inviteLoading = false;
    }

    boolean isInviteLoading() {
        return inviteLoading;
    }

    /**
     * The invite went out: wait for the opponent, at most INVITE_TIMEOUT_MS.
     */
    void onInviteSent() {
        inviteState = 2;
        YYTaskExecutor.removeRunnableFromMainThread(inviteTimeout);
        YYTaskExecutor.postToMainThread(inviteTimeout, INVITE_TIMEOUT_MS);
    }

    private class InviteTimeout implements Runnable {
        @Override
        public void run() {
            if (inviteState == 2) {
                inviteState = 0;
                pkId = "";
                YYTaskExecutor.execute(new GameResultWindowController$13(GameResultWindowController.this));
            }
        }
    }

    /**
     * Shows the invite state on the page.
     */
    void refreshResultView() {
        if (resultWindow == null) {
            return;
        }
        resultWindow.updateInviteStatus(inviteState == 2 ? GameDef.PKGameInviteStatus.WAIT_OPPOENT : GameDef.PKGameInviteStatus.PLAY_AGAIN);
    }

    /**
     * Both sides agreed: leave the page and join the new game.
     */
    void startPkGame(String pkId, String gid, String url, String roomId, boolean fromNotify, boolean goldGame) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "startPkGame pkId:%s gid:%s room:%s notify:%b", pkId, gid, roomId, fromNotify);
        }
        GameInfo gameInfo = getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(gid);
        if (gameInfo == null || resultContext == null) {
            return;
        }
        GameResultContext.RoundInfo round = resultContext.getRoundInfo();
        closeResult();
        PkGamePlayContext context = new PkGamePlayContext(GameContextDef.JoinFrom.FROM_PLAY_AGAIN);
        context.setGameInfo(gameInfo);
        context.setGameUrl(url);
        context.setRoomId(roomId);
        if (round.getMyUserInfo() != null) {
            context.updateUserInfo(round.getMyUserInfo().uid, round.getMyUserInfo());
        }
        if (round.getOtherInfo() != null) {
            context.updateUserInfo(round.getOtherInfo().uid, round.getOtherInfo());
        }
        context.addExtendValue("pkId", pkId);
        context.addExtendValue("isGoldGame", goldGame);
        getServiceManager().getService(IGameCenterService.class).joinGame(gameInfo, context);
    }

    void onPkAccepted() {
        reportEvent("invite_accepted");
    }

    void onInviteRejected(String rejectedPkId) {
        if (!StringUtils.isEmpty(pkId) && !pkId.equals(rejectedPkId)) {
            return;
        }
        YYTaskExecutor.removeRunnableFromMainThread(inviteTimeout);
        pkId = "";
        inviteState = 0;
        refreshResultView();
        ToastUtils.showToast(mContext, "Your opponent declined the rematch", 0);
    }

    void showOpponentCoinsNotEnough() {
        YYTaskExecutor.postToMainThread(() -> ToastUtils.showToast(mContext, "Your opponent does not have enough coins", 0));
    }

    void reportEvent(String functionId) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023779").put("function_id", functionId).put("gid", gameId));
    }

    // ------------------------------------------------------------------ pushes

    private class ResultMsgListener implements IGameMsgListener {
        @Override
        public void onExpressNotify(long uid, String ename) {
            YYTaskExecutor.execute(new GameResultWindowController$7(GameResultWindowController.this, uid, ename));
        }

        @Override
        public void onExpressBrocstNotify(String rid, long uid, String ename) {
            if (resultContext != null && !TextUtils.isEmpty(rid) && !rid.equals(resultContext.getRoundInfo().getRoomid())) {
                return;
            }
            YYTaskExecutor.execute(new GameResultWindowController$9(GameResultWindowController.this, ename, uid));
        }

        @Override
        public void onSendMsgRes() {
        }

        @Override
        public void onJoinRoomSuccess() {
        }

        @Override
        public void onJoinRoomFail(long resultCode) {
        }

        @Override
        public void onBarrageNotify(BarrageInfo info, String rid, int type) {
            if (resultContext != null) {
                YYTaskExecutor.execute(new GameResultWindowController$10(GameResultWindowController.this, type, rid, info));
            }
        }
    }

    // ------------------------------------------------------------------ close

    private void closeResult() {
        YYTaskExecutor.removeRunnableFromMainThread(inviteTimeout);
        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null) {
            messageService.unRegisterGameMsgListener(msgListener);
        }
        IPkGameInviteService inviteService = getServiceManager().getService(IPkGameInviteService.class);
        if (inviteService != null) {
            inviteService.unregisterPKGameNotify(inviteListener);
        }
        if (resultWindow != null) {
            AbstractWindow window = resultWindow;
            resultWindow = null;
            mWindowMgr.popWindow(true, window);
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        if (window != null && window == resultWindow) {
            resultWindow = null;
            closeResult();
        }
    }
}

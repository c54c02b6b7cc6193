/*
 * Turns the end of a PK-family game into a result page and drives what the user can do from it.
 * ResultLifecycle hears onGameExited and posts showResult to the main thread. showResult closes
 * any previous page, builds a GameResultContext from the result JSON, fills the seat fields and
 * GameResultData, pushes the window, and registers the message and invite listeners that
 * closeResult later removes. Play-again runs through inviteState: 0 allows a tap, 1 covers a gold
 * game's growth and coin checks, and 2 waits for the opponent until a rejection, the timeout or
 * startPkGame. Push tasks parse on worker threads and touch the window only on the main thread,
 * after checking it is still set.
 */
package com.yy.game.gamemodule.pkgame.gameresult;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IHonorService;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.bean.EmojiBean;
import com.yy.game.bean.GameCooperationRank;
import com.yy.game.gamemodule.pkgame.gameresult.coin.CoinActionListener;
import com.yy.game.gamemodule.pkgame.gameresult.ui.GameResultData;
import com.yy.game.gamemodule.pkgame.gameresult.ui.GameResultWindow;
import com.yy.game.gamemodule.pkgame.gameresult.ui.ResultPagerCallback;
import com.yy.game.growth.GrowthChecker;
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
import com.yy.hiyo.game.base.helper.GameModeHelper;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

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

    /**
     * Non-null only while a page is shown; closeResult and onWindowDetach clear it, and every
     * async callback checks it before drawing.
     */
    GameResultWindow resultWindow;
    /**
     * Built by showResult and never cleared by closeResult, so late callbacks still read the last
     * round; it is null only before the first page.
     */
    GameResultContext resultContext;
    /**
     * The result bean's score, sent as the score parameter of the co-op rank request.
     */
    long score;
    /**
     * Reset to empty for each page, on timeout and on rejection. While it is non-empty,
     * onInviteRejected ignores rejections carrying a different id.
     */
    String pkId = "";
    /**
     * 0 idle, 1 checking coins, 2 invite sent.
     */
    int inviteState;
    boolean skipInviteRecord;
    /**
     * Reset by showResult, so each new result page can report the emoji honor task again.
     */
    boolean emojiHonorReported;
    /**
     * Gid of the current page's game. It is used in every reported event and as the fallback gid
     * for the growth check.
     */
    String gameId = "";
    /**
     * Seat slots 0 to 3 in the order seats() returns them. BroadcastEmojiTask matches a sender uid
     * against these slots to pick the emoji position; slots beyond the player count stay null.
     */
    UserInfoKS firstPlayer;
    UserInfoKS secondPlayer;
    UserInfoKS thirdPlayer;
    UserInfoKS fourthPlayer;

    /**
     * Set when sendInvite hands a request to the invite service; only stopInviteLoading clears it.
     */
    private boolean inviteLoading;
    /**
     * Read from the isGoldGame extend value. It selects the coin pager, triggers the coin result
     * request, and puts the growth and coin checks in front of an invite.
     */
    private boolean goldGame;
    /**
     * Kept so that a match-again can copy the finished round's extend data into the new match
     * context.
     */
    private GamePlayContext playContext;
    /**
     * The same object is registered as the notify listener for each page and passed as the reply
     * callback of pkGameReq; closeResult unregisters it.
     */
    private final IIMPKGameListener inviteListener = new RematchInviteListener(this);
    private final ResultMsgListener msgListener = new ResultMsgListener();
    private final PagerActions pagerActions = new PagerActions();
    private final InviteTimeout inviteTimeout = new InviteTimeout();
    private final ResultLifecycle lifecycle = new ResultLifecycle();
    /**
     * Guards registerLifecycle so the lifecycle is added to the game center at most once.
     */
    private boolean lifecycleRegistered;

    public GameResultWindowController(Environment environment) {
        super(environment);
        // This may do nothing if the service manager or game center is not ready yet;
        // registerLifecycle can be called again later.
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
            // Only MODE_PK, 5 and MODE_2V2 exits with a non-empty result string open a page; any
            // other exit, or one with no result, shows nothing. The call is posted because
            // showResult builds and pushes a window.
            if ((mode == GameModeHelper.MODE_PK || mode == 5 || mode == GameModeHelper.MODE_2V2) && !TextUtils.isEmpty(context.getGameResult())) {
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
        // Any page already open is popped, and its listeners and timeout removed, before the new
        // round's state is written, so two pages never share these fields.
        closeResult();
        playContext = context;
        GameInfo gameInfo = context.getGameInfo();
        gameId = gameInfo.getGid();
        GameResultBean bean = JsonParser.parseJsonObject(context.getGameResult(), GameResultBean.class);
        // An unparseable or empty result JSON falls back to an empty bean carrying only the game
        // id, so the page still opens.
        if (bean == null) {
            bean = new GameResultBean();
            bean.setGameID(gameId);
        }
        long self = AccountUtil.getUid();
        // If the context has no info for our uid, this yields a bare UserInfoKS holding only that
        // uid.
        UserInfoKS me = findUser(context, self);
        UserInfoKS other = context.getOtherUserInfo();
        resultContext = new GameResultContext(new GameResultContext.RoundInfo(context.getRoomId(), gameInfo, me, other), bean);
        // Only a stored Boolean TRUE makes this a gold game; a missing key or a value of another
        // type reads as false.
        goldGame = Boolean.TRUE.equals(context.getExtendValue("isGoldGame", Boolean.FALSE));
        score = bean.getScore();
        // Per-page invite state starts over, so nothing from a previous round's invite carries
        // into this one.
        pkId = "";
        inviteState = 0;
        emojiHonorReported = false;

        GameResultData data = new GameResultData();
        data.result = resultContext.getResultFor(self);
        data.goldGame = goldGame;
        data.fromPlayAgain = context.getFrom() == GameContextDef.JoinFrom.FROM_PLAY_AGAIN;
        // The register animation's step is the user's win count before this round; a won round counts.
        Object winCount = sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT);
        // A missing or non-Integer reply gives step 0. For example, with 3 earlier wins the step
        // is 3, and a win in this round then sends MSG_NEW_USER_GAME_WIN.
        data.registerIndex = winCount instanceof Integer ? (Integer) winCount : 0;
        if (data.result == GameResultData.RESULT_WIN) {
            sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_WIN);
        }
        // The tip conditions use the join source id, the opponent uid (0 when there is none) and
        // the game mode. The result code 1/2/0 is then mapped to GAME_WIN, GAME_LOSE or GAME_DRAW.
        GameResultTipsManager.Instance.initCondition(context.getFrom().getId(), other == null ? 0 : other.uid,
                false, gameInfo.getGameMode());
        GameResultTipsManager.Instance.setGameResult(data.result == GameResultData.RESULT_WIN ? GameDef.GameResult.GAME_WIN
                : data.result == GameResultData.RESULT_LOSE ? GameDef.GameResult.GAME_LOSE : GameDef.GameResult.GAME_DRAW);
        String tip = GameResultTipsManager.Instance.getPlayAgainTips();
        // A null tip becomes empty, so the page data never holds a null tip.
        data.tip = tip == null ? "" : tip;
        List<UserInfoKS> players = seats(context, me, other, gameInfo.getGameMode() == GameModeHelper.MODE_2V2);
        // Up to four seats are copied into fields. A 1v1 round fills only the first two (me at 0,
        // the opponent at 1), and the rest stay null.
        firstPlayer = players.size() > 0 ? players.get(0) : null;
        secondPlayer = players.size() > 1 ? players.get(1) : null;
        thirdPlayer = players.size() > 2 ? players.get(2) : null;
        fourthPlayer = players.size() > 3 ? players.get(3) : null;
        data.players.addAll(players);
        for (UserInfoKS p : players) {
            // Adds one label per seat, aligned by index with players: "WIN" when the seat's uid is
            // in the winner list, empty for anyone else or for a null seat.
            data.scores.add(bean.getWinners() != null && p != null && bean.getWinners().contains(p.uid) ? "WIN" : "");
        }

        // The order of these checks matters: 2v2 takes priority over orientation, and landscape
        // over gold. A landscape gold game therefore uses PAGER_LAND, not the coin layout.
        int pagerType;
        if (gameInfo.getGameMode() == GameModeHelper.MODE_2V2) {
            pagerType = GameResultWindow.PAGER_2V2;
        } else if (gameInfo.getScreenDire() == GameInfo.SCREEN_LANDSCAPE) {
            pagerType = GameResultWindow.PAGER_LAND;
        } else if (goldGame) {
            pagerType = GameResultWindow.PAGER_PORTRAIT_COIN;
        } else {
            pagerType = GameResultWindow.PAGER_PORTRAIT;
        }
        resultWindow = new GameResultWindow(mContext, this, pagerActions, pagerType);
        // A new emoji bar is created for each page; its listener calls back into this controller
        // to show and send the chosen emoji.
        ExpressionBarController emojiBar = new ExpressionBarController(new EmojiSendListener(this), getEnvironment());
        resultWindow.setEmojiBar(emojiBar.getExpressionBar());
        resultWindow.showResult(data);
        mWindowMgr.pushWindow(resultWindow, true);

        // Listeners are registered only after the window is pushed, so pushes always have a page
        // to draw on; closeResult unregisters both.
        IGameMessageService messageService = getServiceManager().getService(IGameMessageService.class);
        if (messageService != null) {
            messageService.registerGameMsgListener(msgListener);
        }
        IPkGameInviteService inviteService = getServiceManager().getService(IPkGameInviteService.class);
        if (inviteService != null) {
            inviteService.registerPKGameNotify(inviteListener);
        }
        // The co-op rank is requested only when an opponent is known, because CooperationRankTask
        // reads that opponent's uid.
        if (gameInfo.getGameMode() == 5 && other != null) {
            YYTaskExecutor.execute(new CooperationRankTask(this));
        }
        // Receives the current window so that a reply arriving after this page is replaced can be
        // recognised and dropped.
        if (goldGame) {
            requestCoinResult(resultWindow);
        }
        reportEvent("result_show");
    }

    private static final class EmojiSendListener implements com.yy.game.module.gameroom.expressionbar.ExpressionBarListener {
        final GameResultWindowController controller;

        EmojiSendListener(GameResultWindowController controller) {
            this.controller = controller;
        }

        @Override
        public void onSendEmotionClick(final EmojiBean bean) {
            this.controller.reportEvent("emoji_click");
            MLog.debug("GameResultAiPresenter", "onSendEmotionClick", new Object[0]);
            // The emoji is shown locally at once, before the send, and does not wait for delivery.
            if(this.controller.resultWindow != null) {
                this.controller.resultWindow.showEmoji(bean,0);
            }

            // The send runs on a worker thread and reads resultContext, which showResult sets
            // before the emoji bar exists.
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Mode 7 broadcasts to the room; other modes send to the opponent's uid, and nothing
                    // is sent when there is no opponent.
                    if(controller.resultContext.getRoundInfo().getGameInfo().getGameMode() == GameModeHelper.MODE_2V2) {
                        controller.getServiceManager().getService(IGameMessageService.class).sendMsgReqBroadcast(JsonParser.toJson(bean), controller.resultContext.getRoundInfo().getRoomid(), 1L);
                    } else if(controller.resultContext.getRoundInfo().getOtherInfo() != null) {
                        controller.getServiceManager().getService(IGameMessageService.class).sendMsgReqUnio((new Gson()).toJson(bean, EmojiBean.class), controller.resultContext.getRoundInfo().getOtherInfo().getUid(), 1L);
                    }

                    // The honor task is reported once per controller, but the flag is set on a worker
                    // thread without synchronization.
                    if(!controller.emojiHonorReported) {
                        controller.getServiceManager().getService(IHonorService.class).reportSendEmojHonorTask();
                        controller.emojiHonorReported = true;
                    }

                }
            });
        }
    }

    /**
     * Runs on a worker thread and sends otherUid, gid and score as string GET parameters. The
     * reply is drawn only if the page is still open.
     */
    private static final class CooperationRankTask implements Runnable {
        final GameResultWindowController controller;

        CooperationRankTask(GameResultWindowController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            // Assumes round info, opponent info and game info are all non-null; any of them missing
            // throws before the request is sent.
            Map param = new HashMap();
            param.put("otherUid", this.controller.resultContext.getRoundInfo().getOtherInfo().getUid() + "");
            param.put("gid", this.controller.resultContext.getRoundInfo().getGameInfo().getGid());
            param.put("score", this.controller.score + "");
            HttpUtil.httpReq(UriProvider.getCooperationRank(), param, HttpUtil.METHOD_GET, new INetRespCallback<GameCooperationRank>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if(MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultWindowController", "getCooperationRank:再次重试失败" + e.toString(), new Object[0]);
                    }

                }

                @Override
                public void onResponse(String response, BaseResponseBean<GameCooperationRank> data, int id) {
                    if(data.isSuccess() && controller.resultWindow != null) {
                        // A rank whose gid differs from the current game is only logged, so a late reply
                        // for another game never shows up; a null gid is treated the same way.
                        if(data.data.gid != null && data.data.gid.equals(controller.resultContext.getRoundInfo().getGameInfo().getGid())) {
                            controller.resultWindow.showCooperationRank(data.data);
                        } else if(MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameResultWindowController", "获取到的服务端的gid:" + data.data.gid + ", 实际上的gid:" + controller.resultContext.getRoundInfo().getGameInfo().getGid(), new Object[0]);
                        }
                    }

                }
            });
        }
    }

    /**
     * Asks the coins module for the gold round's coin result; the page shows it.
     */
    private void requestCoinResult(final GameResultWindow window) {
        sendMessage(GameMsgDef.MSG_GET_COIN_RESULT, -1, -1, new ICommonCallback<GameCoinResult>() {
            @Override
            public void onSuccess(GameCoinResult data, Object... ext) {
                // Comparing with the live resultWindow drops a reply meant for a closed or
                // replaced page. A failure shows nothing.
                if (window == resultWindow && data != null) {
                    window.showCoinResult(gameId, data);
                }
            }

            @Override
            public void onFail(int errCode, String msg, Object... ext) {
            }
        });
    }

    /**
     * Accepts only a UserInfoKS from the context; anything else, including null, becomes a new
     * UserInfoKS holding just the uid, so the result is never null.
     */
    private static UserInfoKS findUser(GamePlayContext context, long uid) {
        Object value = context.getUserInfo(uid);
        if (value instanceof UserInfoKS) {
            return (UserInfoKS) value;
        }
        return new UserInfoKS(uid);
    }

    /**
     * Seat order: me, then my teammate (2v2), then the opponents.
     */
    private static List<UserInfoKS> seats(GamePlayContext context, UserInfoKS me, UserInfoKS other, boolean twoVsTwo) {
        List<UserInfoKS> list = new ArrayList<>();
        list.add(me);
        // The 2v2 layout needs both the flag and a Game2v2PlayContext; otherwise this falls back
        // to me plus the opponent. For example, a teammate map {me, A} and an opponent map {B, C}
        // give [me, A, B, C], with order inside each map following its iteration order.
        if (twoVsTwo && context instanceof com.yy.hiyo.game.service.bean.Game2v2PlayContext) {
            com.yy.hiyo.game.service.bean.Game2v2PlayContext ctx = (com.yy.hiyo.game.service.bean.Game2v2PlayContext) context;
            addUsers(list, ctx.getMyUsersMap(), me.uid);
            addUsers(list, ctx.getOtherUsersMap(), me.uid);
        } else if (other != null) {
            list.add(other);
        }
        return list;
    }

    /**
     * Skips our own uid so we are not seated twice, and skips values that are not UserInfoKS; a
     * null map adds nothing.
     */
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
        // Ignored unless the state is idle (0) and a page was built, so repeated taps cannot start
        // a second check or invite.
        if (resultContext == null || inviteState != 0) {
            return;
        }
        reportEvent("play_again_click");
        GameInfo gameInfo = resultContext.getRoundInfo().getGameInfo();
        // Only MODE_PK with a known opponent sends a rematch invite. Every other case, including a
        // 1v1 round with no opponent info, falls through to a fresh match.
        if (gameInfo.getGameMode() == GameModeHelper.MODE_PK && resultContext.getRoundInfo().getOtherInfo() != null) {
            if (goldGame) {
                // State 1 is set before the checks so taps are blocked while they run; the coin
                // check callbacks return it to 0 on their failure paths.
                inviteState = 1;
                new CoinConfirmListener(this).onConfirm();
            } else {
                sendInvite();
            }
        } else {
            // The context is saved before closeResult, and its extend data is copied into a
            // FROM_PLAY_AGAIN match context.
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
        // Only our own uid is checked here. CoinCheckCallback then checks the opponent and calls
        // sendInvite only when both pass, using the gameInfo captured at this point.
        sendMessage(GameMsgDef.CHECK_USER_COINS, -1, -1,
                new CheckGoinConifg(new CoinCheckCallback(this, this::sendInvite, gameInfo), gameInfo, self));
    }

    /**
     * Starts the gold-game chain: growth check, then onGrowthChecked's coin checks, then
     * sendInvite. onPlayAgain calls onConfirm directly.
     */
    private static final class CoinConfirmListener implements CoinActionListener {
        final GameResultWindowController controller;

        CoinConfirmListener(GameResultWindowController controller) {
            this.controller = controller;
        }

        @Override
        public void onConfirm() {
            // The gid comes from the game param first, then falls back to gameId when that is empty or
            // missing.
            String gid = "";
            if (controller.resultContext!=null&&controller.resultContext.getGameParam()!=null) {
                gid = controller.resultContext.getGameParam().getGameID();
            }
            // fall back to the controller's own game id
            if (StringUtils.isEmpty(gid)) {
                gid = controller.gameId;
            }
            GrowthChecker.Companion.check(gid, false, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean data) {
                    // onGrowthChecked runs whatever Boolean the check returns.
                    controller.onGrowthChecked();
                    return null;
                }
            });
        }

    }

    private static final class CoinCheckCallback implements ICommonCallback<CheckGoinConifg> {
        /**
         * Run only when both coin checks report STATUS_ENOUGH; onGrowthChecked passes sendInvite
         * here.
         */
        final Runnable afterCheck;
        final GameInfo gameInfo;
        final GameResultWindowController controller;

        CoinCheckCallback(GameResultWindowController controller, Runnable afterCheck, GameInfo gameInfo) {
            this.controller = controller;
            this.afterCheck = afterCheck;
            this.gameInfo = gameInfo;
        }

        /**
         * Checks our own coins first and the opponent's only when ours pass; every failing path resets
         * inviteState 1 back to 0 so another invite can start.
         */
        @Override
        public void onSuccess(CheckGoinConifg conig, Object... args) {
            if(conig != null) {
                if(conig.status == CheckGoinConifg.STATUS_ENOUGH) {
                    if(MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameResultWindowController", "self enough ,check opposite", new Object[0]);
                    }

                    long targetId = 0L;
                    if(this.controller.resultContext != null && this.controller.resultContext.getRoundInfo() != null && this.controller.resultContext.getRoundInfo().getOtherInfo() != null) {
                        targetId = this.controller.resultContext.getRoundInfo().getOtherInfo().getUid();
                    }

                    // A missing opponent returns early without resetting inviteState.
                    if(targetId == 0L) {
                        if(MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameResultWindowController", "uid = 0，retrurn ！！！", new Object[0]);
                        }
                        return;
                    }

                    // The list holds the opponent uid, not URLs.
                    List imageUrl = new ArrayList();
                    imageUrl.add(Long.valueOf(targetId));
                    // The opponent check reuses CHECK_USER_COINS with a one-element list holding
                    // the opponent uid and the same gameInfo.
                    this.controller.sendMessage(GameMsgDef.CHECK_USER_COINS, -1, -1, new CheckGoinConifg(new ICommonCallback<CheckGoinConifg>() {
                        @Override
                        public void onSuccess(CheckGoinConifg con, Object... args) {
                            if(con != null) {
                                if(MLog.isLogLevelBlowInfo()) {
                                    MLog.info("GameResultWindowController", "check opponent user coins back,status:%d", new Object[]{Integer.valueOf(con.status)});
                                }

                                if(con.status == CheckGoinConifg.STATUS_ENOUGH) {
                                    // afterCheck runs only when both sides report status 1.
                                    afterCheck.run();
                                } else {
                                    controller.showOpponentCoinsNotEnough();

                                    // The state is reset only from 1, so any other state set in
                                    // the meantime is kept.
                                    if (controller.inviteState == 1) {
                                        controller.inviteState = 0;
                                    }
                                }
                            } else if (controller.inviteState == 1) {
                                controller.inviteState = 0;
                            }

                        }

                        @Override
                        public void onFail(int code, String msg, Object... args) {
                            if (controller.inviteState == 1) {
                                controller.inviteState = 0;
                            }
                        }
                    }, gameInfo, imageUrl));
                } else if (conig.status == CheckGoinConifg.STATUS_NOT_ENOUGH && controller.inviteState == 1) {
                    controller.inviteState = 0;
                }

                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameResultWindowController", "check self coins back,status:%d", new Object[]{Integer.valueOf(conig.status)});
                }

            } else if (controller.inviteState == 1) {
                controller.inviteState = 0;
            }
        }

        @Override
        public void onFail(int code, String msg, Object... args) {
            if(MLog.isLogLevelBlowInfo()) {
                MLog.info("GameResultWindowController", "check self coins back fail!!!,code:%d, msg:%s", new Object[]{Integer.valueOf(code), msg});
            }

            if (controller.inviteState == 1) {
                controller.inviteState = 0;
            }
        }
    }

    /**
     * Builds the IM rematch request from the finished round: game id and version, opponent uid,
     * and our nick, avatar and sex (empty or 0 when our info is missing). Without the invite
     * service or an opponent, it resets inviteState to 0 and sends nothing.
     */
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
        // Marked before the request goes out; only stopInviteLoading clears it.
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
        // Any earlier timeout is removed before posting, so repeated sends leave a single 30 s
        // timer, which runs on the main thread.
        inviteState = 2;
        YYTaskExecutor.removeRunnableFromMainThread(inviteTimeout);
        YYTaskExecutor.postToMainThread(inviteTimeout, INVITE_TIMEOUT_MS);
    }

    private class InviteTimeout implements Runnable {
        @Override
        public void run() {
            // Acts only while still waiting; if the invite already ended some other way, this run
            // does nothing. The refresh goes through a worker and then back to the main thread.
            if (inviteState == 2) {
                inviteState = 0;
                pkId = "";
                YYTaskExecutor.execute(new RefreshResultViewTask(GameResultWindowController.this));
            }
        }
    }

    private static final class RefreshResultViewTask extends YYTaskExecutor.RunnableEx {
        final GameResultWindowController controller;

        RefreshResultViewTask(GameResultWindowController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            // refreshResultView touches the window, so it is always posted to the main thread whatever
            // thread runs this task.
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    controller.refreshResultView();
                }
            });
        }
    }

    /**
     * Shows the invite state on the page.
     */
    void refreshResultView() {
        if (resultWindow == null) {
            return;
        }
        // Only state 2 shows WAIT_OPPOENT; states 0 and 1 both show PLAY_AGAIN.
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
        // An unknown gid, or no page ever shown, drops the start silently and leaves the page
        // open.
        if (gameInfo == null || resultContext == null) {
            return;
        }
        GameResultContext.RoundInfo round = resultContext.getRoundInfo();
        // The page is popped and its listeners removed before joinGame, so pushes for the old
        // round stop drawing.
        closeResult();
        // Both players' info, the pkId and the gold flag move into a FROM_PLAY_AGAIN
        // PkGamePlayContext for the new game.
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
        // A rejection is ignored only when we hold a pkId and the rejected id differs; with no
        // pkId, any rejection applies. For example, pkId "a" ignores a rejection for "b".
        if (!StringUtils.isEmpty(pkId) && !pkId.equals(rejectedPkId)) {
            return;
        }
        // The wait is cancelled before the state resets, so the timer cannot fire later and
        // refresh the page again.
        YYTaskExecutor.removeRunnableFromMainThread(inviteTimeout);
        pkId = "";
        inviteState = 0;
        refreshResultView();
        ToastUtils.showToast(mContext, "Your opponent declined the rematch", Toast.LENGTH_SHORT);
    }

    void showOpponentCoinsNotEnough() {
        // Posted to the main thread so it can be called from the coin check callbacks on any
        // thread.
        YYTaskExecutor.postToMainThread(() -> ToastUtils.showToast(mContext, "Your opponent does not have enough coins", Toast.LENGTH_SHORT));
    }

    void reportEvent(String functionId) {
        // Every event carries the current gameId, which stays empty until the first page sets it.
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023779").put("function_id", functionId).put("gid", gameId));
    }

    // ------------------------------------------------------------------ pushes

    private class ResultMsgListener implements IGameMsgListener {
        @Override
        public void onExpressNotify(long uid, String ename) {
            // Sender filtering and parsing happen in OpponentEmojiTask, off the main thread.
            YYTaskExecutor.execute(new OpponentEmojiTask(GameResultWindowController.this, uid, ename));
        }

        @Override
        public void onExpressBrocstNotify(String rid, long uid, String ename) {
            // A broadcast for another room is dropped; an empty rid, or no page yet, lets it
            // through to the seat lookup.
            if (resultContext != null && !TextUtils.isEmpty(rid) && !rid.equals(resultContext.getRoundInfo().getRoomid())) {
                return;
            }
            YYTaskExecutor.execute(new BroadcastEmojiTask(GameResultWindowController.this, ename, uid));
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
            // Barrages arriving before the first page are dropped here, since BarrageTask reads
            // resultContext without a null check.
            if (resultContext != null) {
                YYTaskExecutor.execute(new BarrageTask(GameResultWindowController.this, type, rid, info));
            }
        }
    }

    private static final class OpponentEmojiTask implements Runnable {
        final long uid;
        final String json;
        final GameResultWindowController controller;

        OpponentEmojiTask(GameResultWindowController controller, long uid, String json) {
            this.controller = controller;
            this.uid = uid;
            this.json = json;
        }

        @Override
        public void run() {
            // only show emojis sent by the current opponent
            if(this.controller.resultContext != null && this.controller.resultContext.getRoundInfo() != null && this.controller.resultContext.getRoundInfo().getOtherInfo() != null && this.uid == this.controller.resultContext.getRoundInfo().getOtherInfo().getUid()) {
                // Parsing happens off the main thread; only showing the emoji is posted to it.
                final EmojiBean bean = JsonParser.parseJsonObject(this.json, EmojiBean.class);
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(controller.resultWindow != null) {
                            // Index 1 is the opponent's seat, matching the seats() order; our own
                            // emojis are shown at 0.
                            controller.resultWindow.showEmoji(bean, 1);
                        }

                    }
                });
            }

        }
    }

    private static final class BroadcastEmojiTask implements Runnable {
        final String json;
        final long uid;
        final GameResultWindowController controller;

        BroadcastEmojiTask(GameResultWindowController controller, String json, long uid) {
            this.controller = controller;
            this.json = json;
            this.uid = uid;
        }

        @Override
        public void run() {
            // The emoji is parsed before the sender is checked, so it is parsed even when no player
            // matches.
            final EmojiBean bean = JsonParser.parseJsonObject(this.json, EmojiBean.class);
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if(controller.resultWindow != null) {
                        // The sender uid picks the seat index 0 to 3 by player order; an unmatched uid
                        // shows nothing.
                        if(controller.firstPlayer != null && controller.firstPlayer.uid == BroadcastEmojiTask.this.uid) {
                            controller.resultWindow.showEmoji(bean, 0);
                        } else if(controller.secondPlayer != null && controller.secondPlayer.uid == BroadcastEmojiTask.this.uid) {
                            controller.resultWindow.showEmoji(bean, 1);
                        } else if(controller.thirdPlayer != null && controller.thirdPlayer.uid == BroadcastEmojiTask.this.uid) {
                            controller.resultWindow.showEmoji(bean, 2);
                        } else if(controller.fourthPlayer != null && controller.fourthPlayer.uid == BroadcastEmojiTask.this.uid) {
                            controller.resultWindow.showEmoji(bean, 3);
                        }
                    }

                }
            });
        }
    }

    private static final class BarrageTask implements Runnable {
        final int type;
        final String roomId;
        final BarrageInfo info;
        final GameResultWindowController controller;

        BarrageTask(GameResultWindowController controller, int type, String roomId, BarrageInfo info) {
            this.controller = controller;
            this.type = type;
            this.roomId = roomId;
            this.info = info;
        }

        @Override
        public void run() {
            // Type 1 filters by room id; a barrage is dropped only when both room ids are non-empty and
            // differ, so an empty id on either side lets it through.
            if(this.type == 1) {
                //判断是否为本房间，必须要判断房间ID
                if(!TextUtils.isEmpty(this.roomId) && !TextUtils.isEmpty(this.controller.resultContext.getRoundInfo().getRoomid()) && !this.roomId.equals(this.controller.resultContext.getRoundInfo().getRoomid())) {
                    return;
                }
            } else if(this.type == 0) {
                // Type 0 is matched against the opponent uid as text: roomId "123" passes only
                // when the opponent uid is 123. An empty id or no opponent lets it through, and
                // types other than 0 and 1 are never filtered.
                if(!TextUtils.isEmpty(this.roomId) && this.controller.resultContext.getRoundInfo().getOtherInfo() != null && !this.roomId.equals(String.valueOf(this.controller.resultContext.getRoundInfo().getOtherInfo().getUid()))) {
                    return;
                }
            }
            // The window is touched only on the main thread, and is rechecked there because it may be
            // gone by the time the post runs.
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (controller.resultWindow != null) {
                        controller.resultWindow.showBarrage(info);
                    }
                }
            });

        }
    }

    // ------------------------------------------------------------------ close

    private void closeResult() {
        // Removing the timeout and listeners is unconditional, and the window is popped only if
        // one is set, so this also runs when no page is open.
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
            // The field is cleared before popWindow, so if onWindowDetach fires during the pop it
            // finds no match and does not enter closeResult again.
            resultWindow = null;
            mWindowMgr.popWindow(true, window);
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        // When the window stack removes the page without going through closeResult, this still
        // removes the listeners and timeout. resultWindow is nulled first so closeResult does not
        // pop the window a second time.
        if (window != null && window == resultWindow) {
            resultWindow = null;
            closeResult();
        }
    }
}

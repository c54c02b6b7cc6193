/*
 * Runs the client side of PK game matching as a single shared instance. It reports lifecycle
 * events (join, match, force exit, leave, result) as fire-and-forget HTTP posts. It sends match,
 * heartbeat, cancel and invite-answer requests over the "ikxd_pkgame_d" proto channel, and routes
 * that channel's pushes to registered listeners. State shared across these paths includes the two
 * listener queues, mMatchGameId, mCurrentMatchSeqID, mBeatTime and static per-game counters. Order
 * matters: registerGameNotify and setMatchGameId must run before pushes arrive. gameMatchReq arms
 * the timeout timer, a successful response starts the heartbeat, and a match push cancels the
 * request and stops both timers.
 */
package com.yy.game.bean;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.data.JsonStringBuilder;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.DateFormatUtils;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.FP;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.MsgDispatcher;
import com.yy.game.download.flag.GameFlagStore;
import com.yy.game.metric.MetricReporter;
import com.yy.game.metric.MetricState;
import com.yy.hiyo.coins.base.ICoinsService;
import com.yy.hiyo.game.GameBaseMsgDef;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean;
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean;
import com.yy.hiyo.game.base.IMGamePkNotifyBean;
import com.yy.hiyo.game.base.PkGameResource;
import com.yy.hiyo.game.base.bean.GameDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameMatchNotifyRes;
import com.yy.hiyo.game.base.bean.MatchPoolAnswerNotifyRes;
import com.yy.hiyo.game.base.bean.MatchPoolDownloadFinishReq;
import com.yy.hiyo.game.base.bean.MatchPoolInviteAnswerReq;
import com.yy.hiyo.game.base.bean.MatchPoolInviteNotifyRes;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.im.base.ImRecommendGameInfoManager;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.proto.callback.IProtoNotify;
import com.yy.location.LocationHelper;
import com.yy.location.LocationInfo;

import common.Header;

import ikxd.gameresult.PKWinStreakPush;
import ikxd.gameresult.PushProto;
import ikxd.gameresult.PushResultUri;
import ikxd.pkgame.AcceptMatchInviteNotify;
import ikxd.pkgame.AcceptMatchInviteReq;
import ikxd.pkgame.CancelMatchInviteNotify;
import ikxd.pkgame.GameDownloadFinishReq;
import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.MatchInviteNotify;
import ikxd.pkgame.PPKGameImPkCheckReq;
import ikxd.pkgame.PPKGameImPkCheckRes;
import ikxd.pkgame.PPkGameImPkAcceptNotify;
import ikxd.pkgame.PPkGameImPkCancelNotify;
import ikxd.pkgame.PPkGameImPkNotify;
import ikxd.pkgame.PPkGameUserMatchCancelReq;
import ikxd.pkgame.PPkGameUserMatchHeartbeatReq;
import ikxd.pkgame.PPkGameUserMatchNotify;
import ikxd.pkgame.PPkGameUserMatchReq;
import ikxd.pkgame.PPkGameUserMatchType;
import ikxd.pkgame.RejectMatchInviteReq;
import ikxd.pkgame.TeammateInfo;
import ikxd.pkgame.User2V2MatchNotify;
import ikxd.pkgame.User2V2TeammateLeaveNotify;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.ihago.money.api.mpl.GetUserVitalityRupeeRes;
import net.ihago.money.api.mpl.GetVitalityRupeeReq;

import okhttp3.Call;

/**
 * An enum with one constant gives a process-wide singleton that the JVM creates once, with
 * thread-safe initialisation, and that every caller reaches as GameDataModel.instance.
 */
public enum GameDataModel {
    instance;

    /**
     * Holds the last win-streak payload decoded by mGameResultNotify. It stays null until the
     * first kPKWinStreakPush arrives, and each later push replaces it.
     */
    private PKWinStreakPush mWinStreakData;

    public PKWinStreakPush getWinStreakData(){
        return mWinStreakData;
    }

    /**
     * Lets callers overwrite or clear the cached win-streak payload. The push handler writes the
     * same field directly, so whichever write happens last wins.
     */
    public void setmWinStreakData(PKWinStreakPush winStreakData){
        mWinStreakData = winStreakData;
    }

    /**
     * Heartbeat interval in seconds, used when the server reports an interval of zero or less.
     */
    private final static long DEFAULT_MATCH_BEATTIME = 3;

    /**
     * Heartbeat interval in seconds, taken from the match response. It is volatile because the
     * proto callback writes it and the beat runnable reads it on the task executor each time it
     * reschedules.
     */
    private volatile long mBeatTime = DEFAULT_MATCH_BEATTIME;
    /**
     * Values of exist_uid in the heartbeat response. Only NOT_HAVE_UID is tested, and it makes
     * listeners receive status 7.
     */
    private static final long HAVE_UID = 1;
    private static final long NOT_HAVE_UID = 2;


    /**
     * Header codes of a match response that are turned into listener statuses: 1001→4, 1010→5,
     * 1011→6, 1013→8, 1014→9, 1015→10.
     */
    public static final int GAME_NOT_HAVE = 1001;
    public static final int GAME_MAINTAIN = 1010;
    public static final int GAME_FULL = 1011;
    public static final int GAME_MPL_ID_INVALID = 1013;
    public static final int GAME_MPL_POWER_LOW = 1014;
    public static final int GAME_MPL_MONEY_LOW = 1015;

    /**
     * Header code a match response must carry, together with the expected uri and a non-null body,
     * to count as accepted.
     */
    public static final int REQ_SUCCESS = 0;
    private static final int MAX_RETRY_TIME = 3;


    private static final String GAME_EXPRESS_REQ = "emoji/list";

    private static final String DEV_DOMAIN = "game-svr-test.example";


    private static final String TAG = "GameDataModel";

    /**
     * Match listeners. A ConcurrentLinkedQueue has weakly consistent iterators, so a listener can
     * be added or removed while a notify loop is iterating without a
     * ConcurrentModificationException.
     */
    ConcurrentLinkedQueue<GameMatchListener> mGameMatchListener = new ConcurrentLinkedQueue<>();



    /**
     * Ignores null and listeners already queued, so each listener is called at most once per
     * event. The null check on the field recreates the queue if it was cleared.
     */
    public void addGameMatchListener(GameMatchListener listener) {
        if (mGameMatchListener == null) {
            mGameMatchListener = new ConcurrentLinkedQueue<>();
        }
        if (listener != null && !mGameMatchListener.contains(listener))
            mGameMatchListener.add(listener);
    }

    /**
     * Removes one occurrence. Passing null does nothing, because
     * ConcurrentLinkedQueue.remove(null) returns false.
     */
    public void removeGameMatchListener(GameMatchListener listener) {
        if (mGameMatchListener != null) {
            mGameMatchListener.remove(listener);
        }
    }

    /**
     * IM PK listeners. Unlike most match callbacks, these are invoked directly on the thread that
     * delivers the proto notify, not posted to the main thread.
     */
    private ConcurrentLinkedQueue<IIMPKGameListener> mPKGameListener = new ConcurrentLinkedQueue<>();

    /**
     * Same rules as addGameMatchListener: null and duplicates are ignored.
     */
    public void addPKGameListener(IIMPKGameListener listener) {
        if (mPKGameListener == null) {
            mPKGameListener = new ConcurrentLinkedQueue<>();
        }
        if (listener != null && !mPKGameListener.contains(listener))
            mPKGameListener.add(listener);
    }

    public void removePKGameListener(IIMPKGameListener listener) {
        if (mPKGameListener != null) {
            mPKGameListener.remove(listener);
        }
    }


    /**
     * Game id the client is matching for. User and 2v2 match pushes whose game_id differs from it
     * are dropped, so it must be set through setMatchGameId before those pushes arrive.
     */
    private String mMatchGameId = "";
    /**
     * Overwritten with is_gold from every accepted match response.
     */
    private boolean isGoldGame = false;//当前游戏是否为金币房



    /**
     * Builds form parameters from the model and posts them. roomId, gameId and oppositeUid are
     * added only when their source is non-null, and ent_id is always added. For example, room "r1"
     * with no game or opponent info and entId 3 sends {roomId:"r1", ent_id:"3"}. Both callbacks
     * are empty, so the outcome is never seen.
     */
    public void postGameJoin(GameModel gameModel, int entId) {
        Map<String, String> param = new HashMap<>();
        if (gameModel.getRoomid() != null)
            param.put("roomId", gameModel.getRoomid());
        if (gameModel.getGameInfo() != null) {
            param.put("gameId", gameModel.getGameInfo().getGid());
            // Asks another module synchronously whether this game is an activity game. Only a
            // returned Boolean true adds the activity keys; null or any other type leaves them
            // out.
            Object isActivity = MsgDispatcher.getInstance().sendMessageSync(GameBaseMsgDef.CallOutSide.IS_ACTIVITY_SYNC, gameModel);
            if (isActivity instanceof Boolean && (Boolean) isActivity) {
                param.put("isActivity", "true");
                Object activityId = MsgDispatcher.getInstance().sendMessageSync(GameBaseMsgDef.CallOutSide.GET_ACTIVITY_ID_SYNC, gameModel);
                // The activity-id message must return a String or null. Any other type would make
                // this cast throw inside the caller's thread.
                param.put("activityMethodUri", (String) activityId);
            }
        }
        if (gameModel.getOtherInfo() != null)
            param.put("oppositeUid", String.valueOf(gameModel.getOtherInfo().getUid()));

        param.put("ent_id", String.valueOf(entId));

        HttpUtil.httpReq(UriProvider.GAME_JOIN_POST, param, 2, new INetRespCallback<Object>() {
            @Override
            public void onResponse(String url, BaseResponseBean<Object> response, int id) {

            }

            @Override
            public void onError(Call call, Exception exc, int id) {

            }
        });
    }

    /**
     * Same optional keys as postGameJoin, but without ent_id or activity lookup. The response is
     * ignored.
     */
    public void postGameMatch(GameModel gameModel) {
        Map<String, String> param = new HashMap<>();
        if (gameModel.getRoomid() != null)
            param.put("roomId", gameModel.getRoomid());
        if (gameModel.getGameInfo() != null)
            param.put("gameId", gameModel.getGameInfo().getGid());
        if (gameModel.getOtherInfo() != null)
            param.put("oppositeUid", String.valueOf(gameModel.getOtherInfo().getUid()));

        HttpUtil.httpReq(UriProvider.GAME_MATCH_POST, param, 2, new INetRespCallback<Object>() {
            @Override
            public void onResponse(String url, BaseResponseBean<Object> response, int id) {
            }

            @Override
            public void onError(Call call, Exception exc, int id) {
            }
        });
    }

    /**
     * Flattens the model for the overload below. A missing game info becomes a null gid and a
     * missing opponent becomes uid 0, and the overload then omits both keys.
     */
    public void postGameForceExit(GameModel gameModel, int entId) {
        postGameForceExit(gameModel.getRoomid(),
                gameModel.getGameInfo() != null ? gameModel.getGameInfo().getGid() : null,
                gameModel.getOtherInfo() != null ? gameModel.getOtherInfo().getUid() : 0, entId);
    }

    /**
     * Each key is optional: roomId is skipped when null, gameId when empty, and oppositeUid unless
     * uid > 0. For example, ("r1", "", 0, 2) sends only roomId and ent_id="2".
     */
    public void postGameForceExit(String roomId, String gid, long uid, int entId) {
        Map<String, String> param = new HashMap<>();
        if (roomId != null)
            param.put("roomId", roomId);
        if (StringUtils.isNotEmpty(gid))
            param.put("gameId", gid);
        if (uid > 0)
            param.put("oppositeUid", String.valueOf(uid));

        param.put("ent_id", String.valueOf(entId));

        HttpUtil.httpReq(UriProvider.GAME_FORCEEXIT_POST, param, 2, new INetRespCallback<Object>() {
            @Override
            public void onResponse(String url, BaseResponseBean<Object> response, int id) {
                // Success only writes a log line at info level. Failure always logs an error, and
                // neither case retries.
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "report game force exit:%s", url);
                }
            }

            @Override
            public void onError(Call call, Exception exc, int id) {
                MLog.error(TAG, "report game force exit fail");
            }
        });
    }

    /**
     * Same parameters as postGameJoin minus the activity lookup. The request is fire-and-forget.
     */
    public void postGameLeave(GameModel gameModel, int entId) {
        Map<String, String> param = new HashMap<>();
        if (gameModel.getRoomid() != null)
            param.put("roomId", gameModel.getRoomid());
        if (gameModel.getGameInfo() != null) {
            param.put("gameId", gameModel.getGameInfo().getGid());
        }
        if (gameModel.getOtherInfo() != null)
            param.put("oppositeUid", String.valueOf(gameModel.getOtherInfo().getUid()));

        param.put("ent_id", String.valueOf(entId));

        HttpUtil.httpReq(UriProvider.GAME_LEAVE_POST, param, 2, new INetRespCallback<Object>() {
            @Override
            public void onResponse(String url, BaseResponseBean<Object> response, int id) {

            }

            @Override
            public void onError(Call call, Exception exc, int id) {

            }
        });
    }

    /**
     * Same request as the GameModel overload, with fields read from a GamePlayContext instead.
     */
    public void postGameLeave(GamePlayContext context, int entId) {
        Map<String, String> param = new HashMap<>();
        if (context.getRoomId() != null)
            param.put("roomId", context.getRoomId());
        if (context.getGameInfo() != null) {
            param.put("gameId", context.getGameInfo().getGid());
        }
        if (context.getOtherUserInfo() != null)
            param.put("oppositeUid", String.valueOf(context.getOtherUserInfo().getUid()));

        param.put("ent_id", String.valueOf(entId));

        HttpUtil.httpReq(UriProvider.GAME_LEAVE_POST, param, 2, new INetRespCallback<Object>() {
            @Override
            public void onResponse(String url, BaseResponseBean<Object> response, int id) {

            }

            @Override
            public void onError(Call call, Exception exc, int id) {

            }
        });
    }


    /**
     * Unlike the other posts, this one tolerates a null model. roomId is put even when it is null,
     * because HashMap accepts null values. result is always sent. Errors are logged with the
     * exception text.
     */
    public void postGameResult(GameModel gameModel, String result) {
        Map<String, String> param = new HashMap<>();
        if (gameModel != null)
            param.put("roomId", gameModel.getRoomid());
        if (gameModel != null && gameModel.getGameInfo() != null) {
            param.put("gameId", gameModel.getGameInfo().getGid());
            Object isActivity = MsgDispatcher.getInstance().sendMessageSync(GameBaseMsgDef.CallOutSide.IS_ACTIVITY_SYNC, gameModel);
            if (isActivity instanceof Boolean && (Boolean) isActivity) {
                param.put("isActivity", "true");
                Object activityId = MsgDispatcher.getInstance().sendMessageSync(GameBaseMsgDef.CallOutSide.GET_ACTIVITY_ID_SYNC, gameModel);
                param.put("activityMethodUri", (String) activityId);
            }
        }

        param.put("result", result);

        HttpUtil.httpReq(UriProvider.GAME_RESULT_POST, param, 2, new INetRespCallback<Object>() {
            @Override
            public void onResponse(String url, BaseResponseBean<Object> response, int id) {

            }

            @Override
            public void onError(Call call, Exception exc, int id) {
                MLog.error(TAG, "postGameResult error " + exc.toString());
            }
        });
    }

    /**
     * Static per-game-id lose counts, written by putGame_lose_count. gameMatchReq reads them into
     * game_defeat_count. This is a plain HashMap, unlike the two maps below.
     */
    public static Map<String, Integer> game_lose_count = new HashMap<>();
    /**
     * Static concurrent maps keyed by string. ConcurrentHashMap rejects null keys and values, and
     * needs no extra locking for single operations from different threads.
     */
    public static Map<String, GamePlayCountBean> mGamePlayedMap = new ConcurrentHashMap<>();
    public static Map<String, ModePlayCountBean> mModePlayedMap = new ConcurrentHashMap<>();
    /**
     * Highest header seqid of an accepted match response. Responses with a smaller seqid are
     * treated as stale and dropped, while equal seqids are accepted.
     */
    private volatile long mCurrentMatchSeqID = 0;

    /**
     * Returns the live static map itself, so callers see and can change the counts gameMatchReq
     * uses.
     */
    public static Map<String, Integer> getGame_lose_count() {
        return game_lose_count;
    }

    /**
     * Replaces any earlier count for the same gid.
     */
    public static void putGame_lose_count(String gid, int count) {
        game_lose_count.put(gid, count);
    }

    /**
     * Delegates with an empty pkId, so the request carries no pk_id.
     */
    public void gameMatchReq(final UserInfoKS user, final GameInfo gameInfo, final int sex, final GameMatchContext extend) {
        gameMatchReq(user, gameInfo, sex, "", extend);
    }

    /**
     * 30日召回-旧用户回归-INVITE-AB测，旧用户需要被召回邀请
     */
    private boolean needAiInvite30OldUser() {
        // The recall path applies only in test group B; every other group returns false at once.
        final boolean needAiInvite = NAB.B.equals(NewABDefine.HAGO_ANDROID_30OLD_AI_INVITE_1029.getTest());
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "needAiInvite30OldUser needAiInvite: %s AB: %s", needAiInvite, NewABDefine.HAGO_ANDROID_30OLD_AI_INVITE_1029.getTest());
        }

        if (!needAiInvite) {
            return false;
        }
        // An unknown register time (zero or negative) opts the user out.
        final long registerTime = AccountUtil.getRegisterTime();
        if (registerTime <= 0) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "needAiInvite30OldUser registerTime <= 0");
            }
            return false;
        }

        //注册满30天，才要参与
        long registerDay = registerTime / (1000 * 60 * 60 * 24L);
        // Integer division turns epoch milliseconds into whole epoch days. For example,
        // registration on day 100 and now on day 131 gives 31 ≥ 30 and continues; day 115 gives 15
        // and returns false.
        long nowDay = System.currentTimeMillis() / (1000 * 60 * 60 * 24L);
        if (nowDay - registerDay < 30) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "needAiInvite30OldUser nowDay - registerDay < 30  %s  %s", registerDay, nowDay);
            }
            return false;
        }

        //先判断召回过没
        String need_ai_invite_key = "need_ai_invite_" + "uid" + "_" + AccountUtil.getUid();
        String dateStr = GameFlagStore.getFlagValue(need_ai_invite_key);
        if (FP.empty(dateStr)) {
            dateStr = DateFormatUtils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
            GameFlagStore.putFlagValue(need_ai_invite_key, dateStr);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "needAiInvite30OldUser updateOld30MatchAI : %s", dateStr);
            }
            return true;
        }

        String getDate = dateStr;
        // On later calls, the result is true only when the saved date equals today's local date.
        // The recall therefore covers every match on the first qualifying day and none afterwards,
        // because the saved date is never updated again.
        String currDatestr = DateFormatUtils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "needAiInvite30OldUser getDate: %s  dateStr: %s", getDate, currDatestr);
        }
        return StringUtils.equalsIgnoreCase(currDatestr, getDate);
    }

    /**
     * Validates input, collects location, AI and payload options from extend, builds a
     * PPkGameUserMatchReq and sends it. The timeout timer is armed first. The response either
     * turns an error code into a listener status or records the heartbeat interval and starts
     * heartbeats. A match itself arrives later as a push handled by PkGameNotify.
     */
    public void gameMatchReq(final UserInfoKS user, final GameInfo gameInfo, int sex, String pkId, final GameMatchContext extend) {
        // A missing game info or user, or an empty avatar or nick, aborts before any timer starts,
        // so listeners get no status for this attempt.
        if (gameInfo == null || user == null || StringUtils.isEmpty(user.getAvatar()) || StringUtils.isEmpty(user.getNick())) {
            MLog.error(TAG, "game match req error,gameinfo:%s,user:%s", gameInfo, user);
            return;
        }

        // Coordinates stay 0.0 without a location fix and are later sent only when non-zero.
        double latitude = 0.0, longitude = 0.0;
        if (LocationHelper.getLocationInfo(true) != null) {
            LocationInfo locationInfo = LocationHelper.getLocationInfo(true);
            latitude = locationInfo.getLatitude();
            longitude = locationInfo.getLongitude();
        }

        boolean isFirstPlay = false;
        long aiUid = 0;
        String mplId = "";
        GameInfoModule infoModule = KvoModuleManager.getModule(GameInfoModule.class);
        if (infoModule != null) {
            // isFirstPlay stays false when the module is missing, because the game is then treated
            // as already played.
            isFirstPlay = !infoModule.hasGamePlayed(gameInfo.getGid());
        }
        boolean match_ai = false;
        // The extend values are unboxed by cast. isMatchAi must be a Boolean, matchTargetUid a
        // Long (an Integer would throw) and matchAiSex an Integer.
        if (extend != null && extend.getExtendValue("isMatchAi", false) != null) {
            match_ai = (boolean) extend.getExtendValue("isMatchAi", false);
        }
        if (extend != null && extend.getExtendValue("matchTargetUid", 0L) != null) {
            long targetUid = (long) extend.getExtendValue("matchTargetUid", 0L);
            // aiUid and the sex override apply only when isMatchAi was true. Forcing match_ai
            // later because of hasPlayGoldGame does not set them.
            if (match_ai && targetUid > 0) {
                aiUid = targetUid;
            }
        }

        if (extend != null && extend.getExtendValue("matchAiSex", 0) != null) {
            int aiSex = (int) extend.getExtendValue("matchAiSex", 0);
            if (match_ai && aiSex > 0)
                sex = aiSex;
        }

        if (extend != null && extend.getExtendValue("matchAiSex", 0) != null) {
            mplId = String.valueOf(extend.getExtendValue("mpl_id", ""));
        }
        // Defaults to true. Only an explicit Boolean false forces AI matching; a missing or
        // non-Boolean value keeps the default.
        boolean hasPlayGoldGame = true;
        if (extend != null) {
            Object value = extend.getExtendValue("hasPlayGoldGame", true);
            if (value instanceof Boolean) {
                hasPlayGoldGame = (Boolean) value;
            }
        }
        if (!hasPlayGoldGame) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "never play gold game, match ai!");
            }
            match_ai = true;
        }

        // Reads the game-coin balance from the coins service and sends it as gold_balance.
        ICoinsService coinsService =
                ServiceManagerProxy.getServiceManager().getService(ICoinsService.class);
        long coinBalance = coinsService.coinStateData().gameCoinCount;//金币场余额

        // This call can write the recall date to GameFlagStore on its first eligible run, so each
        // request calls it exactly once. Its result also feeds is_new_user.
        boolean need30OldMatchAi = needAiInvite30OldUser();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "need30OldMatchAi: %s", need30OldMatchAi);
        }
        // Shows a toast only in debuggable builds.
        if (need30OldMatchAi && RuntimeContext.sIsDebuggable) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, "need30OldMatchAi", Toast.LENGTH_LONG);
        }
        // Number of gold-mode plays for this game id, sent as gold_times.
        final long playGoldTimes = KvoModuleManager.getModule(GameInfoModule.class).getPlayGoldTimes(gameInfo.gid);
        // is_new_user is true for users registered today or picked by the 30-day recall.
        // target_sex is the possibly overridden sex, and game_ver is parsed from the module
        // version string.
        PPkGameUserMatchReq.Builder reqBuilder = new PPkGameUserMatchReq.Builder().game_id(gameInfo.getGid()).
                avatar_url(user.getAvatar()).nick(user.getNick() == null ? "" : user.getNick())
                .is_first_play(isFirstPlay)
                .type((long) PPkGameUserMatchType.k_pkgame_user_match_type_normal.getValue())
                .age((long) DateUtils.getAge(user.getBirthday()))
                .sex((long) user.getSex()).is_new_user(AccountUtil.isTodayRegister() || need30OldMatchAi)
                .match_ai(match_ai).ai_uid((long) aiUid)
                .target_sex((long) sex)
                .game_ver(StringUtils.parseLong(gameInfo.getModulerVer()))
                .is_gold(gameInfo.isGoldMode())
                .gold_balance(coinBalance)//金币场余额
                .gold_times(playGoldTimes)//金币场游戏次数
                .birthday(user.getBirthday() == null ? "" : user.getBirthday())
                .client_random(false);

        // Each coordinate is set only when non-zero, so the field stays unset in the proto without
        // a fix.
        if (latitude != 0) {
            reqBuilder.latitude((float) latitude);
        }
        if (longitude != 0) {
            reqBuilder.longitude((float) longitude);
        }
        // pk_id is attached only for non-empty ids; the four-argument overload passes "".
        if (StringUtils.isNotEmpty(pkId)) {
            reqBuilder.pk_id(pkId);
        }
        // A non-empty mplId becomes a JSON object with src "mlp" and id set to mplId. Otherwise
        // the js_paylod string from extend is used, and with no extend the source stays "".
        String js_paylod = "";
        if (!TextUtils.isEmpty(mplId)) {
            JsonStringBuilder jsonBuilder = JsonStringBuilder.newBuilder();
            jsonBuilder.put("src", "mlp")   // mpl匹配
                    .put("id", mplId);
            js_paylod = jsonBuilder.buildJson();
        } else if (TextUtils.isEmpty(js_paylod) && extend != null) {
            js_paylod = extend.getExtendValue("js_paylod", "").toString();
        }
        reqBuilder.source(js_paylod);


        // game_defeat_count is set only when a lose count was recorded for this game id.
        if (game_lose_count.get(gameInfo.getGid()) != null) {
            reqBuilder.game_defeat_count(game_lose_count.get(gameInfo.getGid()).longValue());
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "start game match,is new user:%b, uid:%d, isGoldGame:%b", AccountUtil.isTodayRegister(), AccountUtil.getUid(), gameInfo.isGoldMode());
        }
        PPkGameUserMatchReq req = reqBuilder.build();
        // The header's seqid identifies this request; the response's seqid is compared with
        // mCurrentMatchSeqID to discard stale replies.
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "gameMatchReq seqid=%s", header.seqid);
        }
        IKXDPkGameProto pro = new IKXDPkGameProto.Builder().header(header).
                uri(IKXDPKGameUri.kUriIKXDPkGameUserMatchReq).user_match_req(req).build();
        // The timeout timer is armed before sending, so it covers the whole wait. A null response
        // does not stop it, so it later fires and reports MATCH_BEAT_TIME_OUT to listeners.
        startGameMatchConsumeBeat();
        ProtoManager.getInstance().send(pro, new IProtoCallback<IKXDPkGameProto>() {
            @Override
            public void onResponse(@Nullable IKXDPkGameProto pro) {
                // Cost time is measured from the shared MetricState.startTime, which is reset to 0
                // after each report. Without a fresh start, a later report sends cost 0.
                long costTime = 0;
                if (MetricState.startTime > 0) {
                    costTime = SystemClock.elapsedRealtime() - MetricState.startTime;
                }
                MetricState.startTime = 0;
                // A null response is the timeout case. Only the metric is reported, and the
                // timeout timer keeps running.
                if (pro == null) {//请求超时
                    MetricReporter.report("pkGame/kUriIKXDPkGameUserMatchReq", costTime, "10009");
                    return;
                }

                // Any non-null reply ends the timeout wait, whether it succeeded or not.
                stopGameMatchConsumeBeat();

                Header header = pro.header;
                // Drops replies from older requests so that a late answer cannot restart
                // heartbeats or override newer state.
                if (header.seqid < mCurrentMatchSeqID) {
                    MetricReporter.report("pkGame/kUriIKXDPkGameUserMatchReq", costTime, "10008");
                    return;
                }
                mCurrentMatchSeqID = header.seqid;//更新最新的seqid
                // Known error codes are reported to listeners. Any other failure only records
                // metric "99999".
                if (header.code == GAME_NOT_HAVE
                        || header.code == GAME_MAINTAIN
                        || header.code == GAME_FULL
                        || header.code == GAME_MPL_ID_INVALID
                        || header.code == GAME_MPL_POWER_LOW
                        || header.code == GAME_MPL_MONEY_LOW) {
                    if (mGameMatchListener != null) {
                        //服务端错误码转换为匹配状态
                        int status = 6;
                        // Status defaults to 6. The two chains are independent, so for example
                        // code 1014 leaves the first chain at 6 and the second sets 9.
                        if (header.code == GAME_NOT_HAVE) {
                            status = 4;
                        } else if (header.code == GAME_MAINTAIN) {
                            status = 5;
                        } else if (header.code == GAME_FULL) {
                            status = 6;
                        }
                        if (header.code == GAME_MPL_ID_INVALID) {
                            status = 8;
                        } else if (header.code == GAME_MPL_POWER_LOW) {
                            status = 9;
                        } else if (header.code == GAME_MPL_MONEY_LOW) {
                            status = 10;
                        }
                        // Listeners here are called synchronously on the callback thread, not
                        // posted to the main thread.
                        MetricReporter.report("pkGame/kUriIKXDPkGameUserMatchReq", costTime, MetricState.statusName(status));
                        for (final GameMatchListener listener : mGameMatchListener) {
                            listener.onMatchStatus(status);
                        }
                    }
                } else {
                    // Acceptance requires the response uri, code 0 and a non-null body.
                    if (pro.uri == IKXDPKGameUri.kUriIKXDPkGameUserMatchRes && header.code == REQ_SUCCESS
                            && pro.user_match_res != null) {
                        isGoldGame = pro.user_match_res.is_gold;
                        // For example, a server value of 0 or -1 falls back to 3 seconds, while 5
                        // gives beats every 5000 ms.
                        mBeatTime = pro.user_match_res.heartbeat_interval_seconds;
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(TAG, "kUriIKXDPkGameUserMatchRes beatTime:" + mBeatTime);
                        }
                        if (mBeatTime <= 0) {
                            mBeatTime = DEFAULT_MATCH_BEATTIME;
                        }
                        MetricReporter.report("pkGame/kUriIKXDPkGameUserMatchReq", costTime, "0");
                        // Restarts the metric clock, so a later match-notify metric measures the
                        // wait from this accepted response.
                        MetricState.startTime = SystemClock.elapsedRealtime();
                        startGameMatchBeat();
                    } else {
                        MetricReporter.report("pkGame/kUriIKXDPkGameUserMatchReq", costTime, "99999");
                    }
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean timeout) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "gameMatchReq retryWhenTimeout:");
                }
                return false;
            }

            @Override
            public boolean retryWhenError(boolean timeout, String reason, int code) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "gameMatchReq retryWhenError:");
                }
                return false;
            }
        });
    }

    /**
     * Removing before scheduling keeps at most one pending beat. The delay is mBeatTime seconds in
     * milliseconds, for example 3 → 3000.
     */
    private void startGameMatchBeat() {
        YYTaskExecutor.removeTask(mBeatTimer);
        YYTaskExecutor.execute(mBeatTimer, mBeatTime * 1000);
    }

    /**
     * Cancels only the pending beat. A heartbeat request already sent still gets its callback.
     */
    public void stopGameMatchBeat() {
        YYTaskExecutor.removeTask(mBeatTimer);
    }

    /**
     * Reschedules itself before sending, so beats repeat every mBeatTime seconds until
     * stopGameMatchBeat removes the task.
     */
    private Runnable mBeatTimer = new Runnable() {
        @Override
        public void run() {
            // Debug logging only when the log level is not above debug.
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "matchbeat");
            }
            startGameMatchBeat();
            gameMatchHeartBeatReq();
        }
    };

    /**
     * Fires when no reply, invite or match push stopped it within the retry time. It stops
     * heartbeats, reports metric "10009" and sends MATCH_BEAT_TIME_OUT. Listeners are iterated
     * over a snapshot, so changes made inside callbacks do not affect this round.
     */
    Runnable mBeatConsumeTimer = new Runnable() {
        @Override
        public void run() {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "matchconsumebeat over~");
            }
            stopGameMatchBeat();
            long costTime = 0;
            if (MetricState.startTime > 0) {
                costTime = SystemClock.elapsedRealtime() - MetricState.startTime;
            }
            MetricState.startTime = 0;
            MetricReporter.report("pkGame/kUriIKXDPkGameUserMatchReq", costTime, "10009");
            if (mGameMatchListener != null) {
                final int status = MetricState.MATCH_BEAT_TIME_OUT;
                List<GameMatchListener> listeners = new ArrayList<>(mGameMatchListener);
                for (final GameMatchListener listener : listeners) {
                    listener.onMatchStatus(status);
                }
            }
        }
    };

    /**
     * Armed only when isMatchRetry is true. The delay is getMatchRetryTime seconds, for example
     * setting 8 → 8000 ms or setting 3 → 5000 ms.
     */
    private void startGameMatchConsumeBeat() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "startGameMatchConsumeBeat");
        }
        if (isMatchRetry()) {
            YYTaskExecutor.removeTask(mBeatConsumeTimer);
            YYTaskExecutor.execute(mBeatConsumeTimer, getMatchRetryTime() * 1000);
        }
    }

    /**
     * Called by a non-null match response, an invite push and both match pushes.
     */
    public void stopGameMatchConsumeBeat() {
        YYTaskExecutor.removeTask(mBeatConsumeTimer);
    }

    /**
     * Sends one heartbeat for a normal match. The only reply acted on is exist_uid ==
     * NOT_HAVE_UID; timeouts and errors are ignored without retry.
     */
    public void gameMatchHeartBeatReq() {
        PPkGameUserMatchHeartbeatReq req = new PPkGameUserMatchHeartbeatReq.Builder().type((long) PPkGameUserMatchType.k_pkgame_user_match_type_normal.getValue()).build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto pro = new IKXDPkGameProto.Builder().header(header).
                uri(IKXDPKGameUri.kUriIKXDPkGameUserMatchHeartbeatReq).user_match_heartbeat_req(req).build();
        ProtoManager.getInstance().send(pro, new IProtoCallback<IKXDPkGameProto>() {
            @Override
            public void onResponse(@Nullable IKXDPkGameProto pro) {
                if (pro != null) {
                    if (pro.uri == IKXDPKGameUri.kUriIKXDPkGameUserMatchHeartbeatRes) {
                        // Heartbeats are stopped before status 7 reaches listeners, synchronously
                        // on the callback thread, so no further beat follows the removal.
                        if (pro.user_match_heartbeat_res.exist_uid.longValue() == NOT_HAVE_UID) {
                            //心跳不到被踢掉，uid被回收了
                            stopGameMatchBeat();
                            for (final GameMatchListener listener : mGameMatchListener) {
                                listener.onMatchStatus(7);
                            }
                        }
                    }
                }

            }

            @Override
            public boolean retryWhenTimeout(boolean timeout) {
                return false;
            }

            @Override
            public boolean retryWhenError(boolean timeout, String reason, int code) {
                return false;
            }
        });
    }

    /**
     * A non-static inner class, so it reads the enclosing instance's listener queues and
     * mMatchGameId. serviceName must match the "ikxd_pkgame_d" channel for ProtoManager to route
     * these pushes here.
     */
    class PkGameNotify implements IProtoNotify<IKXDPkGameProto> {

        @Override
        public String serviceName() {
            return "ikxd_pkgame_d";
        }

        @Override
        public void onNotify(@NonNull IKXDPkGameProto proto) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "receive notify uri: " + proto.uri);
            }
            // Dispatches by uri; unlisted uris are ignored.
            switch (proto.uri) {
                case kUriMatchInviteNotify:
                    onMatchInviteNotify(proto);
                    break;
                case kUriAcceptMatchInviteNotify:
                case kUriCancelMatchInviteNotify:
                    onMatchAnswerNotify(proto);
                    break;
                case kUriIKXDPkGameUserMatchNotify:
                    onUserMatchNotify(proto);
                    break;
                case kUriUser2V2MatchNotify:
                    onUser2V2MatchNotify(proto);
                    break;
                case kUriIKXDPkGameImPkNotify:
                    onImPkNotify(proto);
                    break;
                case kUriIKXDPKGameImPkAcceptNotify:
                    onImPkAcceptNotify(proto);
                    break;
                case kUriIKXDPkGameImPkCancelNotify:
                    onImPkCancelNotify(proto);
                    break;
                case kUriUser2V2TeammateLeaveNotify://队友退出通知
                    onUser2V2TeammateLeaveNotify(proto);
                    break;
                default:
            }
        }

        /**
         * An invite push ends the timeout wait and is copied into a MatchPoolInviteNotifyRes. A
         * missing body is logged and dropped.
         */
        private void onMatchInviteNotify(IKXDPkGameProto proto) {
            final MatchInviteNotify notify = proto.match_invite_notify;
            if (notify == null) {
                MLog.error(TAG, "IKXDPKGameUri.kUriMatchInviteNotify null");
                return;
            }
            MLog.debug(TAG, "IKXDPKGameUri.kUriMatchInviteNotify, gameId: %s, inviter: %s, invitee: %s, inviterNick: %s",
                    notify.game_id, notify.inviter_uid, notify.invitee_uid, notify.inviter_nick);
            stopGameMatchConsumeBeat();

            MatchPoolInviteNotifyRes.Builder builder = new MatchPoolInviteNotifyRes.Builder();
            builder.setGameId(notify.game_id);
            builder.setGameVer(notify.game_ver);
            builder.setInviteId(notify.invite_id);
            builder.setInviteeUid(notify.invitee_uid);
            builder.setInviterUid(notify.inviter_uid);
            builder.setInviterNick(notify.inviter_nick);
            builder.setInviterSex(notify.inviter_sex);
            builder.setInviterAvatar(notify.inviter_avatar);
            final MatchPoolInviteNotifyRes res = builder.build();
            for (final GameMatchListener listener : mGameMatchListener) {
                // Each listener gets its own main-thread task, and all of them share the single
                // built res.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMatchPoolInvite(res);
                    }
                });
            }
        }

        /**
         * Accept pushes carry the invitee's profile with accepted=true. Cancel pushes carry only
         * the invite id with accepted=false. Either with a missing body is dropped.
         */
        private void onMatchAnswerNotify(IKXDPkGameProto proto) {
            MatchPoolAnswerNotifyRes.Builder builder = new MatchPoolAnswerNotifyRes.Builder();
            if (proto.uri == IKXDPKGameUri.kUriAcceptMatchInviteNotify) {
                AcceptMatchInviteNotify notify = proto.accept_match_invite_notify;
                if (notify == null) {
                    MLog.error(TAG, "IKXDPKGameUri.kUriAcceptMatchInviteNotify null");
                    return;
                }
                builder.setAccepted(true);
                builder.setInviteId(notify.invite_id);
                builder.setInviterUid(notify.inviter_uid);
                builder.setInviteeAvatar(notify.invitee_avatar);
                builder.setInviteeUid(notify.invitee_uid);
                builder.setInviteeNick(notify.invitee_nick);
                builder.setInviteeSex(notify.invitee_sex);
            } else {
                CancelMatchInviteNotify notify = proto.cancel_match_invite_notify;
                if (notify == null) {
                    MLog.error(TAG, "IKXDPKGameUri.kUriCancelMatchInviteNotify null");
                    return;
                }
                builder.setAccepted(false);
                builder.setInviteId(notify.invite_id);
            }
            final MatchPoolAnswerNotifyRes res = builder.build();
            for (final GameMatchListener listener : mGameMatchListener) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMatchPoolAnswer(res);
                    }
                });
            }
        }

        /**
         * Handles a 1v1 match result. A push for a game other than mMatchGameId reports metric
         * "10005" and returns with both timers still running.
         */
        private void onUserMatchNotify(IKXDPkGameProto proto) {
            PPkGameUserMatchNotify matchNotify = proto.user_match_notify;
            if (matchNotify == null) {
                MLog.warn(TAG, "kUriIKXDPkGameUserMatchNotify fail, notify is null");
                return;
            }

            if (!StringUtils.equal(matchNotify.game_id, mMatchGameId)) {
                MLog.warn(TAG, "kUriIKXDPkGameUserMatchNotify fail, game not match: " + matchNotify.game_id);
                long costTime = 0;
                if (MetricState.startTime > 0) {
                    costTime = SystemClock.elapsedRealtime() - MetricState.startTime;
                }
                MetricState.startTime = 0;
                MetricReporter.report("pkGame/kUriIKXDPkGameUserMatchNotify", costTime, "10005");
                return;
            }

            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "kUriIKXDPkGameUserMatchNotify:othernickname %s %s", matchNotify.nick, matchNotify.uid);
            }
            // Ends matching on the client side: the cancel request is sent and both timers are
            // stopped before listeners hear of the match, so no timeout or kick status follows it.
            gameMatchCancelReq(1);
            stopGameMatchBeat();
            stopGameMatchConsumeBeat();
            PkGameResource.Builder resbuilder = PkGameResource.newBuilder();
            // The token is the byte form of roomId in the platform default charset, unlike the IM
            // accept path, which copies resource.token.
            resbuilder.roomid(matchNotify.resource.roomId).token(matchNotify.resource.roomId.getBytes()).url(matchNotify.resource.url);
            final GameMatchNotifyRes.Builder builder = GameMatchNotifyRes.newBuilder();
            builder.ai(matchNotify.ai).avatar_url(matchNotify.avatar_url)
                    .game_id(matchNotify.game_id).nick(matchNotify.nick).resource(resbuilder.build())
                    .sex(matchNotify.sex).tips(matchNotify.tips).uid(matchNotify.uid)
                    .matchTips(matchNotify.matchTips).matchRule(matchNotify.match_rule).isGoldGame(matchNotify.is_gold);
            if (!StringUtils.isEmpty(matchNotify.recom_reason)) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("ImRecommendGameInfoManager", "RecomReason()=%s, ReasonType=%d, isGoldGame:%b", matchNotify.recom_reason, matchNotify.reason_type,
                            matchNotify.is_gold);
                }
                // The match reason is stored only when it is non-empty; otherwise the previously
                // stored reason remains.
                ImRecommendGameInfoManager.INSTANCE.setMatchReason(matchNotify.recom_reason);
            }

            // build() runs inside each main-thread task, so every listener receives its own object
            // built from the shared builder.
            for (final GameMatchListener listener : mGameMatchListener) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGameMatch(builder.build());
                    }
                });
            }
        }

        /**
         * Handles a 2v2 match result with the same game-id check and the same cancel/timer
         * shutdown as the 1v1 handler, but without a warning log on mismatch.
         */
        private void onUser2V2MatchNotify(IKXDPkGameProto proto) {
            final User2V2MatchNotify matchNotify = proto.user_2V2_match_notify;
            if (matchNotify == null) {
                MLog.error(TAG, "kUriUser2V2MatchNotify matchNotify is null");
                return;
            }

            if (!StringUtils.equal(matchNotify.game_id, mMatchGameId)) {
                long costTime = 0;
                if (MetricState.startTime > 0) {
                    costTime = SystemClock.elapsedRealtime() - MetricState.startTime;
                }
                MetricState.startTime = 0;
                MetricReporter.report("pkGame/kUriIKXDPkGameUserMatchNotify", costTime, "10005");
                return;
            }

            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "收到2v2游戏匹配成功通知");
            }
            gameMatchCancelReq(1);
            stopGameMatchBeat();
            stopGameMatchConsumeBeat();
            PkGameResource.Builder resbuilder = PkGameResource.newBuilder();
            resbuilder.roomid(matchNotify.resource.roomId).token(matchNotify.resource.roomId.getBytes()).url(matchNotify.resource.url);

            GameMatch2v2NotifyRes.Builder gameBuilder = GameMatch2v2NotifyRes.newBuilder();
            gameBuilder.setGameId2(matchNotify.game_id).setMatchTips2(matchNotify.matchTips).setResource2(resbuilder.build());
            // LinkedHashMaps keep the server's player order, keyed by uid, with user info merged
            // through the user module cache. If the current uid is in blue, blue is my team;
            // otherwise red is, even when the uid appears in neither.
            LinkedHashMap<Long, UserInfoKS> blue = new LinkedHashMap<>();
            LinkedHashMap<Long, UserInfoKS> red = new LinkedHashMap<>();
            UserInfoModule userInfoModule = KvoModuleManager.getModule(UserInfoModule.class);
            for (TeammateInfo value : matchNotify.blue) {
                UserInfoKS userInfo = new UserInfoKS();
                userInfo.update(value);
                userInfo = userInfoModule.updateUserInfoIfNotExist(userInfo);
                blue.put(value.uid, userInfo);
            }
            for (TeammateInfo value : matchNotify.red) {
                UserInfoKS userInfo = new UserInfoKS();
                userInfo.update(value);
                userInfo = userInfoModule.updateUserInfoIfNotExist(userInfo);
                red.put(value.uid, userInfo);
            }
            //自己所在的队伍作为我方
            if (blue.containsKey(AccountUtil.getUid())) {
                gameBuilder.setMyTeamMap2(blue);
                gameBuilder.setOtherTeamMap2(red);
            } else {
                gameBuilder.setOtherTeamMap2(blue);
                gameBuilder.setMyTeamMap2(red);
            }

            // Only listeners that also implement MatchPoolListener2v2 receive the 2v2 result; the
            // others are skipped.
            for (final GameMatchListener listener : mGameMatchListener) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener instanceof MatchPoolListener2v2) {
                            ((MatchPoolListener2v2) listener).onGameMatch2v2Notify(gameBuilder.build());
                        }
                    }
                });
            }
        }

        /**
         * Forwards an IM PK invitation, including the header code so listeners can see server
         * errors. Listeners run synchronously on the notify thread.
         */
        private void onImPkNotify(IKXDPkGameProto proto) {
            Header header = proto.header;
            PPkGameImPkNotify notify = proto.im_pk_notify;
            final IMGamePkNotifyBean bean = IMGamePkNotifyBean.newBuilder().from_type(notify.from_type).game_id(notify.game_id).pk_id(notify.pk_id)
                    .source_uid(notify.source_uid).code(header.code).build();
            for (final IIMPKGameListener listener : mPKGameListener) {
                listener.onPKGameNotify(bean);
            }
        }

        /**
         * The resource token is copied from resource.token bytes, and refuse_type is narrowed to
         * int before listeners receive the bean.
         */
        private void onImPkAcceptNotify(IKXDPkGameProto proto) {
            Header header = proto.header;
            PPkGameImPkAcceptNotify notify = proto.im_pk_accept_notify;
            PkGameResource bean = PkGameResource.newBuilder().roomid(notify.resource.roomId).token(notify.resource.token.toByteArray()).url(notify.resource.url)
                    .payload(notify.resource.info_payload).build();
            final IMGamePkAcceptNotifyBean pbean = IMGamePkAcceptNotifyBean.newBuilder().from_type(notify.from_type).accept(notify.accept).pk_id(notify.pk_id)
                    .accept_uid(notify.accept_uid).gameid(notify.gameid).refuse_type(notify.refuse_type.intValue()).resource(bean)
                    .isGoldGame(notify.is_gold)
                    .code(header.code).build();
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "kUriIKXDPKGameImPkAcceptNotify,isGoldGame:%b", notify.is_gold);
            }

            for (final IIMPKGameListener listener : mPKGameListener) {
                listener.onPKGameAccptNotify(pbean);
            }
        }

        /**
         * Passes only pk_id and the header code to IM PK listeners.
         */
        private void onImPkCancelNotify(IKXDPkGameProto proto) {
            Header header = proto.header;
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "kUriIKXDPkGameImPkCancelNotify");
            }
            PPkGameImPkCancelNotify notify = proto.im_pk_cancel_notify;
            final IMGamePkCancelNotifyBean bean = IMGamePkCancelNotifyBean.newBuilder().pk_id(notify.pk_id).code(header.code).build();
            for (final IIMPKGameListener listener : mPKGameListener) {
                listener.onPKGameCancelNotify(bean);
            }
        }

        /**
         * Forwards the leaving teammate's pk_id to the onMatchTips of MatchPoolListener2v2
         * listeners on the main thread.
         */
        private void onUser2V2TeammateLeaveNotify(final IKXDPkGameProto proto) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "kUriIKXDPkGameImPkCancelNotify");
            }
            final User2V2TeammateLeaveNotify notify = proto.user_2V2_teammate_leave_notify;
            for (final GameMatchListener listener : mGameMatchListener) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener instanceof MatchPoolListener2v2) {
                            ((MatchPoolListener2v2) listener).onMatchTips(notify.pk_id);
                        }
                    }
                });
            }
        }
    }

    /**
     * The single handler instance that registerGameNotify hands to ProtoManager.
     */
    PkGameNotify gameProtoNotify = new PkGameNotify();

    public void registerGameNotify() {
        ProtoManager.getInstance().registerNotify(gameProtoNotify);
    }

    /**
     * Fire-and-forget cancel for a normal match. The reply is ignored and it is never retried.
     * Both match-push handlers call it with trigger 1.
     */
    public void gameMatchCancelReq(@GameDef.Trigger long triggerEvent) {
        PPkGameUserMatchCancelReq req = new PPkGameUserMatchCancelReq.Builder()
                .type((long) PPkGameUserMatchType.k_pkgame_user_match_type_normal.getValue())
                .trigger_event(triggerEvent)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto pro = new IKXDPkGameProto.Builder().header(header).
                uri(IKXDPKGameUri.kUriIKXDPkGameCancelUserMatchReq).user_match_cancel_req(req).build();

        ProtoManager.getInstance().send(pro, new IProtoCallback<IKXDPkGameProto>() {
            @Override
            public void onResponse(@Nullable IKXDPkGameProto pro) {
            }

            @Override
            public boolean retryWhenTimeout(boolean timeout) {
                return false;
            }

            @Override
            public boolean retryWhenError(boolean timeout, String reason, int code) {
                return false;
            }
        });
    }

    /**
     * Asks the server whether a PK id is still valid. The answer is only logged; timeouts are
     * retried, errors are not.
     */
    public void checkGameImPkValid(String pkId) {
        PPKGameImPkCheckReq req = new PPKGameImPkCheckReq.Builder().pk_id(pkId).build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto pro = new IKXDPkGameProto.Builder().header(header).
                uri(IKXDPKGameUri.kUriIKXDPKGameImPkCheckReq).im_pk_check_req(req).build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "checkGameImPkValid==>seqid=%s", header.seqid);
        }
        ProtoManager.getInstance().send(pro, new IProtoCallback<IKXDPkGameProto>() {
            @Override
            public void onResponse(@Nullable IKXDPkGameProto pro) {
                if (pro != null) {
                    if (pro.uri == IKXDPKGameUri.kUriIKXDPKGameImPkCheckRes) {
                        PPKGameImPkCheckRes res = pro.im_pk_check_res;
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(TAG, "PPKGameImPkCheckRes " + res.b_valid);
                        }
                    }
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean timeout) {
                return true;
            }

            @Override
            public boolean retryWhenError(boolean timeout, String reason, int code) {
                return false;
            }
        });
    }

    //----------------------------------------金币游戏连胜提示协议----------------------------------
    public void registerGameResultNotify() {
        // Registers the win-streak push handler on the "ikxd_game" service.
        ProtoManager.getInstance().registerNotify(mGameResultNotify);
    }

    /**
     * Decodes only kPKWinStreakPush payloads. Decoding happens before the assignment, so a failure
     * is caught, logged, and leaves the previous mWinStreakData in place.
     */
    IProtoNotify mGameResultNotify = new IProtoNotify<PushProto>() {
        @Override
        public String serviceName() {
            return "ikxd_game";
        }

        @Override
        public void onNotify(@NonNull PushProto protoData) {
            try {
                if (protoData.uri == PushResultUri.kPKWinStreakPush) {
                    mWinStreakData = PKWinStreakPush.ADAPTER.decode(protoData.data);

                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "receive WinStreakPush data %s", mWinStreakData == null ? "null" : "win streak count " + mWinStreakData.win_streak_count);
                    }
                }
            } catch (Exception e) {
                MLog.error(TAG, e);
            }
        }
    };
    //------------------------------------金币游戏连胜提示协议------------------------------------


    public boolean isMatchRetry(){
        // Defaults to true when the setting flag is absent, so the timeout timer is armed unless
        // explicitly disabled.
        return SettingFlags.getBoolean("pkmatchgameretry",true);
    }

    public long getMatchRetryTime(){
        // Default 8 seconds, with a floor of 5: a setting of 2 gives 5, and 12 gives 12.
        long settingTime = SettingFlags.getIntValue("pkmatchgametime",8);
        return Math.max(5,settingTime);
    }

    public String getMatchGameId() {
        return mMatchGameId;
    }

    /**
     * Must be set before match pushes arrive, or the two match handlers drop them.
     */
    public void setMatchGameId(String matchGameId) {
        mMatchGameId = matchGameId;
    }

    /**
     * RPC for the user's reward limit in a game, sequenced by the current time in milliseconds. A
     * null response calls onError(-1), any other calls onResponse. The callback may be null, and
     * timeouts are retried.
     */
    public void getMplRewardLimit(String gid, final ICommonCallback<GetUserVitalityRupeeRes> callback) {
        GetVitalityRupeeReq req = new GetVitalityRupeeReq.Builder()
                .sequence(System.currentTimeMillis())
                .uid(AccountUtil.getUid())
                .game_id(gid)
                .build();
        ProtoManager.getInstance().sendRpc(req, new IProtoCallback<GetUserVitalityRupeeRes>() {
            @Override
            public void onResponse(@Nullable GetUserVitalityRupeeRes res) {
                if (res == null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "MPL getMplLimit GetUserVitalityRupeeRes null");
                    }
                    if (callback != null) {
                        callback.onError(-1);
                    }
                } else {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "MPL getMplLimit success = " + res.success + ", errorDesc=" + res.err_desc);
                    }
                    if (callback != null) {
                        callback.onResponse(res);
                    }
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean timeout) {
                return true;
            }

            @Override
            public boolean retryWhenError(boolean timeout, String reason, int code) {
                return false;
            }
        });
    }

    /**
     * Sends an AcceptMatchInviteReq with the invitee's profile and download need, or a
     * RejectMatchInviteReq with only the invite id. A null bean does nothing.
     */
    public void answerMatchPoolInvite(final MatchPoolInviteAnswerReq bean) {
        if (bean == null) {
            return;
        }

        MLog.debug(TAG, "answerMatchPoolInvite reqBean: " + bean);

        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto pro = null;
        if (bean.getAccept()) {
            AcceptMatchInviteReq req = new AcceptMatchInviteReq.Builder().invite_id(bean.getInviteId())
                    .game_id(bean.getGameId())
                    .game_ver(bean.getGameVer()).need_download(bean.getNeedDownload())
                    .invitee_uid(bean.getInviteeUid()).invitee_sex(bean.getInviteeSex())
                    .invitee_nick(bean.getInviteeNick()).invitee_avatar(bean.getInviteeAvatar()).build();
            pro = new IKXDPkGameProto.Builder().header(header).uri(IKXDPKGameUri.kUriAcceptMatchInviteReq)
                    .accept_match_invite_req(req).build();

        } else {
            RejectMatchInviteReq req = new RejectMatchInviteReq.Builder().invite_id(bean.getInviteId()).build();
            pro = new IKXDPkGameProto.Builder().header(header).uri(IKXDPKGameUri.kUriRejectMatchInviteReq)
                    .reject_match_invite_req(req).build();
        }

        ProtoManager.getInstance().send(pro, new IProtoCallback<IKXDPkGameProto>() {
            @Override
            public void onResponse(@Nullable IKXDPkGameProto pro) {
                // The expected reply uri depends on accept or reject. Any other uri, or a null
                // reply, is only logged as an error.
                IKXDPKGameUri successUri = bean.getAccept() ? IKXDPKGameUri.kUriAcceptMatchInviteRes :
                        IKXDPKGameUri.kUriRejectMatchInviteRes;
                if (pro == null || pro.uri != successUri) {
                    MLog.error(TAG, "answerMatchPoolInvite accept: " + bean.getAccept() + " response null");
                } else {
                    MLog.debug(TAG, "answerMatchPoolInvite accept: " + bean.getAccept() + " response success");
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean timeout) {
                return true;
            }

            @Override
            public boolean retryWhenError(boolean timeout, String reason, int code) {
                return false;
            }
        });
    }

    /**
     * Tells the server that the game for an invite has finished downloading. A reply counts as
     * success only with the matching uri and a non-null body, and the outcome is only logged.
     */
    public void answerMatchPoolDownloadFinish(final MatchPoolDownloadFinishReq bean) {
        if (bean == null) {
            return;
        }

        MLog.debug(TAG, "answerMatchPoolDownloadFinish reqBean: " + bean);

        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        GameDownloadFinishReq req = new GameDownloadFinishReq.Builder().invite_id(bean.getInviteId())
                .game_id(bean.getGameId()).game_ver(bean.getGameVer()).build();
        IKXDPkGameProto pro = new IKXDPkGameProto.Builder().header(header).uri(IKXDPKGameUri.kUriGameDownloadFinishReq)
                .game_download_finish_req(req).build();

        ProtoManager.getInstance().send(pro, new IProtoCallback<IKXDPkGameProto>() {
            @Override
            public void onResponse(@Nullable IKXDPkGameProto pro) {
                if (pro == null || pro.uri != IKXDPKGameUri.kUriGameDownloadFinishRes || pro.game_download_finish_res == null) {
                    MLog.error(TAG, "answerMatchPoolDownloadFinish response null");
                } else {
                    MLog.debug(TAG, "answerMatchPoolDownloadFinish response success");
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean timeout) {
                return true;
            }

            @Override
            public boolean retryWhenError(boolean timeout, String reason, int code) {
                return false;
            }
        });
    }

}

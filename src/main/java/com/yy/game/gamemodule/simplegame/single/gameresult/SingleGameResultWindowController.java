/*
 * Shows the single-game result window, uploads the finished game's record to the server and fills
 * the window with the returned scores and rank list. A result message stores the record, room id
 * and game info, then either pushes the window or only uploads, and starts the upload. While the
 * upload is pending, a progress dialog appears after 500 ms, and after 1500 ms a fallback parses
 * the local record instead. A lifecycle listener clears the stored state on preload and keeps the
 * play context for replay. Window callbacks handle leaving, replay, sharing and the rank page, and
 * detaching clears state and pending tasks.
 */
package com.yy.game.gamemodule.simplegame.single.gameresult;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.callback.OnProfileListCallback;
import com.yy.appbase.ui.dialog.ProgressDialog;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.gamemodule.simplegame.single.gameresult.ui.SingleGameResultWindow;
import com.yy.game.gamemodule.simplegame.single.model.SingleGameResultData;
import com.yy.game.gamemodule.simplegame.single.model.SingleGameResultRankItem;
import com.yy.game.msg.GameMessageController;
import com.yy.hiyo.game.GameBaseMsgDef;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameResultShareService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.singlegame.SingleGamePlayContext;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.share.base.ISharePage;
import com.yy.hiyo.share.base.ShareItemClickListener;
import com.yy.socialplatformbase.callback.IShareCallBack;
import com.yy.socialplatformbase.data.ShareData;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleGameResultWindowController extends DefaultController implements GameResultCallback, ISharePage {

    private static final String TAG = "SingleGameResultWindowController";
    /**
     * Scores shown in the window: the server response, or a score parsed from the local record
     * when the server fails or is slow; null until one of them arrives and again after
     * clearGameState.
     */
    private SingleGameResultData resultData;
    /**
     * Raw record from the last result or upload message; uploadRetryTask parses this field when
     * the server is slow.
     */
    private String gameResult;
    /**
     * Room id of the last result message, reused by later record uploads and the report events;
     * Bundle.getString gives null when the key is absent.
     */
    private String roomId = "";
    /**
     * Passed to the synchronous activity queries in uploadGameRecord.
     */
    private GameModel      gameModel;// 游戏模型的引用
    /**
     * Created on the first result message that shows a window and reused until clearGameState sets
     * it to null.
     */
    private SingleGameResultWindow         resultWindow;
    private GameInfo       gameInfo;
    /**
     * Set by onPlayGameFinish; onPlayAgainClick restarts the game only when it is set.
     */
    private SingleGamePlayContext playContext;
    /**
     * Flag of the last uploadGameRecord call, kept in a field because uploadRetryTask runs later
     * and cannot see that method's parameter.
     */
    private boolean isLoadingShown = false;
    /**
     * Set once parseGameResult shows a locally parsed score, so a later failing server reply does
     * not parse and show it again; reset on leave and on detach.
     */
    private boolean isResultShown = false;

    /**
     * The lifecycle listener is registered here, so preload and finish events reach this
     * controller from creation on.
     */
    public SingleGameResultWindowController(Environment environment) {
        super(environment);
        IGameCenterService gameCenterService = getServiceManager().getService(IGameCenterService.class);
        if (gameCenterService != null) {
            gameCenterService.registerGameLifecycle(gameLifecycle);
        }
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
    }

    @Override
    public Object handleMessageSync(Message msg) {
        if (msg.what == GameMessageController.MSG_SINGLE_GAME_RESULT) {
            if (msg.obj instanceof GameModel) {
                gameModel = (GameModel) msg.obj;
            }
            Bundle bundle = msg.getData();
            gameResult = bundle.getString("single_game_result");
            roomId = bundle.getString("single_game_room_id");
            String gameId = bundle.getString("single_game_id");
            IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
            // gameInfo feeds getCurrentGid, so the upload below uses the gid of the looked-up
            // game; an unknown id leaves the gid empty and the upload returns early.
            gameInfo = gameInfoService.getGameInfoByGid(gameId);

            // Bundle.getInt gives 0 when the key is absent, so the window is shown unless the
            // sender passes exactly 1.
            if (bundle.getInt("single_game_result_window_visibility") != 1) {
                if (resultWindow == null) {
                    resultWindow = new SingleGameResultWindow(mContext, this);
                    resultWindow.setSingleTop(false);
                    resultWindow.setTransparent(true);
                }
                mWindowMgr.pushWindow(resultWindow, false);
                // true makes the upload show progress, start the 1500 ms fallback and fill the
                // window, or leave the game at once if the gid or record is empty.
                uploadGameRecord(getCurrentGid(), gameResult, roomId, true);
            } else {
                // upload only, without showing the result window
                uploadGameRecord(getCurrentGid(), gameResult, roomId, false);
            }

            // For guests, play_game_count grows by one when play_game_time was never set, or lies
            // more than 24*60*60*1000 = 86,400,000 ms in the past; this method only reads
            // play_game_time.
            if(AccountUtil.isLoginByGuest()) {
                long lastTime = SettingFlags.getLongValue("play_game_time");
                if (lastTime <= 0) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "KEY_PLAY_GAME lastTime <= 0");
                    }
                    SettingFlags.increase("play_game_count");
                } else if (System.currentTimeMillis()-lastTime > 24*60*60*1000) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "KEY_PLAY_GAME >");
                    }
                    SettingFlags.increase("play_game_count");
                }
            }
        }

        // The result message still goes to the base handler after the local handling.
        return super.handleMessageSync(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Uploads a record without a window or progress, reusing the room id of the last result
        // message; the new record also replaces gameResult.
        if (msg.what == GameMessageController.MSG_UPLOAD_SINGLE_GAME_RECORD) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String gameId = bundle.getString("gameId");
                gameResult = bundle.getString("record");
                uploadGameRecord(gameId, gameResult, roomId, false);
            }
        }
    }

    @Override
    public boolean onWindowKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Every key event is consumed; back leaves only on ACTION_UP, so one press leaves once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                leaveGame();
            }
        }
        return true;
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
        mDeviceMgr.hideSysStatusBar();
        super.onWindowShown(window);
        // The show event is reported each time the window is shown, using the current room id and
        // gid.
        reportShowEvent();
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        // Clearing here makes the next result message build a fresh window, and the pending
        // progress and fallback tasks are removed so they cannot run after the window is gone.
        clearGameState();

        YYTaskExecutor.removeTask(progressTask);
        YYTaskExecutor.removeTask(uploadRetryTask);
        isResultShown = false;
        super.onWindowDetach(window);
    }

    @Override
    public void onExitClick() {
        leaveGame();
    }

    @Override
    public void onPlayAgainClick() {
        // Replay needs the game info from the result message and the play context from
        // onPlayGameFinish; without both the click does nothing. The stored game result is blanked
        // before restartGame.
        if (gameInfo != null && playContext != null) {
            playContext.setGameResult("");
            IGameCenterService service = getServiceManager().getService(IGameCenterService.class);
            service.restartGame(gameInfo, playContext);
            if (resultWindow != null) {
                mWindowMgr.popWindow(false, resultWindow);
            }
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                    .eventId("20024337")
                    .put("function_id", "play_again")
                    .put("gid", getCurrentGid())
                    .put("page_id", "2")
                    .put("token", getServiceManager().getService(IGameInfoService.class).getAlgorithmTokenUrlencode()));
        }
    }

    /**
     * Leaves playContext, roomId and gameModel untouched; only the fields tied to one result are
     * reset.
     */
    private void clearGameState() {
        gameResult = null;
        resultData = null;
        gameInfo = null;
        resultWindow = null;
    }

    /**
     * Empty string when there is no game info or its gid is null, which uploadGameRecord treats as
     * a missing game.
     */
    private String getCurrentGid() {
        return gameInfo != null && gameInfo.getGid() != null ? gameInfo.getGid() : "";

    }

    /**
     * Does nothing until both game info and a result exist; the share image is the game's share
     * background, else its icon, else an empty string.
     */
    public void shareTo(int channel) {
        if (gameInfo != null && resultData != null) {
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                    .eventId("20023801")
                    .put("function_id", "1")
                    .put("page_id", "5") // 固定为5
                    .put("gid", getCurrentGid())
                    .put("share_channel", getShareChannelCode(channel)));

            String gameImage = "";
            if (gameInfo.getSingleGameShareBgUrl() != null) {
                gameImage = gameInfo.getSingleGameShareBgUrl();
            } else {
                gameImage = gameInfo.getIconUrl() != null ? gameInfo.getIconUrl() : "";
            }
            getServiceManager().getService(IGameResultShareService.class)
                    .share(channel, gameInfo.getGid(), gameInfo.getGname(), gameImage, resultData.score, resultData.bestHistoryScore, resultData.bestDayScore,
                            new IShareCallBack() {
                                @Override
                                public void onShareSuccess(ShareData shareData) {
                                    if (MLog.isLogLevelBlowInfo()) {
                                        MLog.info(TAG, "onShareSuccess");
                                    }
                                }

                                @Override
                                public void onShareCanceled(ShareData shareData) {
                                    if (MLog.isLogLevelBlowInfo()) {
                                        MLog.info(TAG, "onShareCanceled");
                                    }
                                }

                                @Override
                                public void onShareError(ShareData shareData, Exception e) {
                                    MLog.error(TAG, "onShareError e = " + e.getMessage());
                                }
                            }, false);
        }
    }

    /**
     * Maps the share channel to a report code: 2→"3", 3→"4", 1→"2", 5→"1", 9→"6", and any other
     * channel, such as 7, to "5".
     */
    private String getShareChannelCode(int channel) {
        if (channel == 2) {
            return "3";
        } else if (channel == 3) {
            return "4";
        } else if (channel == 1) {
            return "2";
        } else if (channel == 5) {
            return "1";
        } else if (channel == 9) {
            return "6";
        } else {
            return "5";
        }
    }


    @Override
    public void onShareRecordClick() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20024337")
                .put("room_id", roomId)
                .put("function_id", "sharerecord_click")
                .put("gid", getCurrentGid())
                .put("page_id", "2")
                .put("token", getServiceManager().getService(IGameInfoService.class).getAlgorithmTokenUrlencode()));

        // Without the share service the click is only reported; picking an item in the dialog
        // calls shareTo with that item's channel.
        IIntlShareService shareService = getServiceManager().getService(IIntlShareService.class);
        if (shareService != null) {
            shareService.showShareBottomDialog(this, new ShareItemClickListener() {
                @Override
                public void onShareItemClick(int item) {
                    shareTo(item);
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onShareDialogDismiss();
                }
            });
        }
    }

    @Override
    public void onRankClick() {
        // Opens the rank page through a message whose obj is Boolean true, then reports the click
        // with an empty gid when no game info is set.
        Message msg = Message.obtain();
        msg.what = GameMessageController.MSG_OPEN_SINGLE_GAME_RANK;
        msg.obj = true;
        sendMessage(msg);
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20025737")
                .put("gid", gameInfo != null ? gameInfo.getGid() : "")
                .put("function_id", "rank_click")
                .put("page_id", "result_page"));
    }

    @Override
    public String getPageName() {
        return "single_game_result_page";
    }

    public void onShareDialogDismiss() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onShareDialogDismiss");
        }
    }

    /**
     * 结算上报
     */
    private void uploadGameRecord(final String gameId, final String record, String roomId, final boolean isLoadingShown) {
        // The isLoadingShown flag tells whether a result window waits for this upload; it decides
        // leaving on empty input, the progress dialog, the fallback timer and whether the window
        // gets filled.
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "[uploadGameRecordToServer] gameId: %s, record: %s", gameId, record);
        }
        // An empty gid or record sends no request; a waiting window is closed through leaveGame so
        // it does not stay open.
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(record)) {
            if (isLoadingShown) {
                leaveGame();
            }
            return;
        }
        if (TextUtils.isEmpty(roomId)) {
            roomId = "";
        }
        // Stored in the field for uploadRetryTask, which runs after this method has returned.
        this.isLoadingShown = isLoadingShown;
        // Progress appears at 500 ms and the local fallback runs at 1500 ms unless a reply removes
        // them first; for example, a reply at 800 ms finds the dialog shown, hides it and cancels
        // the fallback.
        if (isLoadingShown) {
            postShowProgress();
            YYTaskExecutor.postToMainThread(uploadRetryTask, 1500);
        }
        Map<String, String> params = new HashMap<>(6);
        params.put("result", record);
        params.put("gameId", gameId);
        params.put("isDay", "true");
        params.put("roomId", roomId);

        // Activity games add isActivity and the activity id from synchronous outside messages; a
        // reply that is not Boolean true counts as not an activity.
        Object isActivity = MsgDispatcher.getInstance().sendMessageSync(GameBaseMsgDef.CallOutSide.IS_ACTIVITY_SYNC, gameModel);
        if (isActivity instanceof Boolean && (Boolean) isActivity) {
            params.put("isActivity", "true");
            Object activityId = MsgDispatcher.getInstance().sendMessageSync(GameBaseMsgDef.CallOutSide.GET_ACTIVITY_ID_SYNC, gameModel);
            params.put("activityMethodUri", (String) activityId);
        }

        // Both reply handlers hide progress and cancel the fallback before doing anything else.
        HttpUtil.httpReq(UriProvider.getSingleGameResultUrl(), params, 2, new INetRespCallback<SingleGameResultData>() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                MLog.error(TAG, "uploadGameRecordToServer onError exception: %s", e.getMessage());
                if (RuntimeContext.sIsDebuggable) {
                    ToastUtils.showToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                }
                hideProgress();
                YYTaskExecutor.removeTask(uploadRetryTask);
                // If the fallback already showed a local score, the error adds nothing; otherwise
                // the local record is parsed now.
                if (!isResultShown) {
                    parseGameResult(record, isLoadingShown);
                }
            }

            @Override
            public void onResponse(String s, BaseResponseBean<SingleGameResultData> res, int requestId) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "[uploadGameRecordToServer] response: %s", s);
                }
                hideProgress();
                YYTaskExecutor.removeTask(uploadRetryTask);
                if (res == null || !res.isSuccess() || res.data == null) {
                    if (RuntimeContext.sIsDebuggable) {
                        ToastUtils.showToast(mContext, StringUtils.formatWitUSLocal("something error,please contact developer, error message: %s", s), Toast.LENGTH_SHORT);
                    }
                    if (!isResultShown) {
                        parseGameResult(record, isLoadingShown);
                    }
                } else {
                    // The gid is copied onto the server data from the request.
                    res.data.gameId = gameId;
                    if (!MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "[uploadGameRecordToServer] onResponse gameId: %s , res.data: %s", gameId, res.data);
                    }
                    resultData = res.data;
                    // Rank names and avatars are fetched only when a window waits; a server result
                    // replaces any local score the fallback already showed.
                    if (isLoadingShown) {
                        fetchRankUserInfos();
                    }
                    if(resultWindow != null && isLoadingShown) {
                        resultWindow.showResult(resultData);
                    }

                    // The score update is broadcast whether or not a window is shown.
                    NotificationCenter.getGlobalInstance().notify(new Notification(NotificationIdDef.SINGLE_GAME_SCORE_UPDATE, res.data));
                }
            }
        });
    }

    /**
     * Reads the score from the first element of the record's result.jifen array; for example
     * {"result":{"jifen":["120"]}} gives score 120, and a non-numeric element gives 0.
     */
    private void parseGameResult(String resultStr, boolean isLoadingShow) {
        hideProgress();
        if (StringUtils.isEmpty(resultStr)) {
            if (isLoadingShow) {
                leaveGame();
            }
            return;
        }
        try {
            JSONObject object = JsonParser.obtainJSONObject(resultStr);
            object = object.getJSONObject("result");
            if (object == null) {
                return;
            }
            JSONArray array = object.getJSONArray("jifen");
            if (array == null) // 没有该字段
            {
                return;
            }
            String value = array.getString(0);
            resultData = new SingleGameResultData();
            resultData.score = StringUtils.parseInt(value, 0);
            // isResultShown is set only when the window actually shows the local score.
            if (resultWindow != null &&isLoadingShow) {
                resultWindow.showResult(resultData);
                isResultShown = true;
            }

            NotificationCenter.getGlobalInstance().notify(new Notification(NotificationIdDef.SINGLE_GAME_SCORE_UPDATE, resultData));
        } catch (Exception e) {
            e.printStackTrace();
            MLog.error(TAG, "parse json error: %s", e.getMessage());
            // On a parse error, a waiting window is left through a task posted to the main thread.
            if (isLoadingShow) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        leaveGame();
                    }
                });
            }
        }
    }

    /**
     * Delayed 500 ms; a reply before then removes the task in hideProgress, so no dialog appears.
     */
    private void postShowProgress() {
        YYTaskExecutor.postToMainThread(progressTask, 500);
    }
    /**
     * Covers both states: it dismisses a dialog already shown and removes a progressTask not yet
     * run.
     */
    public void hideProgress() {
        if (mDialogLinkManager != null) {
            mDialogLinkManager.dismissDialog();
        }
        YYTaskExecutor.removeTask(progressTask);
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mDialogLinkManager != null) {
                mDialogLinkManager.showDialog(new ProgressDialog());
            }
        }
    };

    // falls back to the locally reported result when the server is slow
    private Runnable uploadRetryTask = new Runnable() {
        @Override
        public void run() {
            parseGameResult(gameResult, isLoadingShown);
        }
    };

    /**
     * Resets isResultShown, leaves the current game, sends MSG_SINGLE_GAME_RESULT_EXIT, then pops
     * the window if one exists.
     */
    private void leaveGame() {
        isResultShown = false;
        IGameCenterService service = getServiceManager().getService(IGameCenterService.class);
        service.leaveCurrentGame(null);

        sendMessage(GameMessageController.MSG_SINGLE_GAME_RESULT_EXIT);
        if (resultWindow != null) {
            mWindowMgr.popWindow(false, resultWindow);
        }
    }

    /**
     * 获取榜单用户信息
     */
    private void fetchRankUserInfos() {
        // Collects the uids of non-null rank items and asks the user info service for their
        // profiles; a missing result, empty ranks, no uids or no service ends without a request.
        if (resultData == null) {
            return;
        }
        if (resultData.ranks == null || resultData.ranks.size() == 0) {
            return;
        }
        List<Long> uidList = new ArrayList<>();

        for (SingleGameResultRankItem item : resultData.ranks) {
            if (item != null) {
                uidList.add(item.uid);
            }
        }

        if (uidList.isEmpty()) {
            return;
        }

        IUserInfoService userInfoService = getServiceManager().getService(IUserInfoService.class);
        if (userInfoService == null) {
            return;
        }
        userInfoService.getUserInfo(uidList, new OnProfileListCallback() {
            @Override
            public void onUISuccess(List<UserInfoBean> list) {
                // resultData may have been cleared by detach or preload while the request was out,
                // so a late reply is dropped.
                if (resultData == null) {
                    return;
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "[getUserInfo] onUISuccess: %s", list);
                }
                if (list != null) {
                    for (UserInfoBean userInfo : list) {
                        fillRankUserInfo(resultData.ranks, userInfo);
                    }
                }
                // The window redraws the ranks after every profile has been merged in.
                if(resultWindow != null) {
                    resultWindow.refreshRanks(resultData);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                // Failures only log; the rank items stay as they were.
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "[getUserInfo] onError: ", e);
                }
            }

            @Override
            public void onResponseError(int code, String message, String detail) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "[getUserInfo] onResponseError: %s", message);
                }
            }
        });
    }

    /**
     * 填充每个榜单项的用户信息
     */
    private void fillRankUserInfo(List<SingleGameResultRankItem> mRanks, UserInfoBean user) {
        if (mRanks == null || user == null) {
            return;
        }
        // Every item with the user's uid gets the avatar and nick, so duplicate uids are all
        // filled; each call scans the whole list once.
        for (SingleGameResultRankItem item : mRanks) {
            if (item != null && item.uid == user.getUid()) {
                item.avatar = user.getAvatar();
                item.name = user.getNick();
            }
        }
    }

    /**
     * Reports the page show with the current room id, gid and algorithm token.
     */
    private void reportShowEvent() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20024337")
                .put("room_id", roomId)
                .put("gid", getCurrentGid())
                .put("function_id", "show")
                .put("page_id", "2")
                .put("token", getServiceManager().getService(IGameInfoService.class).getAlgorithmTokenUrlencode()));
    }

    /**
     * 游戏生命周期监听
     */
    private IGameLifecycle gameLifecycle = new GameLifeWrapper() {
        @Override
        public void onPreloadGame(GamePlayContext context) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onPreloadGame");
            }
            clearGameState();
        }

        @Override
        public void onLoadGameFinish(GamePlayContext context, int resultCode, DefaultWindow gameWindow) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onLoadGameFinish finishType = " + resultCode);
            }
        }

        @Override
        public void onPlayGameStart(GamePlayContext context) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onPlayGameStart");
            }
        }

        @Override
        public void onPlayGameFinish(GamePlayContext context, int resultCode) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onPlayGameFinish finishType = " + resultCode);
            }
            // Only single-game contexts are kept; any other context type leaves the earlier one in
            // place.
            if (context instanceof SingleGamePlayContext) {
                playContext = (SingleGamePlayContext) context;
            }
        }

        @Override
        public void onPreGameExit(GamePlayContext context) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onPreGameExit");
            }
        }

        @Override
        public void onGameExited(GamePlayContext context, int resultCode) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onGameExited");
            }
        }
    };
}

/*
 * Shows a short-lived encouragement bubble while a single-player game runs. The constructor
 * registers a lifecycle listener that tracks whether a game is in progress; a
 * SINGLE_GAME_SHOW_TOAST_VIEW notification carrying a result string then triggers an HTTP request
 * for the current game's excitation info. A successful reply goes to showFloatingView, which picks
 * one message type, loads friend avatars when needed, and adds the view to the window manager's
 * extra layer. The bubble plays a sound, hides itself after five seconds, and is removed when the
 * game finishes or exits, which also resets the repeat-suppression counters.
 */
package com.yy.game.gamemodule.simplegame.single.list;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.callback.OnProfileListCallback;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameExcitInfo;
import com.yy.game.gamemodule.simplegame.single.list.widget.SingleGameFloatingView;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameAudioService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 单机小游脸上按钮悬浮窗
 */
public class SingleGameController extends DefaultController implements INotify {
    private SingleGameFloatingView floatingView;
    /**
     * Set by the lifecycle listener; while true, show-toast notifications are ignored. It starts
     * false, so notifications before any game start are handled.
     */
    private boolean gameFinished = false;

    /**
     * Together with lastRanks, remembers the last friend count and rank shown in this game so a
     * reply repeating the same value is skipped; both reset to 0 when the game ends.
     */
    private int overFriendsCount;//超过好友个数
    private int lastRanks;//上一次查询的排名

    private SingleGameExcitInfo excitInfo;//激励界面的信息
    /**
     * True from displayFloatingView until hideFloatingView, and keeps a second bubble from being
     * stacked on the first.
     */
    private boolean isFloatingShown = false;
    /**
     * Saved on each request that is sent and reported in the show statistics event.
     */
    private String gameId;//游戏ID

    public SingleGameController(Environment environment) {
        super(environment);
        IGameCenterService gameCenterService = getServiceManager().getService(IGameCenterService.class);
        gameCenterService.registerGameLifecycle(gameLifeListener);//监听游戏状态
    }

    @Override
    public void notify(Notification notification) {
        if (notification.id == GameNotificationDef.SINGLE_GAME_SHOW_TOAST_VIEW) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(SingleGameController.class.getSimpleName(), "[SingleGameFloatingController] single game show toast view, notify id: " + notification.id);
            }
            //如果游戏已经关闭,则不处理消息
            if (gameFinished) return;
            //请求接口数据
            IGameCenterService gameCenterService = getServiceManager().getService(IGameCenterService.class);
            GameInfo gameInfo = gameCenterService.getCurPlayingGame();
            // With no current game the gid is empty and requestExcitationInfo returns at once;
            // extObj is cast to String, so the notification must carry a String or null.
            requestExcitationInfo(gameInfo != null ? gameInfo.getGid() : "", (String) notification.extObj);
        }
    }

    /**
     * 显示小气泡
     *
     * @param excitInfo
     */
    private void showFloatingView(SingleGameExcitInfo excitInfo) {
        //当前已经有一个窗口已经弹了,或者窗口状态不对,不弹悬浮窗
        if (getCurrentWindow() == null || isFloatingShown) {
            return;
        }
        int windowType = getCurrentWindow().getWindowType();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(SingleGameController.class.getSimpleName(), "current window type is: " + windowType);
        }
        // Only window type 103 may show the bubble; 102 and every other type return early.
        if (windowType == 102) {
            //不弹窗
            return;
        }

        if (windowType != 103) {
            return;
        }
        if (excitInfo == null) {
            return;
        }
        // Priority runs friends, then rank, then people passed, and each later check requires
        // shouldShowType to still be -1. Example: three friend ids with overFriendsCount at 0 give
        // type 0 and data 3, so a rank of 5 in the same reply is neither shown nor saved to
        // lastRanks.
        int shouldShowType = -1;//0为好友个数，1为排名,2为超过他人个数
        int shouldShowData = 0;
        List<Long> friendsList = excitInfo.overFriends;
        if (friendsList != null) {
            int friendsCount = friendsList.size();
            // A friend count equal to the one last shown falls through, letting rank or people
            // passed be shown instead.
            if (friendsCount > 0 && overFriendsCount != friendsCount) {
                shouldShowType = 0;
                shouldShowData = friendsCount;
                overFriendsCount = friendsCount;
            }
        }
        if (excitInfo.ranks > 0 && lastRanks != excitInfo.ranks && shouldShowType == -1) {
            shouldShowType = 1;
            shouldShowData = excitInfo.ranks;
            lastRanks = excitInfo.ranks;
        }
        // Unlike the other two types, people passed has no last-shown check, so the same value can
        // appear on every reply.
        if (excitInfo.overPeoples > 0 && shouldShowType == -1) {
            shouldShowType = 2;
            shouldShowData = excitInfo.overPeoples;
        }

        //没有可显示的数据,不弹
        if (shouldShowType == -1 || shouldShowData == 0) {
            return;
        }

        // Reached only while isFloatingShown is false, so this does not replace a visible bubble.
        floatingView = new SingleGameFloatingView(mContext);
        floatingView.setShowData(shouldShowType, shouldShowData);
        // Type 0 is displayed only after the avatar request succeeds; if that request fails, the
        // view is created but never added.
        if (shouldShowType == 0 && friendsList != null) {
            //超过好友,需要显示头像,下载图片
            loadUserAvatars(friendsList);
        } else {
            //无需头像,直接显示
            displayFloatingView();
        }
    }

    /**
     * Called once per displayed bubble, with gameId from the latest request that was sent.
     */
    private void reportShowEvent() {
        IGameInfoService gameService = getServiceManager().getService(IGameInfoService.class);
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20024337")
                .put("gid", gameId)
                .put("function_id", "show_float_layer")
                .put("page_id", "3")
                .put("token", gameService.getAlgorithmTokenUrlencode()));
    }

    /**
     * 隐藏小气泡
     */
    private void hideFloatingView() {
        // Needs both the view and the window manager; otherwise the flags and the view reference
        // stay as they were.
        if (floatingView != null && mWindowMgr != null) {
            floatingView.onHide();
            mWindowMgr.removeExtLayerContent(floatingView);
            IGameAudioService audioService = getServiceManager().getService(IGameAudioService.class);
            audioService.stopAudio("singleGameExcitationShow");
            isFloatingShown = false;
            floatingView = null;
        }
    }

    /**
     * 显示气泡
     */
    private void displayFloatingView() {
        if (floatingView != null && !isFloatingShown) {
            mWindowMgr.addExtLayerContent(floatingView);
            floatingView.onShow();

            isFloatingShown = true;
            IGameAudioService audioService = getServiceManager().getService(IGameAudioService.class);
            audioService.play("singleGameExcitationShow");
            //5s后悬浮窗消失
            YYTaskExecutor.postToMainThread(hideRunnable, 5000L);
            reportShowEvent();
        }
    }

    private YYTaskExecutor.RunnableEx hideRunnable = new YYTaskExecutor.RunnableEx() {
        @Override
        public void run() {
            hideFloatingView();
        }
    };

    /**
     * 获取头像信息
     *
     * @param uids 用户uid列表
     */
    private void loadUserAvatars(List<Long> uids) {
        if (uids == null) {
            return;
        }
        IUserInfoService userInfoService = getServiceManager().getService(IUserInfoService.class);
        if (userInfoService == null) {
            return;
        }

        // Filled in the success callback with non-empty avatar URLs only; the capacity of 4 just
        // sizes the list.
        final List<String> avatars = new ArrayList<>(4);//头像信息

        userInfoService.getUserInfo(uids, new OnProfileListCallback() {
            @Override
            public void onUISuccess(List<UserInfoBean> userInfo) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(SingleGameController.class.getSimpleName(), "get user info onUISuccess userInfo: " + userInfo);
                }
                if (userInfo == null) {
                    return;
                }
                for (UserInfoBean user : userInfo) {
                    String avatar = user.getAvatar();
                    if (StringUtils.isNotEmpty(avatar)) {
                        avatars.add(avatar);
                    }
                }
                // The view is added first and the avatars passed afterwards, so setAvatars updates
                // a bubble already on screen. If the game ended meanwhile and hideFloatingView
                // cleared the field, displayFloatingView does nothing and the null check skips the
                // avatars.
                displayFloatingView();
                if (floatingView != null) {
                    //传给悬浮窗显示头像
                    floatingView.setAvatars(avatars);
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(SingleGameController.class.getSimpleName(), "get user info onError: " + e);
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, String response) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(SingleGameController.class.getSimpleName(), "get user info onResponseError: message = " + errorMessage + "," + "response = " + response);
                }
            }
        });
    }

    /**
     * 请求排行信息
     *
     * @param gid
     * @param result
     */
    public void requestExcitationInfo(String gid, String result) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(SingleGameController.class.getSimpleName(), "[requestSingleGameExcitationInfo] gameId: %s, result: %s", gid, result);
        }
        // Both the game id and the result are required; if either is empty no request is sent and
        // gameId keeps its previous value.
        if (StringUtils.isEmpty(gid) || StringUtils.isEmpty(result)) {
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("gameId", gid);
        params.put("result", result);

        gameId = gid;

        HttpUtil.httpReq(UriProvider.getSingleGameExcitationInfo(), params, 2, new INetRespCallback<SingleGameExcitInfo>() {
            @Override
            public void onError(Call call, Exception exp, int errorCode) {
                MLog.error(SingleGameController.class.getSimpleName(), "[requestSingleGameExcitationInfo] onError exception: %s", exp.getMessage());
            }

            @Override
            public void onResponse(String response, BaseResponseBean<SingleGameExcitInfo> res, int errorCode) {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(SingleGameController.class.getSimpleName(), "[requestSingleGameExcitationInfo] onResponse response: %s", response);
                }

                if (res != null && res.isSuccess() && res.data != null) {
                    if (!MLog.isLogLevelAboveDebug()) {
                        MLog.debug(SingleGameController.class.getSimpleName(), "[requestSingleGameExcitationInfo] onResponse res.data: %s", res.data);
                    }
                    // The reply is copied into a new object held in excitInfo, replacing any
                    // earlier one; toRank and actReward are copied but not read in this class.
                    excitInfo = new SingleGameExcitInfo();
                    excitInfo.overFriends = res.data.overFriends;
                    excitInfo.ranks = res.data.ranks;
                    excitInfo.toRank = res.data.toRank;
                    excitInfo.overPeoples = res.data.overPeoples;
                    excitInfo.actReward = res.data.actReward;

                    showFloatingView(excitInfo);
                } else {
                    MLog.error(SingleGameController.class.getSimpleName(), "sorry,have not got anything from server.");
                }
            }
        });
    }

    /**
     * Game start clears gameFinished; a finish with reason 1 or 2, or any exit, sets it, resets
     * both counters and removes the bubble.
     */
    private GameLifeWrapper gameLifeListener = new GameLifeWrapper() {

        @Override
        public void onPlayGameStart(GamePlayContext context) {
            super.onPlayGameStart(context);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(SingleGameController.class.getSimpleName(), "[SingleGameFloatingController] game start");
            }
            gameFinished = false;
        }

        @Override
        public void onPlayGameFinish(GamePlayContext context, int exitReason) {
            super.onPlayGameFinish(context, exitReason);
            // Other exit reasons leave the bubble, the counters and gameFinished unchanged.
            if (exitReason == 1 || exitReason == 2) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(SingleGameController.class.getSimpleName(), "[SingleGameFloatingController] game pk finish or game room destroyed,remove floatingView");
                }
                gameFinished = true;
                overFriendsCount = 0;
                lastRanks = 0;
                hideFloatingView();
                // Dropping the pending auto-hide after hiding keeps an old timer from removing a
                // bubble shown in a later game.
                YYTaskExecutor.removeRunnableFromMainThread(hideRunnable);
            }

        }

        @Override
        public void onGameExited(GamePlayContext context, int exitResult) {
            super.onGameExited(context, exitResult);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(SingleGameController.class.getSimpleName(), "[SingleGameFloatingController] game pk finish or game room destroyed,remove floatingView");
            }
            gameFinished = true;
            overFriendsCount = 0;
            lastRanks = 0;
            hideFloatingView();
            YYTaskExecutor.removeRunnableFromMainThread(hideRunnable);
        }
    };

}

/*
 * Routes calls from a Cocos game into the app and sends replies back through the cocos proxy
 * service. register2 registers this object for each type in getSupportedTypes and subscribes to
 * foreground-change and share-success notifications, and notify turns either event into a relive
 * check. call picks a branch by comparing the numeric type with each CocosProxyType event, reads
 * only the first argument as a JSON string, and answers with callGameFunction, passing the same
 * context and seqId and a matching callback type. call also has branches for sendImMsg, showAd,
 * checkAdCache and requestAd, which getSupportedTypes does not list. Slow work goes to
 * YYTaskExecutor background tasks, and UI work is posted to the main thread.
 */
package com.yy.game.module.jscallappmodule;

import android.content.DialogInterface;
import android.os.Message;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.appsflyer.AppsFlyerEvent;
import com.yy.appbase.appsflyer.AppsFlyerHelper;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.appbase.service.cocosproxy.IGameCallAppFunction;
import com.yy.appbase.ui.dialog.ProgressDialog;
import com.yy.appbase.util.ShortNameUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.game.bean.FriendBean;
import com.yy.game.bean.FriendListDataModel;
import com.yy.game.gameproxy.GameProxyCallback;
import com.yy.game.module.jscallappmodule.event.CommonShareHandler;
import com.yy.game.module.jscallappmodule.event.ReliveShareHandler;
import com.yy.game.module.jscallappmodule.model.AddFriendResBean;
import com.yy.game.module.jscallappmodule.model.GetRelationBean;
import com.yy.game.module.jscallappmodule.model.IsFriendResBean;
import com.yy.game.msg.GameMsgDef;
import com.yy.game.share.ShareMsgDef;
import com.yy.game.utils.GameChatUtils;
import com.yy.hiyo.game.base.GameMsgBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.ImMsgReqParam;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.wallet.base.IAdService;
import com.yy.socialplatformbase.data.AdvertiseType;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import ikxd.msg.MsgInnerType;
import ikxd.msg.PushPayloadType;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.ihago.room.srv.follow.EPath;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友操作接口处理器
 */
@Deprecated
public class CocosCallAppHandler extends DefaultController implements IGameCallAppFunction {

    /**
     * Overwritten with the latest context and sequence id on every call(); the branches themselves
     * use the call's own parameters.
     */
    private String gameContext;
    private GameProxyCallback gameProxy;
    private long seqId;
    /**
     * Built lazily by showProgressDialog and set back to null by its dismiss listener, so the next
     * show builds a fresh dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Created on the first commonShare call and then reused for later shares.
     */
    private CommonShareHandler commonShareHandler;
    /**
     * Created lazily by getReliveShareHandler and shared by notify and the singleGameReliveShare
     * branch, so a started share and its later relive check reach the same handler object.
     */
    private ReliveShareHandler reliveShareHandler;

    private ICocosProxyService cocosProxyService;


    /**
     * The proxy service given here is used both to register for game calls and to send every
     * reply.
     */
    public CocosCallAppHandler(Environment environment, GameProxyCallback gameProxy,ICocosProxyService cocosProxyService) {
        super(environment);
        this.gameProxy = gameProxy;
        this.cocosProxyService = cocosProxyService;
    }

    /**
     * Builds a new array on each call, and register2 calls it twice.
     */
    @NonNull
    public CocosProxyType[] getSupportedTypes() {
        return new CocosProxyType[]{
                CocosProxyType.getRelationShip,
                CocosProxyType.addFriend,
                CocosProxyType.gameScrenShotShare,
                CocosProxyType.singleGameReliveShare,
                CocosProxyType.getFriendList,
                CocosProxyType.isLoginGuest,
                CocosProxyType.rechargeSwitch,
                CocosProxyType.queryUserGoldInfo,
                CocosProxyType.showShareMenu,
                CocosProxyType.hideShareMenu,
                CocosProxyType.jumpToGame,
                CocosProxyType.showToast,
                CocosProxyType.commonShare
        };
    }

    /**
     * Registers this handler for every supported type and then subscribes to two global
     * notifications. unregister2 removes only the notification subscriptions.
     */
    public void register2() {

        // Guards the loop against an empty type list before iterating.
        if (!FP.empty(getSupportedTypes())) {
            for (CocosProxyType type : getSupportedTypes()) {
                cocosProxyService.addGameCallAppFunction(type, this);
            }
        }

        // Foreground changes and share-success events both end in a relive check in notify.
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_FOREGROUND_CHANGE, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_VK_SHARE_SUCCESS, this);
    }

    /**
     * super.notify runs first so the base controller still sees every notification. For either id,
     * extObj must be a non-null Boolean, because the cast unboxes it. A true value calls
     * handleRelive(true), and a false value does nothing.
     */
    @Override
    public void notify(Notification notification) {
        int id = notification.id;
        super.notify(notification);
        if (id == NotificationDef.N_VK_SHARE_SUCCESS) {
            boolean share = (boolean) notification.extObj;
            if (share)
                getReliveShareHandler().handleRelive(share);
        }else if (id == NotificationDef.N_FOREGROUND_CHANGE) {
            boolean foreGround = (boolean) notification.extObj;
            if (foreGround) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameCallAppController", "need relive game");
                }
                getReliveShareHandler().handleRelive(true);
            }
        }
    }


    /**
     * Always returns "", because every result reaches the game later through callGameFunction.
     * jsonStr stays "" when args is null or empty, and each branch then handles that empty input
     * in its own way.
     */
    @Override
    public String call(String context, long seqId, int type, Vector<String> args) {

        String jsonStr = "";
        gameContext = context;
        this.seqId = seqId;
        if (args != null && args.size() > 0) {
            jsonStr = args.get(0);
        }

        // Parses the uid, looks up the relation from local data, and replies on
        // getRelationShipCallBack with the relation's numeric value. Any throwable (bad JSON,
        // missing service or relation) is only logged, and the game gets no reply.
        if (CocosProxyType.getRelationShip.getEvent() == type) {//获取两人关系
            try {
                GetRelationBean bean = JsonParser.parseJsonObject(jsonStr, GetRelationBean.class);
                long uid = bean.getUid();
                RelationInfo relationInfo = getServiceManager().getService(IRelationService.class).getRelationLocal(uid);
                IsFriendResBean isFriendResBean = new IsFriendResBean();
                isFriendResBean.relation = relationInfo.getRelation().getValue();
                isFriendResBean.uid = uid;
                getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.getRelationShipCallBack, isFriendResBean);
            }catch (Throwable throwable){
                MLog.error("GameCallAppController", throwable);
            }

        } else if (CocosProxyType.addFriend.getEvent() == type) {//加好友
            // This branch parses with Gson and has no try block. Both the success and failure
            // callbacks reply on addFriendCallBack: success sends code 1, and failure sends the
            // failure reason as the code.
            GetRelationBean bean = new Gson().fromJson(jsonStr, GetRelationBean.class);
            long uid = bean.getUid();
            RelationInfo relationInfo = getServiceManager().getService(IRelationService.class).getRelationLocal(uid);

            // The follow request is asynchronous. The statistics events below are reported right
            // after it is sent, before the outcome is known.
            getServiceManager().getService(IRelationService.class).requestFollow(relationInfo, EPath.PATH_OLD_FRIENDS.getValue(), new ICommonCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isSuccess, Object... ext) {
                    AddFriendResBean resBean = new AddFriendResBean();
                    resBean.code = 1;
                    resBean.uid = uid;
                    getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.addFriendCallBack, resBean);
                }

                @Override
                public void onFail(int reason, String msg, Object... ext) {
                    AddFriendResBean resBean = new AddFriendResBean();
                    resBean.code = reason;
                    resBean.uid = uid;
                    getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.addFriendCallBack, resBean);
                }
            });

            // 加好友【Game】
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028013").put("function_id", "5")
                            .put("act_uid", String.valueOf(uid)));

            //游戏添加好友
            AppsFlyerHelper.INSTANCE.reportEvent(new AppsFlyerEvent().eventId("Add_Friend_Request"));

        } else if (CocosProxyType.gameScrenShotShare.getEvent() == type) {
            // Passes the raw JSON on to whichever controller handles MSG_GAME_SCREEN_SHOT_SHARE,
            // and sends no reply to the game.
            Message message = Message.obtain();
            message.what = BaseMsgDef.MSG_GAME_SCREEN_SHOT_SHARE;
            message.obj = jsonStr;
            sendMessage(message);
        } else if (CocosProxyType.singleGameReliveShare.getEvent() == type) {
            // The message send and onShareStarted run together on the main thread, so the relive
            // handler is told a share has begun before a later share-success or foreground
            // notification asks it to relive.
            final String finalJsonStr = jsonStr;
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = BaseMsgDef.SINGLE_GAME_RELIVE_SHARE;
                    message.obj = finalJsonStr;
                    sendMessage(message);

                    getReliveShareHandler().onShareStarted();
                }
            });
        } else if (CocosProxyType.getFriendList.getEvent() == type) {
            // Replies with the loaded friend list. On failure it only logs, and the game receives
            // no callback.
            FriendListDataModel.getInstance().loadFriends(new FriendListDataModel.Callback() {
                @Override
                public void onFriendsLoaded(List<FriendBean> friends) {
                    getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.getFriendListCallBack, friends);
                }

                @Override
                public void onFailed() {
                    MLog.error("GameCallAppController", "requestFriendList failed");
                }
            });
        } else if (CocosProxyType.sendImMsg.getEvent() == type) {
            sendImMsg(jsonStr);
        } else if (CocosProxyType.showAd.getEvent() == type) {
            showAd(context, seqId, jsonStr);
        } else if (CocosProxyType.checkAdCache.getEvent() == type) {
            checkAdCache(context, seqId, jsonStr);
        } else if (CocosProxyType.requestAd.getEvent() == type) {
            requestAd(context, seqId, jsonStr);
        } else if (CocosProxyType.isLoginGuest.getEvent() == type) {
            handleIsLoginGuest(context, seqId, jsonStr);
        } else if (CocosProxyType.rechargeSwitch.getEvent() == type) {
            handleRechargeSwitch(context, seqId, jsonStr);
        } else if (CocosProxyType.queryUserGoldInfo.getEvent() == type) {
            queryUserGoldInfo(context, seqId);
        } else if (CocosProxyType.showShareMenu.getEvent() == type) {
            showShareMenu(jsonStr);
        } else if (CocosProxyType.hideShareMenu.getEvent() == type) {
            // Hides the menu with no payload and sends no reply to the game.
            sendMessage(ShareMsgDef.HIDE_SHARE_MENU);
        } else if (CocosProxyType.jumpToGame.getEvent() == type) {
            handleJumpToGame(jsonStr);
        } else if (CocosProxyType.showToast.getEvent() == type) {
            showToast(jsonStr);
        } else if (CocosProxyType.commonShare.getEvent() == type) {
            // The share handler is created lazily and shares the same proxy service, so it can
            // reply to the game by itself.
            if (commonShareHandler == null) {
                commonShareHandler = new CommonShareHandler(cocosProxyService);
            }
            commonShareHandler.share(context, seqId, jsonStr);
        }
        return "";
    }

    /**
     * 跳转到游戏
     *
     * @param jsonStr
     */
    private void handleJumpToGame(final String jsonStr) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameCallAppController", "handleJumpToGame json:%s", jsonStr);
        }
        if (StringUtils.isNotEmpty(jsonStr)) {
            YYTaskExecutor.execute(new JumpToGameTask(this, jsonStr));// 启动任务去执行耗时动作
        }
    }

    /**
     * Runs on the main thread. The join flow starts only when fGInfo is non-null and IGameService
     * reports it as valid. Otherwise the app goes to the home page with fGInfo's gid as the
     * source, or "" when fGInfo is null. For example, a game that is no longer valid and has gid
     * "abc" sends MSG_GO_TO_HOME_PAGE with "abc". The gameInfo and gamePlayContext parameters are
     * not read here.
     */
    void joinGameOrGoHome(GameInfo gameInfo, GamePlayContext gamePlayContext, final GameInfo fGInfo, final Map<String, Object> params) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameCallAppController", "handleJumpToGame has leave! join gameInfo:%s", fGInfo);
                }
                boolean isValid = fGInfo != null && getServiceManager().getService(IGameService.class).isGameValid(fGInfo);
                if (isValid) {
                    getServiceManager().getService(IGameCenterService.class).startJoinGameFlow(fGInfo, GameContextDef.JoinFrom.FROM_GAME, params);
                } else {
                    String source = fGInfo != null ? fGInfo.gid : "";
                    MsgDispatcher.getInstance().sendMessage(BaseMsgDef.MSG_GO_TO_HOME_PAGE, source);
                }
            }
        });
    }

    /**
     * 显示分享入口
     *
     * @param jsonStr
     */
    private void showShareMenu(String jsonStr) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameCallAppController", "show share json:%s", jsonStr);
        }
        sendMessage(ShareMsgDef.SHOW_SHARE_MENU, 0, 0, jsonStr);
    }

    /**
     * Uses a synchronous message, so the gold info is fetched on the calling thread. When no
     * handler returns a value (null), the game gets no callback.
     */
    private void queryUserGoldInfo(String context, long seqId) {
        Object object = sendMessageSync(GameMsgDef.QUERY_USER_GOLD_INFO);
        if (object != null) {
            getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.queryUserGoldInfoCallback, object);
        }
    }

    /**
     * The parsing and sending are left to SendImMsgTask on a background thread.
     */
    private void sendImMsg(final String jsonText) {
        YYTaskExecutor.execute(new SendImMsgTask(this, jsonText));// 启动任务去执行耗时动作
    }

    /**
     * Returns silently if the bean, the service manager, the user-info service or the current
     * user's own info is missing. It builds two JSON objects: jsonObject is embedded as a string
     * inside the message content, and payloadJsonObject is sent as the push payload.
     */
    void sendImJumpMessage(final GameMsgBean bean) {
        if (bean == null) {
            return;
        }

        if (getServiceManager() == null) {
            return;
        }

        if (getServiceManager().getService(IUserInfoService.class) == null) {
            return;
        }

        final UserInfoBean userInfoBean = getServiceManager().getService(IUserInfoService.class).getUserInfo(AccountUtil.getUid(), null);
        if (userInfoBean == null) {
            return;
        }

        // The conversation id comes from the current uid and the target uid.
        final String cid = GameChatUtils.getSessionId(AccountUtil.getUid(), bean.getToUserId());
        JSONObject jsonObject = JsonParser.obtainJSONObject();
        JSONObject payloadJsonObject = JsonParser.obtainJSONObject();
        String content = "";
        try {
            jsonObject.put("gameId", bean.getGameId());
            jsonObject.put("content", bean.getContent());
            jsonObject.put("toUserId", bean.getToUserId());
            jsonObject.put("fromUserId", AccountUtil.getUid());
            jsonObject.put("roomId", bean.getRoomId());
            jsonObject.put("infoPayload", bean.getInfoPayload());
            jsonObject.put("isShow", true);

            payloadJsonObject.put("fromUserId", AccountUtil.getUid());
            payloadJsonObject.put("msgType", 1);
            payloadJsonObject.put("type", PushPayloadType.kPushPayloadIm.getValue());
            payloadJsonObject.put("gameId", bean.getGameId());
            payloadJsonObject.put("content", bean.getContent());
            payloadJsonObject.put("toUserId", bean.getToUserId());
            payloadJsonObject.put("fromUserId", AccountUtil.getUid());
            payloadJsonObject.put("roomId", bean.getRoomId());

            // Wraps the text and the serialized jsonObject into the IM content format that
            // buildImMsgContent produces.
            content = buildImMsgContent(bean.getContent(), jsonObject.toString());

            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "sendImMsg payloadJson=%s", jsonObject.toString());
            }
        } catch (Exception e) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", e.toString());
            }
        }

        final String finalContent = content;
        // Building and saving the message happens off the caller's thread. The preview text is the
        // sender's nick, shortened with a limit of 7, followed by the bean's content.
        YYTaskExecutor.execute(() -> {
            String msg = ShortNameUtils.getShortName(userInfoBean.getNick(), 7) + bean.getContent();
            Pair<ImMsgReqParam, ImMessageDBBean> pair = ImDataFactory.INSTANCE.sendImJumpMsg(bean.getToUserId(),
                    MsgInnerType.kMsgInnerIMJump.getValue(), cid, finalContent, payloadJsonObject.toString(), msg);
            // Checked again because this runs later on another thread. The pair carries the
            // request parameters and the database record for sendOldIMToDbMsg.
            if (getServiceManager() != null) {
                getServiceManager().getService(ImService.class).getSendService().sendOldIMToDbMsg(pair.first, pair.second, null);
            }
        });
    }

    /**
     * For txt "hi" and payload P, returns {"txt":"hi","imjump":{"txt":"hi"},"payload":"P"}, with
     * the payload stored as a string and not as a nested object. If a put fails, whatever keys
     * were already added are returned.
     */
    public String buildImMsgContent(String txt, final String payload) {
        JSONObject jsonObject = JsonParser.obtainJSONObject();
        JSONObject jsonObjectTmp = JsonParser.obtainJSONObject();
        try {
            jsonObject.put("txt", txt);
            jsonObjectTmp.put("txt", txt);
            jsonObject.put("imjump", jsonObjectTmp);
            jsonObject.put("payload", payload);
        } catch (final JSONException e) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "initImMsgContent=%s", e.toString());
            }
        }
        return jsonObject.toString();
    }

    /**
     * Removes only the two notification subscriptions made in register2. It does not undo the
     * game-function registrations.
     */
    public void unregister2() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameCallAppController", "destory");
        }

        NotificationCenter.getGlobalInstance().unregister(NotificationDef.N_FOREGROUND_CHANGE, this);
        NotificationCenter.getGlobalInstance().unregister(NotificationDef.N_VK_SHARE_SUCCESS, this);
    }


    /**
     * 拼接回调给js的json
     *
     * @param params
     * @return
     */
    String formatJson(Object... params) {
        if (params == null || params.length == 0) {
            return "{}";
        }

        if (params.length % 2 != 0) {
            throw new IllegalArgumentException("format json params is illegal"); //参数应该是key-value型数据
        }

        try {
            JSONObject jsonObject = JsonParser.obtainJSONObject();
            for (int index = 0; index < params.length - 1; index += 2) {
                jsonObject.put(String.valueOf(params[index]), params[index + 1]);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            MLog.error("GameCallAppController", "formatJson", e);
        }
        return "{}";
    }


    /**
     * ShowAdRunnable does the validation and the reply on a background thread.
     */
    private void showAd(final String context, final long seqId, final String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameCallAppController", "showAd context: %s, seqId: %d, reqJson: %s", context, seqId, reqJson);
        }
        YYTaskExecutor.execute(new ShowAdRunnable(this, reqJson, context, seqId));// 启动任务去执行耗时动作
    }

    /**
     * Runs on the caller's thread. The reply's result is -1 when the JSON can't be parsed or
     * localAdId is 0, 1 when the ad service has the ad cached, and 0 otherwise. optInt returns 0
     * for a missing or non-numeric localAdId, so those cases also take the error path.
     */
    private void checkAdCache(String context, long seqId, String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameCallAppController", "checkAdCache context: %s, seqId: %d, reqJson: %s", context, seqId, reqJson);
        }
        JSONObject jsonObject = parseJson(reqJson);
        if (jsonObject != null) {
            String gameId = jsonObject.optString("gid");
            int localAdId = jsonObject.optInt("localAdId");
            if (localAdId == 0) {//没有localId，视为错误
                String res = formatJson("gid", gameId, "localAdId", localAdId, "result", -1, "msg", "localAdId is illegal, please  check again");
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameCallAppController", "checkAdCache error res: %s", res);
                }
                getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.checkAdCacheCallback, res);
                return;
            }

            int result = 0;
            boolean hasCache = getServiceManager().getService(IAdService.class).hasAdCache(localAdId);
            result = hasCache ? 1 : 0;
            String res = formatJson("gid", gameId, "localAdId", localAdId, "result", result, "msg", "success");
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameCallAppController", "checkAdCache res: %s", res);
            }
            getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.checkAdCacheCallback, res);
        } else {
            String res = formatJson("result", -1, "msg", "call checkAdCache param is illegal");
            getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.checkAdCacheCallback, res);
        }
    }

    /**
     * Only asks the ad service to cache a motivation ad, and sends no callback to the game in any
     * case. Input that can't be parsed, or a localAdId of 0, just ends the call.
     */
    private void requestAd(String context, long seqId, String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameCallAppController", "requestAd context: %s, seqId: %d, reqJson: %s", context, seqId, reqJson);
        }
        JSONObject jsonObject = parseJson(reqJson);
        if (jsonObject != null) {
            int localAdId = jsonObject.optInt("localAdId");
            // Debuggable builds show the requested id in a toast.
            if(RuntimeContext.sIsDebuggable){
                ToastUtils.showToast(mContext,"requestAd="+localAdId,Toast.LENGTH_SHORT);
            }
            if (localAdId == 0) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameCallAppController", "requestAd error LocalAdId: %s", localAdId);
                }
                return;
            }
            getServiceManager().getService(IAdService.class).cacheAd(localAdId, AdvertiseType.motivation.getValue(), null);
        }
    }

    /**
     * Package-private so that ShowAdRunnable can reply through the same proxy service.
     */
    final ICocosProxyService getCocosProxyService() {
        return cocosProxyService;
    }

    /**
     * 通知游戏是否为游客
     *
     * @param context
     * @param seqId
     */
    private void handleIsLoginGuest(final String context, final long seqId, final String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameCallAppController", "isLoginGuest context: %s, seqId: %d, reqJson: %s", context, seqId, reqJson);
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = parseJson(reqJson);
                if (jsonObject != null) {
                    String gameId = jsonObject.optString("gameId");

                    String bean = formatJson("gameId", gameId, "isGuest", AccountUtil.isLoginByGuest());
                    getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.isLoginGuestCallback, bean);
                } else {
                    String res = formatJson("code", -1, "msg", "call recharge param is illegal");
                    getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.isLoginGuestCallback, res);
                }
            }
        });
    }

    /**
     * 通知游戏充值开关
     *
     * @param context
     * @param seqId
     */
    private void handleRechargeSwitch(final String context, final long seqId, final String reqJson) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameCallAppController", "rechargeSwitch context: %s, seqId: %d, reqJson: %s", context, seqId, reqJson);
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = parseJson(reqJson);
                if (jsonObject != null) {
                    String gameId = jsonObject.optString("gameId");

                    String bean = formatJson("gameId", gameId, "isOpen", true);
                    getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.rechargeSwitchCallback, bean);
                } else {
                    String res = formatJson("code", -1, "msg", "param is illegal");
                    getCocosProxyService().callGameFunction(context, seqId, CocosProxyType.rechargeSwitchCallback, res);
                }
            }
        });
    }


    /**
     * Does nothing when there is no dialog manager. An existing dialog is reused and only a
     * missing one is created, so repeated calls don't stack new dialogs.
     */
    final void showProgressDialog() {
        if (mDialogLinkManager == null)
            return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog("", false, false, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
        mDialogLinkManager.showDialog(progressDialog);
    }

    /**
     * Reads toastContent and showTime on a background thread. showTime 0 gives a short toast and
     * any other value gives a long one. A missing key throws JSONException, which is logged, and
     * no toast is shown.
     */
    private void showToast(final String reqJson) {
        YYTaskExecutor.execute(() -> {
            JSONObject jsonObject = parseJson(reqJson);
            if (jsonObject != null) {
                try {
                    String toastContent = jsonObject.getString("toastContent");
                    int showTime = jsonObject.getInt("showTime");
                    ToastUtils.showToast(mContext, toastContent, showTime == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MLog.error("GameCallAppController", e);
                }
            }
        });
    }


    /**
     * Checks both fields before posting and again on the main thread, because the dismiss listener
     * may clear progressDialog in between.
     */
    final void dismissProgressDialog() {
        if (mDialogLinkManager == null)
            return;
        if (progressDialog == null)
            return;
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null)
                    return;
                if (mDialogLinkManager == null)
                    return;
                mDialogLinkManager.dismissDialog();
            }
        });
    }

    /**
     * Returns null instead of throwing when JsonParser rejects the text, so callers treat null as
     * bad input.
     */
    @Nullable
    final JSONObject parseJson(final String jsonStr) {
        JSONObject result = null;
        try {
            result = JsonParser.obtainJSONObject(jsonStr);
        } catch (JSONException ex) {
            MLog.error("GameCallAppController", "parseJson ", ex);
        }
        return result;
    }

    /**
     * Creates the handler on first use so that notify and the relive-share branch share one
     * instance.
     */
    public ReliveShareHandler getReliveShareHandler() {
        if(reliveShareHandler == null){
            reliveShareHandler = new ReliveShareHandler(cocosProxyService);
        }
        return reliveShareHandler;
    }

}

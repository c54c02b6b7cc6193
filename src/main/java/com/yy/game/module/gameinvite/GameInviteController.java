/*
 * Coordinates game invitations for the current account. It owns a GameInviteListManager cache of
 * pending invites and builds the PK, team, message and channel invite sub-services. It also fans
 * incoming events out to three listener queues. Incoming invite messages add to the cache or drop
 * a stale entry by pkId, and then every registered invite listener is notified. When the cache
 * reports an expired invite, timeout listeners hear first; for received IM PK invites, a local tip
 * is then built from game and user info and posted through MsgDispatcher. Cancelling sent invites
 * removes them from the cache and sends the matching team or PK cancel request.
 */
package com.yy.game.module.gameinvite;

import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.callback.OnProfileListCallback;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.game.gamemodule.teamgame.teammatch.ui.adapter.invite.InviteAdapter;
import com.yy.hiyo.game.base.GameProDef;
import com.yy.hiyo.game.base.IMGameCancelReqBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInviteData;
import com.yy.hiyo.game.base.helper.GameModeHelper;
import com.yy.hiyo.game.base.teamgame.ITeamInviteAdapter;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameInviteToChannelService;
import com.yy.hiyo.game.service.IGameTeamInviteService;
import com.yy.hiyo.game.service.IMsgInviteService;
import com.yy.hiyo.game.service.IPkGameInviteService;
import com.yy.hiyo.game.service.callback.IGameInviteTimeoutListener;
import com.yy.hiyo.game.service.callback.IIMGameInviteListener;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.im.GameInviteTipsUtil;
import com.yy.hiyo.im.ImBaseMsgDef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;

public class GameInviteController extends DefaultController implements GameInviteListManager.InviteTimeoutListener, IGameInviteService {
    /**
     * The listener queues are concurrent, so callbacks can be iterated while other code registers
     * or unregisters. Registration ignores nulls and listeners already present.
     */
    private ConcurrentLinkedQueue<IIMGameInviteListener> inviteListeners = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<IGameInviteTimeoutListener> timeoutListeners = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<IIMGameInviteListener.IGameInviteInvalidListener> invalidListeners = new ConcurrentLinkedQueue<>();
    /**
     * Holds whatever pkId was last passed to setPushPkId; nothing in this class reads it except
     * getPushPkId.
     */
    private String pushPkId;
    private IPkGameInviteService pkGameInviteService;
    private IGameTeamInviteService teamGameInviteService;
    private IMsgInviteService msgInviteService;
    private IGameInviteToChannelService gameInviteToChannelService;
    /**
     * The only cache of pending invites. Its timeout callback is wired to this controller in the
     * constructor, so onInviteTimeout runs from the manager's main-looper tick.
     */
    private GameInviteListManager inviteListManager;

    private Environment environment;

    public GameInviteController(Environment environment) {
        super(environment);
        this.environment = environment;
        // The PK and team services are built here, so the null checks in their getters act only as
        // a guard. The message and channel services are created on first request.
        pkGameInviteService = new PkGameInviteController(environment);
        teamGameInviteService = new TeamGameInviteController(environment);
        inviteListManager = new GameInviteListManager();
        // With this registration, every entry the manager drops for age comes back through
        // onInviteTimeout.
        inviteListManager.setListener(this);
    }

    @Override
    public IPkGameInviteService getPkGameInviteService() {
        if (pkGameInviteService == null) {
            pkGameInviteService = new PkGameInviteController(environment);
        }
        return pkGameInviteService;
    }

    @Override
    public IGameTeamInviteService getGameTeamInviteService() {
        if (teamGameInviteService == null) {
            teamGameInviteService = new TeamGameInviteController(environment);
        }
        return teamGameInviteService;
    }

    @Override
    public IMsgInviteService getMsgInviteService() {
        // Created on the first call; later calls return the same instance.
        if (msgInviteService == null) {
            msgInviteService = new MsgInviteController(environment);
        }
        return msgInviteService;
    }

    @Override
    public IGameInviteToChannelService getGameInviteToChannelService() {
        if (gameInviteToChannelService == null) {
            gameInviteToChannelService = new GameInviteToChannelController(environment);
        }
        return gameInviteToChannelService;
    }

    public ITeamInviteAdapter createTeamInviteAdapter() {
        return new InviteAdapter();
    }

    public void receiveGameInviteMsg(GameMessageModel objectItem) {
        if (objectItem == null) {
            return;
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteController", "addGameInvite pkId=%s, gameId=%s", objectItem.getPkId(), objectItem.getGameId());
        }

        // Types 1 and 2 drop any cached entry with the same pkId before listeners are told. Other
        // types leave the cache untouched on this path.
        if ((objectItem.getType() == 1 || objectItem.getType() == 2) && isGameInviteExist(objectItem.getPkId())) {
            removeGameInvite(objectItem.getPkId());
        }

        if (objectItem.getType() == 1) {
            // Type 1 shows a tip with operate 0, fromSelf false and isCancel false. That passes
            // the self-operation filter in showGameInviteTips, and the tip is posted with arg2 2.
            showGameInviteTips(0, false, false,
                    objectItem.getFromUserId(),objectItem.getGameId());
        }

        // Every listener is notified whatever the message type, after any cache removal above.
        if (inviteListeners != null) {
            for (IIMGameInviteListener inviteListener : inviteListeners) {
                inviteListener.onGameInviteArrived(objectItem);
            }
        }
    }

    /**
     * 收到消息通知，用于满足特定的情况进行一次特殊处理
     * @param objectItem 消息体
     * @param targetState 邀请状态
     */
    public void receiveGameInviteMsg(GameMessageModel objectItem, int targetState) {
        if (objectItem != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameInviteController", "addGameInvite pkId=%s, gameId=%s, gameTemplate=%s, state=%d, isGoldGame:%b",
                        objectItem.getPkId(), objectItem.getGameId(), objectItem.getGameTemplate(), targetState, objectItem.isGoldGame());
            }
            // Only type 0 messages are cached, and only when getFrom() is not 1; any other message
            // just reaches the listeners.
            if (objectItem.getType() == 0) {
                IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
                if (gameInfoService != null) {
                    // gameInfo is null for an unknown game id. The manager then drops the entry
                    // silently, because both of its add paths reject a null GameInfo.
                    GameInfo gameInfo = gameInfoService.getGameInfoByGid(objectItem.getGameId());
                    if (objectItem.getFrom() != 1) {
                        // A time limit type of 2 stores an IndieGameInviteData carrying the room
                        // id and payload, with an empty team id. Any other type stores a plain
                        // entry. Both record the current account as self and the sender as target.
                        if (objectItem.getGameTimeLimitType() == 2) {
                            inviteListManager.addIndieInvite(gameInfo, AccountUtil.getUid(), objectItem.getFromUserId(), objectItem.getPkId(), targetState,
                                    objectItem.getServerTime(), objectItem.getGameTemplate(), objectItem.isGoldGame(), "",
                                    GameProDef.IM_PK_REQ, objectItem.getRoomId(), objectItem.getInfoPayload(), objectItem.getGameTimeLimitType()
                            );
                        } else {
                            inviteListManager.addInvite(gameInfo, AccountUtil.getUid(), objectItem.getFromUserId(), objectItem.getPkId(), targetState,
                                    objectItem.getServerTime(), objectItem.getGameTemplate(), objectItem.isGoldGame(),
                                    objectItem.getGameTimeLimitType()
                            );
                        }
                    }
                }
            }
            if (inviteListeners != null) {
                for (IIMGameInviteListener inviteListener : inviteListeners) {
                    inviteListener.onGameInviteArrived(objectItem);
                }
            }
        }
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    public void receiveGroupGameInviteMsg() {
    }

    @Override
    public void addGameInvite(GameInfo gameInfo, long selfUid, long targetUid, String pkId, int state, long time, int gameTemplate, boolean isGoldGame) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteController", "addGameInvite selfUid=%d, targetUid=%d, pkId=%s", selfUid, targetUid, pkId);
        }
        // The time type is fixed at 1 here, whereas the message path passes the message's own
        // limit type.
        inviteListManager.addInvite(gameInfo, selfUid, targetUid, pkId, state, time, gameTemplate, isGoldGame,
                1
        );
    }

    public void addGroupGameInvite(GameInfo gameInfo, long selfUid, String teamId, String pkId, int state, long time) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteController", "addGameInvite selfUid=%d, targetUid=%d, pkId=%s", selfUid, pkId);
        }
        // The target uid is passed as 0, so the manager keeps the entry only when teamId is
        // non-empty. Every group invite is stored with gameTemplate 0 and isGoldGame false.
        inviteListManager.addGroupInvite(gameInfo, selfUid, pkId, state, time, 0, false, teamId,
                1
        );
    }

    @Override
    public void removeGameInvite(String pkId) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteController", "removeGameInvite pkId=%s", pkId);
        }
        // Only the first entry with this pkId is removed; an empty pkId is ignored by the manager.
        inviteListManager.removeInvite(pkId);
    }

    public ArrayList<GameInviteData> queryInviteList(long selfUid, long targetUid) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteController", "getInviteList selfUid=%d, targetUid=%d", selfUid, targetUid);
        }
        // Returns a new list of every cached entry whose self and target uids both match, whatever
        // its state. Non-positive uids yield an empty list.
        return inviteListManager.getInviteList(selfUid, targetUid);
    }

    @Override
    public boolean isGameInviteExist(String pkId) {
        boolean isExist = inviteListManager.hasInvite(pkId);
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteController", "isGameInviteExist pkId=%s, isExist=%s", pkId, isExist);
        }
        return isExist;
    }

    public void cancelPkInvite(String pkId, long targetUid, @NonNull String gameId, @Nullable IIMPKGameListener IMpkGameListener) {
        // The cancel request goes out only while the invite is cached. This method does not remove
        // the cached entry, so it stays until removeGameInvite or the 30-second expiry.
        if (isGameInviteExist(pkId)) {
            IMGameCancelReqBean imGameCancelReqBean = IMGameCancelReqBean.newBuilder().pkId(pkId).target_uid(targetUid).build();
            getPkGameInviteService().pkGameCancelReq(imGameCancelReqBean, gameId, IMpkGameListener);
        }
    }

    @Override
    public void cancelSendInvite(long targetUid) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameInviteController", "cancelSendInvite targetUid=%d", targetUid);
        }
        IGameInviteService gameInviteService = getServiceManager().getService(IGameInviteService.class);
        // When the resolved service is this controller, getInviteList returns a freshly built
        // list. Removing entries from the cache inside the loop therefore does not disturb this
        // iteration.
        List<GameInviteData> gameInviteDatas = gameInviteService.getInviteList(AccountUtil.getUid(), targetUid);
        if (gameInviteDatas.size() == 0) {
            return;
        }

        for (GameInviteData data : gameInviteDatas) {
            // Only invites this account sent are cancelled; received invites for the same target
            // stay cached.
            if (data.mState == GameProDef.STATE_SEND_INVITE) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameInviteController", "cancelSendGameInvite gameId=%s, pkId=%s", data.mGameInfo.getGid(), data.mPkId);
                }
                if (gameInviteService.isGameInviteExist(data.mPkId)) {
                    gameInviteService.removeGameInvite(data.mPkId);
                }
                // The cancel request is sent even when the entry was no longer in the cache.
                sendCancelInvite(data);
            }
        }
    }

    @Override
    public void registerGameInviteListener(IIMGameInviteListener listener) {
        // A null or already-registered listener is ignored, so a listener registered twice is
        // still called once per event.
        if (listener != null && !inviteListeners.contains(listener)) {
            inviteListeners.add(listener);
        }
    }

    @Override
    public void unRegisterGameInviteListener(IIMGameInviteListener listener) {
        if (listener != null) {
            inviteListeners.remove(listener);
        }
    }

    @Override
    public void registerGameInviteTimeoutListener(IGameInviteTimeoutListener listener) {
        if (listener != null && !timeoutListeners.contains(listener)) {
            timeoutListeners.add(listener);
        }
    }

    public void unRegisterGameInviteTimeoutListener(IGameInviteTimeoutListener listener) {
        if (listener != null) {
            timeoutListeners.remove(listener);
        }
    }

    /**
     * Invalid notices bypass the cache; only the invalid listeners hear about them.
     */
    public void receiveGameInvalidMsg(long selfUid, String pkId, String gameId) {
        if (invalidListeners != null) {
            for (IIMGameInviteListener.IGameInviteInvalidListener inviteInvalidListener : invalidListeners) {
                inviteInvalidListener.onGameInviteInvalid(selfUid, pkId, gameId);
            }
        }
    }

    /**
     * Tells each invite listener about an incompatible invite without touching the cache.
     */
    public void receiveIncompatibleMsg() {
        if (inviteListeners != null) {
            for (IIMGameInviteListener inviteListener : inviteListeners) {
                inviteListener.onGameInviteIncompatibled();
            }
        }
    }

    public void setPushPkId(String pkId) {
        this.pushPkId = pkId;
    }

    public String getPushPkId() {
        return pushPkId;
    }

    @Override
    public void registerGameInviteInvalidListener(IIMGameInviteListener.IGameInviteInvalidListener listener) {
        if (listener != null && !invalidListeners.contains(listener)) {
            invalidListeners.add(listener);
        }
    }

    @Override
    public void unRegisterGameInviteInvalidListener(IIMGameInviteListener.IGameInviteInvalidListener listener) {
        if (listener != null) {
            invalidListeners.remove(listener);
        }
    }

    @Override
    public void onInviteTimeout(GameInviteData removeGameInviteData) {
        if (removeGameInviteData != null) {
            // Timeout listeners always receive the removed entry first, whatever its state or
            // origin.
            for (IGameInviteTimeoutListener timeoutListener : timeoutListeners) {
                timeoutListener.onGameInviteTimeout(removeGameInviteData);
            }
            // Only received one-to-one IM PK invites produce a local tip. Sent invites and group
            // invites expire with just the listener calls.
            if (removeGameInviteData.mState == GameProDef.STATE_RECEIVE_INVITE
                    && removeGameInviteData.fromType == GameProDef.IM_PK_REQ) {
                // This mutates the GameInfo held by the expired entry, which is the same object
                // that was passed in when the invite was cached.
                removeGameInviteData.mGameInfo.setPrecipitationSource(3);
                // Called with operate 1, fromSelf true and isCancel true. Because isCancel is
                // true, the self-operation filter is skipped and the message goes out with arg2 3.
                showGameInviteTips(1, true, true,
                        removeGameInviteData.mTargetUid,removeGameInviteData.mGameInfo.getGid());
            }
        }
    }

    /**
     * 取消邀请
     *
     * @param data 邀请数据
     */
    private void sendCancelInvite(GameInviteData data) {
        IGameInviteService gameInviteService = getServiceManager().getService(IGameInviteService.class);
        if (gameInviteService != null) {
            // Team-mode games cancel through the team service using the game id, pkId and target
            // uid; all others build an IMGameCancelReqBean for the PK service. Both pass a null
            // callback, so the outcome is not observed here.
            if (GameModeHelper.isTeamMode(data.mGameInfo)) {
                gameInviteService.getGameTeamInviteService().teamImCancelInviteReq(data.mGameInfo.getGid(), data.mPkId, data.mTargetUid, null);
            } else {
                IMGameCancelReqBean bean = IMGameCancelReqBean.newBuilder()
                        .pkId(data.mPkId)
                        .target_uid(data.mTargetUid)
                        .build();
                gameInviteService.getPkGameInviteService().pkGameCancelReq(bean, data.mGameInfo.getGid(), null);
            }
        }
    }

    /**
     * Posts a local invite tip about targetUid for game gameId. It returns early if the game info
     * service, the game info or the user info service is missing; otherwise the tip is built once
     * the profile lookup answers.
     */
    public void showGameInviteTips(final int operate, final boolean fromSelf, final boolean isCancel,
                                   final long targetUid,final String gameId) {
        IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
        if (gameInfoService == null) {
            return;
        }
        GameInfo gameInfo = gameInfoService.getGameInfoByGid(gameId);
        if (gameInfo == null) {
            return;
        }
        IUserInfoService service = getServiceManager().getService(IUserInfoService.class);
        if (service == null) {
            return;
        }

        // The rest runs in the profile callback. Both error callbacks are empty, so no tip appears
        // when the lookup fails, and only the first returned profile is used.
        service.getUserInfo(targetUid, new OnProfileListCallback() {
            @Override
            public void onUISuccess(List<UserInfoBean> userInfo) {
                if (userInfo != null && userInfo.size() > 0) {
                    UserInfoBean userinfo = userInfo.get(0);
                    if (userinfo == null) {
                        return;
                    }
                    String content = GameInviteTipsUtil.getTips(operate, fromSelf, isCancel, "", userinfo.getNick(), gameInfo.getGname());
                    if (!isCancel) { // 非取消邀请时，自己发起的操作 0、1 不需要提示
                        if ((fromSelf && operate == 0)
                                || (fromSelf && operate == 1)) {
                            return;
                        }
                    }

                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameInviteController", "showGameInviteTips operate=%d", operate);
                    }
                    GameMessageModel messageModel = new GameMessageModel();
                    messageModel.setToUserId(userinfo.getUid());
                    messageModel.setToUserName(userinfo.getNick());
                    messageModel.setGameId(gameInfo.gid);
                    messageModel.setGameName(gameInfo.getGname());
                    // from is 0 for self-originated tips and 1 otherwise, and the message type
                    // mirrors operate.
                    messageModel.setFrom(fromSelf?0:1);
                    messageModel.setType(operate);
                    messageModel.setContent(content);

                    Message msg = Message.obtain();
                    msg.what = ImBaseMsgDef.IM_SEND_LOCAL_GAME_INVITE;
                    // arg2 is 3 for any cancel tip and 2 for a non-cancel operate 0. Otherwise it
                    // keeps the 0 that Message.obtain starts with; for example, operate 1 without
                    // cancel.
                    if (isCancel) {
                        msg.arg2 = 3;
                    } else if (operate == 0) {
                        msg.arg2 = 2;
                    }
                    msg.obj = messageModel;
                    // Posted through the global dispatcher rather than this controller's own
                    // sendMessage.
                    MsgDispatcher.getInstance().sendMessage(msg);
                }
            }

            @Override
            public void onResponseError(int code, String msg, String traceId) {

            }

            @Override
            public void onError(Call call, Exception e, int code) {
            }
        });
    }

    @Override
    public List getInviteList(long selfUid, long targetUid) {
        return queryInviteList(selfUid, targetUid);
    }
}

/*
 * Handles sending, cancelling and accepting one-to-one game challenges, and hands each network
 * exchange to PkGameProtocolHelper. A challenge passes the per-game lose counts from GameDataModel
 * along with the request. A cancel first looks up the game's GameInfo, then sends the cancel
 * request, and for non-group challenges also queues a chat message on a background task. Accepting
 * or refusing removes the invite from IGameInviteService before the request goes out. Listeners
 * for pushed challenge events live on the shared GameDataModel.instance, so each register call
 * needs a matching unregister with the same callback.
 */
package com.yy.game.module.gameinvite;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.im.GameMessageModel;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.game.bean.GameDataModel;
import com.yy.hiyo.game.base.GameProDef;
import com.yy.hiyo.game.base.IMGameCancelReqBean;
import com.yy.hiyo.game.base.IMGameReqBean;
import com.yy.hiyo.game.base.IMGameResBean;
import com.yy.hiyo.game.base.IMPKAcceptReqBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IPkGameInviteService;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.ImMsgReqParam;

public class PkGameInviteController extends DefaultController implements IPkGameInviteService {
    private static final String TAG = "PkGameInviteController";

    public PkGameInviteController(Environment environment) {
        super(environment);
    }

    /**
     * 挑战游戏
     *
     * @param bean
     */
    @Override
    public void pkGameReq(@NonNull IMGameReqBean bean, @Nullable final IIMPKGameListener listener) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG,"pkGameReq gameId=%s",bean.getGameId());
        }
        // The whole lose-count map is handed over, and the helper reads this game's entry from it
        // by game id.
        PkGameProtocolHelper.sendPkRequest(bean, GameDataModel.getGame_lose_count(),listener);
    }

    /**
     * Wraps the caller's listener so that responses go through the showTips check before being
     * passed on. Only onPkGameImPkRes is overridden in the wrapper.
     */
    public void pkGameReq(@NonNull IMGameReqBean bean, boolean showTips,@Nullable final IIMPKGameListener listener) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG,"pkGameReq send bean = %s", bean);
        }
        PkGameProtocolHelper.sendPkRequest(bean, GameDataModel.getGame_lose_count(), new IIMPKGameListener() {
            @Override
            public void onPkGameImPkRes(IMGameResBean data) {
                if (showTips) {
                    if (data.getFromType() == GameProDef.GROUP_PK_REQ) {
                    }
                }

                // The listener is nullable, so when it is absent a response is simply dropped
                // after the check.
                if (listener != null) {
                    listener.onPkGameImPkRes(data);
                }
            }
        });
    }

    @Override
    public void pkGameCancelReq(@NonNull IMGameCancelReqBean bean,@NonNull String gameId,@Nullable final IIMPKGameListener listener) {
        // The interface entry point always asks for the chat message, because showMessage is true.
        pkGameCancelReq(bean, gameId, true, listener);
    }

    public void pkGameCancelReq(@NonNull final IMGameCancelReqBean bean,@NonNull String gameId, boolean showMessage,@Nullable final IIMPKGameListener listener) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "pkGameCancelReq gameId=%s", gameId);
        }

        IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
        final GameInfo gameInfo = gameInfoService.getGameInfoByGid(gameId);
        // An unknown game id ends the call silently: no cancel request is sent and the listener
        // gets nothing.
        if (gameInfo == null) {
            return;
        }
        PkGameProtocolHelper.sendPkCancelRequest(bean, listener);
        // Group challenges skip the chat message, and so does a caller passing showMessage false.
        // The cancel request itself has already been sent in every case that reaches here.
        if (showMessage && bean.getFromType() != GameProDef.GROUP_PK_REQ) {
            final GameMessageModel pkMessage = new GameMessageModel();
            pkMessage.setGameId(gameInfo.getGid());
            pkMessage.setGameName(gameInfo.getGname());
            pkMessage.setToUserId(bean.getTargetUid());
            pkMessage.setPkId(bean.getPkId());
            pkMessage.setType(1);
            pkMessage.setGameVersion(gameInfo.getModulerVer());
            // Building and sending the chat message run on the task executor, off the caller's
            // thread. When sendPkMsg returns null, nothing is sent.
            YYTaskExecutor.execute(() -> {
                ImMsgReqParam msgReq = ImDataFactory.INSTANCE.sendPkMsg(pkMessage);
                if (msgReq != null) {
                    ImService imService = getServiceManager().getService(ImService.class);
                    imService.getSendService().sendOldIMHttpMsg(msgReq, null);
                }
            });
        }
    }

    /**
     * pk接受邀请请求
     *
     * @param bean
     * @param listener
     */
    @Override
    public void pkGameImPkAcceptReq(@NonNull IMPKAcceptReqBean bean,@Nullable final IIMPKGameListener listener) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG,"pkGameImPkAcceptReq gameId=%s", bean.getPkId());
        }
        // An answered invite leaves the invite list (no "expired" tip later).
        getServiceManager().getService(IGameInviteService.class).removeGameInvite(bean.getPkId());
        PkGameProtocolHelper.sendPkAcceptRequest(bean, listener);
    }

    @Override
    public void registerPKGameNotify(@NonNull IIMPKGameListener callback) {
        GameDataModel.instance.addPKGameListener(callback);
    }

    @Override
    public void unregisterPKGameNotify(@NonNull IIMPKGameListener callback) {
        GameDataModel.instance.removePKGameListener(callback);
    }

}

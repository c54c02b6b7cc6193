/*
 * Talks to the game backend for single-player games in two separate ways. reportSingleGameStart
 * posts an HTTP notice that a game has started, adding activity fields when another module says
 * the game is an activity game. requestSingleGameUrl sends a protobuf request for the game's
 * resource URL and room id and keeps it as the one pending request. protoCallback routes the reply
 * to onSingleGameUrlResponse, which hands the result to that request's callback only when the
 * sequence ids match. clearPendingRequest drops the pending request so that any late reply is
 * ignored.
 */
package com.yy.game.gamemodule.simplegame.protocol;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.service.IUserInfoService;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.game.gamemodule.simplegame.protocol.callback.ProtocolCallbacks;
import com.yy.hiyo.game.GameBaseMsgDef;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.ERet;
import common.Header;

import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.PPkGameSinglePlayerGameReq;
import ikxd.pkgame.PPkGameSinglePlayerGameRes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SimpleGameProtoController extends DefaultController {
    public SimpleGameProtoController(Environment environment) {
        super(environment);
    }

    /**
     * 通知后台游戏开始
     *
     * @param model  游戏信息
     * @param roomId 房间ID
     */
    public void reportSingleGameStart(GameModel model, String roomId) {
        // Stays empty when the model or its game info is missing; such calls still fill params but
        // send nothing.
        String gameId = "";
        Map<String, String> params = new HashMap<>();
        if (null != model && model.getGameInfo() != null) {
            gameId = model.getGameInfo().getGid();
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("SimpleGameProtoController", "[reportSingleGameStart] gameId: %s", gameId);
            }

            // Asks other modules synchronously through the dispatcher; any reply other than
            // Boolean true leaves both activity fields out.
            Object isActivity = MsgDispatcher.getInstance().sendMessageSync(GameBaseMsgDef.CallOutSide.IS_ACTIVITY_SYNC, model);
            if (isActivity instanceof Boolean && ((Boolean) isActivity).booleanValue()) {
                params.put("isActivity", "true");
                String activityMethodUri = (String) MsgDispatcher.getInstance().sendMessageSync(GameBaseMsgDef.CallOutSide.GET_ACTIVITY_ID_SYNC, model);
                params.put("activityMethodUri", activityMethodUri);
            }
        }
        params.put("gameId", gameId);
        params.put("roomId", roomId);
        // Mode 3 selects /single/join and mode 6 selects /gameRoom/join; any other mode keeps the
        // empty path, so only the API host is used.
        String gameUriPath = "";
        if (null != model && model.getGameInfo() != null) {
            int gameMode = model.getGameInfo().getGameMode();
            switch (gameMode) {
                case 3:
                    gameUriPath = "/single/join";
                    break;
                case 6:
                    gameUriPath = "/gameRoom/join";
                    break;
            }
            // The response body is only logged at info level and errors are only logged, so the
            // caller learns nothing about the outcome.
            HttpUtil.httpReq(UriProvider.getIkxdApiHost() + gameUriPath, params, 2, new INetRespCallback<Void>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    MLog.error("SimpleGameProtoController", "[reportSingleGameStart]", e);
                }

                @Override
                public void onResponse(String originalJson, BaseResponseBean<Void> response, int id) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("SimpleGameProtoController", "[reportSingleGameStart] response: %s", originalJson);
                    }
                }
            });
        }
    }

    /**
     * 同步获取当前的用户资本信息
     */
    @Nullable
    private UserInfoBean getCurrentUserInfo() {
        // Assumes a service manager is present and returns whatever the service gives for the
        // current uid; the caller treats that result as possibly null.
        @SuppressWarnings("ConstantConditions")
        IUserInfoService service = getServiceManager().getService(IUserInfoService.class);
        UserInfoBean userInfo = service.getUserInfo(AccountUtil.getUid(), null);
        return userInfo;
    }

    /**
     * 发送获取单机游戏资源的请求
     *
     * @param gameId   gameId
     * @param roomId   roomId
     * @param callback 回调
     */
    public void requestSingleGameUrl(
        String gameId, String roomId, String fromType, String fromId, boolean create_nx, ProtocolCallbacks.ResultCallback callback) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("SimpleGameProtoController", "[sendGetSingleGameUrl] gameId: %s", gameId);
        }
        // An empty gameId does nothing: no request is recorded and the callback is never called.
        if (!TextUtils.isEmpty(gameId)) {
            UserInfoBean userInfoBean = getCurrentUserInfo();
            // Replaces any earlier pending request, so only the newest can be answered. For
            // example, if seq 42 is pending and seq 43 is then sent, a later reply for 42 fails
            // the seqId check and its callback never fires.
            pendingRequest = new SingleGameRequest();
            pendingRequest.gameId = gameId;
            pendingRequest.callback = callback;
            // A missing nick, avatar or room id is sent as an empty string rather than null.
            if (null != userInfoBean) {
                PPkGameSinglePlayerGameReq.Builder builder = new PPkGameSinglePlayerGameReq.Builder()
                    .game_id(gameId)
                    .nick(userInfoBean.getNick() != null ? userInfoBean.getNick() : "")
                    .avatar_url(userInfoBean.getAvatar() != null ? userInfoBean.getAvatar() : "")
                    .sex((long) userInfoBean.getSex())
                    .room_id(roomId != null ? roomId : "")
                    .create_nx(create_nx);
                builder.source(fromId);

                PPkGameSinglePlayerGameReq singlePlayerGameReq = builder.build();

                // The header's seqid is saved before sending so that the reply can be matched to
                // this request.
                Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
                pendingRequest.seqId = header.seqid;
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("SimpleGameProtoController", "[sendGetSingleGameUrl] gameId: %s, seqId: %d", gameId, header.seqid);
                }
                IKXDPkGameProto proto = new IKXDPkGameProto.Builder()
                    .header(header)
                    .uri(IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameReq)
                    .single_player_game_req(singlePlayerGameReq)
                    .build();
                ProtoManager.getInstance().send(proto, protoCallback);
            } else {
                MLog.error("SimpleGameProtoController", "[sendGetSingleGameUrl] can not get user info");
                // Without user info, the callback is answered at once with kRetErrParameter and an
                // empty url and room id, and the pending request stays set.
                pendingRequest.notifyResult(ERet.kRetErrParameter.getValue(), "", "");
            }
        }
    }

    /**
     * 清除待响应的请求
     */
    public void clearPendingRequest() {
        // After this, any reply fails the pending check in onSingleGameUrlResponse and is only
        // logged.
        pendingRequest = null;
    }

    /**
     * 收到获取单机游戏url的回复
     *
     * @param header 消息头
     * @param res    回复
     */
    private void onSingleGameUrlResponse(Header header, PPkGameSinglePlayerGameRes res) {
        if (null != header && null != res) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("SimpleGameProtoController", "[onGetSingleGameUrl] result: %d, seqId: %d", header.code, header.seqid);
            }
            // Only a reply whose seqid equals the pending request's is accepted; any other reply
            // is logged and dropped, and the pending request is left in place.
            if (pendingRequest != null && pendingRequest.seqId == header.seqid) {
                String url = "";
                String roomId = "";
                // A failure code is still reported, with an empty url and room id; on success, a
                // missing resource also gives empty strings.
                if (header.code == ERet.kRetSuccess.getValue()) {
                    url = null == res.resource ? "" : res.resource.url;
                    roomId = null == res.resource ? "" : res.resource.roomId;
                }
                pendingRequest.notifyResult(header.code.intValue(), url, roomId);
                // Cleared after notifying, so a duplicate reply with the same seqid is rejected.
                pendingRequest = null;
            } else {
                MLog.error("SimpleGameProtoController", "[onGetSingleGameUrl] not match req");
            }
        } else {
            MLog.error("SimpleGameProtoController", "[onGetSingleGameUrl] wrong res, something null");
        }
    }

    private IProtoCallback<IKXDPkGameProto> protoCallback = new IProtoCallback<IKXDPkGameProto>() {
        @Override
        public void onResponse(@Nullable IKXDPkGameProto result) {
            onProtoReceived(result);
        }

        public void onProtoReceived(@Nullable IKXDPkGameProto result) {
            if (null == result) {
                return;
            }
            // Only single-player-game responses are handled; any other uri is ignored.
            switch (result.uri) {
                case kUriIKXDPKGameSinglePlayerGameRes:
                    onSingleGameUrlResponse(result.header, result.single_player_game_res);
                    break;
                default:
            }
        }

        // Both retry hooks return true whatever their arguments.
        public boolean retryWhenTimeout(boolean isOverTimeout) {
            return true;
        }

        public boolean retryWhenError(boolean isOverTimeout, String nameSpace, int errCode) {
            return true;
        }
    };

    /**
     * Links a proto sequence id to the game id and the callback that must receive the result.
     */
    private static class SingleGameRequest {
        public long seqId;
        public String gameId;
        public ProtocolCallbacks.ResultCallback callback;

        /**
         * A null callback makes this a no-op; the stored gameId is passed back with each result.
         */
        public void notifyResult(int ret, String url, String roomId) {
            if (null != callback) {
                callback.onResult(ret, gameId, url, roomId);
            }
        }
    }

    /**
     * 当前待响应的单机游戏信息，同时只能有一个待响应的游戏
     */
    private SingleGameRequest pendingRequest;

}

/*
 * Carries in-game messages between players. It fetches a game's barrage pool over HTTP with a
 * per-game cache, sends unicast and broadcast messages through the ikxd_through_d proto service,
 * and joins or leaves rooms through ikxd_cproxy_d. Each outgoing send builds a SendMessageReq with
 * a data type, wraps it in a KxdThrough with a freshly fetched header, and fans send
 * acknowledgements out to every registered IGameMsgListener. Incoming pushes are handled by
 * ThroughNotify, which receives them only after registerGameMsgNotify has attached it to
 * ProtoManager. The listener queue is the state shared by the senders, the notify handler and the
 * proto callbacks.
 */
package com.yy.game.module.gamemessage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.HttpUtil;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.DefaultBarrageResBean;
import com.yy.hiyo.game.base.IGameMsgListener;
import com.yy.hiyo.game.service.IGameMessageService;
import com.yy.hiyo.game.service.callback.IGameMessageBarrageListener;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.proto.callback.IProtoNotify;

import common.Header;

import ikxd.cproxy.CProxy;
import ikxd.cproxy.JoinRoomReq;
import ikxd.cproxy.LeaveRoomReq;
import ikxd.through.KxdThrough;
import ikxd.through.SendMessageReq;
import ikxd.through.ThroughType;
import ikxd.through.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import okio.ByteString;

public class GameMessageController extends DefaultController implements IGameMessageService {

    /**
     * Shared with ThroughNotify and every proto callback; a ConcurrentLinkedQueue lets these loops
     * iterate while listeners are added or removed on another thread without a
     * ConcurrentModificationException.
     */
    ConcurrentLinkedQueue<IGameMsgListener> listeners = new ConcurrentLinkedQueue<>();
    /**
     * Keyed by game id and filled by BarrageResCallback after a successful reply; calls that
     * arrive before the first good reply lands each start their own HTTP request.
     */
    Map<String, DefaultBarrageResBean> barrageCache = new HashMap<>();

    public GameMessageController(Environment environment) {
        super(environment);
    }

    /**
     * Serves a cached pool on the main thread when one exists; otherwise it requests the pool and
     * lets BarrageResCallback deliver and cache it. A key mapped to null falls through to the
     * network request instead of returning.
     */
    @Override
    public void getMessagePool(String gameId, IGameMessageBarrageListener listener) {
        if (barrageCache.containsKey(gameId)) {
            DefaultBarrageResBean barrage = barrageCache.get(gameId);
            if (barrage != null) {            //预防返回数据为空的情况
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessageBarrageRes(barrage);
                    }
                });
                return;
            }
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameMessageController", "getMessagePool gameId=%s", gameId);
        }
        String url = UriProvider.getIkxdSvrHost() + UriProvider.BULLET_SCRREN_URL;
        Map<String, Object> params = new HashMap<>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gid", gameId);
        // The body is a single form field "data" holding JSON; for example, gameId "g1" gives
        // data={"gid":"g1"}.
        params.put("data", jsonObject.toString());
        HttpUtil.httpReq(url, params, 1, new BarrageResCallback(this, gameId, listener));
    }

    /**
     * Unicast send: the message is serialized with Gson off the caller's thread and sent with data
     * type 4. ThroughNotify on the receiving side turns that type into onBarrageNotify with flag 0
     * when the unicast id matches its own uid. The sender's own listeners get no local barrage
     * echo, only onSendMsgRes on acknowledgement.
     */
    @Override
    public void sendMsgReq(final long unicastId, final UserInfoBean userInfo, final String msg) {
        // 16777215 is 0xFFFFFF, so toHexString yields the string "ffffff" with no leading "#".
        final String hexColor = Integer.toHexString(16777215);
        final BarrageInfo msgInfo = new BarrageInfo(
                new BarrageInfo.User(userInfo.getUid(), userInfo.getAvatar(), userInfo.getNick(), userInfo.getSex()),
                new BarrageInfo.Barrage(msg, System.currentTimeMillis(), hexColor));
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String data = new Gson().toJson(msgInfo, BarrageInfo.class);
                sendMsgReqUnio(data, unicastId, 4L);
            }
        });

    }

    /**
     * Broadcast send: delegates to sendBroadcast on a background task with data type 5, the type
     * ThroughNotify treats as a broadcast barrage.
     */
    @Override
    public void sendMsgReq(final String broadcastId, final UserInfoBean userInfo, final String msg) {
        final String hexColor = Integer.toHexString(16777215);
        final BarrageInfo msgInfo = new BarrageInfo(
                new BarrageInfo.User(userInfo.getUid(), userInfo.getAvatar(), userInfo.getNick(), userInfo.getSex()),
                new BarrageInfo.Barrage(msg, System.currentTimeMillis(), hexColor));
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(msgInfo, broadcastId, 5L);
            }
        });

    }

    /**
     * Sends an already serialized string to one user id; the caller picks the data type, and the
     * data travels as UTF-8 bytes.
     */
    @Override
    public void sendMsgReqUnio(final String data, long unicastId, long datatype) {
        SendMessageReq req = new SendMessageReq.Builder()
                .type(ThroughType.ThroughTypeUnicast)
                .data_type(datatype)
                .data(ByteString.encodeUtf8(data))
                .unicast_id(unicastId)
                .build();
        // Each send asks ProtoManager for a fresh header tagged with the through service name, the
        // same name ThroughNotify reports for incoming pushes.
        Header header = ProtoManager.getInstance().getHeader("ikxd_through_d");
        KxdThrough request = new KxdThrough.Builder()
                .header(header)
                .uri(Uri.kUriSendMessageReq)
                .send_message_req(req)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameMessageController", "sendMsgReqUnio");
        }
        // Timeouts are retried but errors never are; a null reply, or one with another uri,
        // notifies nobody.
        ProtoManager.getInstance().send(request, new IProtoCallback<KxdThrough>() {
            @Override
            public boolean retryWhenTimeout(boolean isRetry) {
                return true;
            }

            @Override
            public boolean retryWhenError(boolean isRetry, String errorMsg, int code) {
                return false;
            }

            @Override
            public void onResponse(@Nullable KxdThrough response) {
                if (response == null) return;
                if (response.uri == Uri.kUriSendMessageRes) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameMessageController", "kUriSendMessageRes:");
                    }
                    for (IGameMsgListener listener : listeners) {
                        listener.onSendMsgRes();
                    }
                }
            }
        });

    }

    @Override
    public void sendJoinRoomReq(String roomId) {
        // An empty or null room id is dropped after logging, so no request is sent and no listener
        // callback occurs.
        if (StringUtils.isEmpty(roomId)) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameMessageController", "sendJoinRoomReq roomId = null");
            }
            return;
        }

        JoinRoomReq req = new JoinRoomReq.Builder()
                .room_id(roomId)
                .build();

        Header header = ProtoManager.getInstance().getHeader("ikxd_cproxy_d");
        CProxy request = new CProxy.Builder()
                .header(header)
                .uri(ikxd.cproxy.Uri.kUriJoinRoomReq)
                .join_room_req(req)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameMessageController", "sendJoinRoomReq roomId=%s", roomId);
        }
        // Join requests are not retried on timeout or on error.
        ProtoManager.getInstance().send(request, new IProtoCallback<CProxy>() {
            @Override
            public boolean retryWhenTimeout(boolean isRetry) {
                return false;
            }

            @Override
            public boolean retryWhenError(boolean isRetry, String errorMsg, int code) {
                return false;
            }

            @Override
            public void onResponse(@Nullable CProxy response) {
                if (response == null) return;
                if (response.uri == ikxd.cproxy.Uri.kUriJoinRoomRes) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameMessageController", "kUriJoinRoomRes:");
                    }
                    // Header code 0 means the join succeeded; any other code is passed unchanged
                    // to onJoinRoomFail, so a code of 5 reaches listeners as onJoinRoomFail(5).
                    if (response.header.code == 0) {
                        for (IGameMsgListener listener : listeners) {
                            listener.onJoinRoomSuccess();
                        }
                    } else {
                        for (IGameMsgListener listener : listeners) {
                            listener.onJoinRoomFail(response.header.code);
                        }
                    }

                }
            }
        });

    }

    /**
     * Mirrors sendJoinRoomReq with the leave uri, but only a non-empty room id is sent, and the
     * reply is only logged; listeners hear nothing about leaving.
     */
    @Override
    public void sendLeaveRoomReq(String roomId) {
        if(StringUtils.isNotEmpty(roomId)){
            LeaveRoomReq req = new LeaveRoomReq.Builder()
                    .room_id(roomId)
                    .build();
            Header header = ProtoManager.getInstance().getHeader("ikxd_cproxy_d");
            CProxy request = new CProxy.Builder()
                    .header(header)
                    .uri(ikxd.cproxy.Uri.kUriLeaveRoomReq)
                    .leave_room_req(req)
                    .build();
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameMessageController", "sendLeaveRoomReq roomId=%s", roomId);
            }
            ProtoManager.getInstance().send(request, new IProtoCallback<CProxy>() {
                @Override
                public boolean retryWhenTimeout(boolean isRetry) {
                    return false;
                }

                @Override
                public boolean retryWhenError(boolean isRetry, String errorMsg, int code) {
                    return false;
                }

                @Override
                public void onResponse(@Nullable CProxy response) {
                    if (response == null) return;
                    if (response.uri == ikxd.cproxy.Uri.kUriLeaveRoomRes) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameMessageController", "leaveroom:roomId = %s", roomId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Serializes msgInfo with JsonParser and broadcasts it, then tells local listeners via
     * onBarrageNotify with flag 1 without waiting for the server reply. ThroughNotify skips type 5
     * broadcasts whose user uid equals the current account, so the sender sees its own message
     * once, from this echo.
     */
    public void sendBroadcast(BarrageInfo msgInfo, String broadcastId, long dataType) {
        // An empty broadcast id or a null message returns before any send or local echo.
        if(TextUtils.isEmpty(broadcastId)|| msgInfo == null){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameMessageController", "sendMsgReqBroadcast params is not valid");
            }
            return;
        }
        String data = JsonParser.toJson(msgInfo);
        SendMessageReq req = new SendMessageReq.Builder()
                .type(ThroughType.ThroughTypeBroadcast)
                .data_type(dataType)
                .data(ByteString.encodeUtf8(data))
                .broadcast_id(broadcastId)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_through_d");
        KxdThrough request = new KxdThrough.Builder()
                .header(header)
                .uri(Uri.kUriSendMessageReq)
                .send_message_req(req)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameMessageController", "sendMsgReqBroadcast");
        }
        ProtoManager.getInstance().send(request, new IProtoCallback<KxdThrough>() {
            @Override
            public boolean retryWhenTimeout(boolean isRetry) {
                return true;
            }

            @Override
            public boolean retryWhenError(boolean isRetry, String errorMsg, int code) {
                return false;
            }

            @Override
            public void onResponse(@Nullable KxdThrough response) {
                if (response == null) return;
                if (response.uri == Uri.kUriSendMessageRes) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameMessageController", "sendMsgReqBroadcast kUriSendMessageRes:");
                    }
                    for (IGameMsgListener listener : listeners) {
                        listener.onSendMsgRes();
                    }
                }
            }
        });
        // Runs right after the request is handed to send(), so listeners see the message even if
        // the send later fails.
        for (IGameMsgListener listener : listeners) {
            listener.onBarrageNotify(msgInfo, broadcastId, 1);
        }
    }

    /**
     * Broadcasts a caller-serialized string; unlike sendBroadcast, it gives listeners no local
     * onBarrageNotify, only onSendMsgRes once the server acknowledges.
     */
    @Override
    public void sendMsgReqBroadcast(String data, String broadcastId, long dataType) {
        if(TextUtils.isEmpty(broadcastId)){
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameMessageController", "sendMsgReqBroadcast params is not valid");
            }
            return;
        }
        SendMessageReq req = new SendMessageReq.Builder()
                .type(ThroughType.ThroughTypeBroadcast)
                .data_type(dataType)
                .data(ByteString.encodeUtf8(data))
                .broadcast_id(broadcastId)
                .build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_through_d");
        KxdThrough request = new KxdThrough.Builder()
                .header(header)
                .uri(Uri.kUriSendMessageReq)
                .send_message_req(req)
                .build();
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("GameMessageController", "sendMsgReqBroadcast");
        }
        ProtoManager.getInstance().send(request, new IProtoCallback<KxdThrough>() {
            @Override
            public boolean retryWhenTimeout(boolean isRetry) {
                return true;
            }

            @Override
            public boolean retryWhenError(boolean isRetry, String errorMsg, int code) {
                return false;
            }

            @Override
            public void onResponse(@Nullable KxdThrough response) {
                if (response == null) return;
                if (response.uri == Uri.kUriSendMessageRes) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameMessageController", "sendMsgReqBroadcast kUriSendMessageRes:");
                    }
                    for (IGameMsgListener listener : listeners) {
                        listener.onSendMsgRes();
                    }
                }
            }
        });
    }

    @Override
    public void registerGameMsgListener(IGameMsgListener listener) {
        if (listeners == null) {
            listeners = new ConcurrentLinkedQueue<>();
        }
        // Null listeners are ignored, and a listener already present by equals is not added twice,
        // so each one is notified once per event.
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void unRegisterGameMsgListener(IGameMsgListener listener) {
        if (listeners != null) {
            // Removing an absent or null listener leaves the queue as it was.
            listeners.remove(listener);
        }
    }

    /**
     * A single ThroughNotify instance is kept so that unRegisterGameMsgNotify can detach the exact
     * object that was registered; it is built at construction with this controller, whose
     * listeners it reads.
     */
    IProtoNotify throughNotify = new ThroughNotify(this);

    /**
     * Until this runs, pushes from ikxd_through_d never reach ThroughNotify or the listeners.
     */
    @Override
    public void registerGameMsgNotify() {
        ProtoManager.getInstance().registerNotify(throughNotify);
    }

    /**
     * Not one of the overridden service methods; detaches the same instance registered above.
     */
    public void unRegisterGameMsgNotify() {
        ProtoManager.getInstance().unregisterNotify(throughNotify);
    }

}

/*
 * Builds the challenge, cancel and accept protobuf messages, wraps each in an IKXDPkGameProto with
 * its request URI and the "ikxd_pkgame_d" header, and sends it through ProtoManager. Each
 * anonymous callback's onResponse casts the message and routes it to handleResponse. That method
 * acts only when the response URI matches the expected reply and turns the reply into a bean for
 * IIMPKGameListener. Retry rules differ: a challenge never retries and reports onPkFail on the
 * main thread after a timeout or error. Cancel and accept retry on timeout, give up on error, and
 * report nothing on failure. An accept reply also posts a global notification.
 */
package com.yy.game.module.gameinvite;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.squareup.wire.AndroidMessage;
import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.IMGameCancelReqBean;
import com.yy.hiyo.game.base.IMGameReqBean;
import com.yy.hiyo.game.base.IMGameResBean;
import com.yy.hiyo.game.base.IMPKAcceptReqBean;
import com.yy.hiyo.game.base.IMPKAcceptResBean;
import com.yy.hiyo.game.base.PkGameResource;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.PPkGameImPkAcceptReq;
import ikxd.pkgame.PPkGameImPkAcceptRes;
import ikxd.pkgame.PPkGameImPkCancelReq;
import ikxd.pkgame.PPkGameImPkCancelRes;
import ikxd.pkgame.PPkGameImPkReq;
import ikxd.pkgame.PPkGameImPkRes;

import java.util.Map;

public class PkGameProtocolHelper {


    /**
     * mGame_lose_count must be non-null, because get is called on it directly. A null game id,
     * nick or picture URL is sent as an empty string, and the game version string is parsed to a
     * long.
     */
    public static void sendPkRequest(final IMGameReqBean bean, Map<String,Integer> mGame_lose_count, @Nullable final IIMPKGameListener listener) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("PkGameProtocolHelper", "gamePkRequest");
        }

        // The full JSON dump of the bean is written only in debuggable builds with info logging
        // on.
        if (RuntimeContext.sIsDebuggable && MLog.isLogLevelBlowInfo()) {
            MLog.info("PkGameProtocolHelper", "gamePkRequest IMGameReqBean %s", new Gson().toJson(bean));
        }

        String gameId = bean.getGameId();

        String myNick = bean.getMyNick();
        String myPicUrl = bean.getMyPicUrl();
        PPkGameImPkReq.Builder builder = new PPkGameImPkReq.Builder()
                .target_uid(bean.getTargetUid())
                .game_id(gameId == null ? "" : gameId)
                .my_nick(myNick == null ? "" : myNick)
                .is_new_user(AccountUtil.isTodayRegister())
                .my_pic_url(myPicUrl == null ? "" : myPicUrl)
                .from_type(bean.getFromType())
                .my_sex(bean.getMySex())
                .is_gold(bean.isGoldGame())
                .b_experiment(bean.isExperiment())
                .game_ver(com.yy.base.utils.StringUtils.parseLong(bean.getGameVersion()));
        // The defeat count is set only when the map has an entry for this game. For example, with
        // {"g1": 3} and game id "g1", game_defeat_count becomes 3. For any other id the field
        // stays unset.
        if (mGame_lose_count.get(bean.getGameId()) != null) {
            builder.game_defeat_count(mGame_lose_count.get(bean.getGameId()));//输给那个人多少次
        }
        PPkGameImPkReq req = builder.build();
        final Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto pkGameProto =
                new IKXDPkGameProto.Builder().header(header).uri(IKXDPKGameUri.kUriIKXDPkGameImPkReq).im_pk_req(req).build();

        ProtoManager.getInstance().send(pkGameProto, new IProtoCallback<IKXDPkGameProto>() {
                    public void handleResponse(@Nullable IKXDPkGameProto response) {

                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("PkGameProtocolHelper", "gamePkRequest onResponse");
                        }

                        // A null response counts as a failure and is reported directly from this
                        // callback, unlike timeouts and errors, which are posted to the main
                        // thread.
                        if (response == null) {
                            if (null != listener) {
                                listener.onPkFail(bean);
                            }
                            return;
                        }

                        // A reply carrying any other URI is ignored, so the listener gets no
                        // callback at all.
                        if (response.uri == IKXDPKGameUri.kUriIKXDPkGameImPkRes) {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info("PkGameProtocolHelper", "kUriIKXDPkGameImPkRes");
                            }
                            PPkGameImPkRes res = response.im_pk_res;

                            if (null != listener) {
                                // req_time is scaled by 1000 using long arithmetic. For example,
                                // 1700000000 becomes 1700000000000 without int overflow. The
                                // header code is copied so the listener can tell a server-side
                                // error apart from success.
                                IMGameResBean data = IMGameResBean.newBuilder()
                                        .fromType(res.from_type)
                                        .gameId(res.game_id)
                                        .pk_id(res.pk_id)
                                        .reqTime(res.req_time * 1000L)
                                        .targetUid(res.target_uid)
                                        .isGoldGame(res.is_gold)
                                        .timeout(res.timeout)
                                        .code(response.header.code)
                                        .build();
                                listener.onPkGameImPkRes(data);
                            }
                        }
                    }

                    // 超时不重试，在主线程通知失败
                    public boolean retryWhenTimeout(boolean isForceTimeout) {
                        // Returning false tells ProtoManager not to resend. The failure is posted
                        // to the main thread instead, so listeners can update the UI there.
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPkFail(bean);
                                }
                            }
                        });
                        return false;
                    }

                    // 错误不重试，在主线程通知失败
                    public boolean retryWhenError(boolean isForceTimeout, String reason, int code) {
                        // An error gets the same handling as a timeout: no retry, and onPkFail is
                        // posted on the main thread.
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPkFail(bean);
                                }
                            }
                        });
                        return false;
                    }

                    @Override
                    public void onResponse(@Nullable AndroidMessage message) {
                        // Every response is expected to be an IKXDPkGameProto. A message of any
                        // other type would throw ClassCastException here.
                        handleResponse((IKXDPkGameProto) message);
                    }
                }
        );

    }

    /**
     * bean has no null check, so it must be non-null. Only the target uid and challenge id are
     * sent.
     */
    public static void sendPkCancelRequest(final IMGameCancelReqBean bean, final IIMPKGameListener listener) {
        PPkGameImPkCancelReq req = new PPkGameImPkCancelReq.Builder()
                .target_uid(bean.getTargetUid())
                .pk_id(bean.getPkId())
                .build();

        final Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        IKXDPkGameProto pkGameProto =
                new IKXDPkGameProto.Builder().header(header).uri(IKXDPKGameUri.kUriIKXDPkGameImPkCancelReq).im_pk_cancel_req(req).build();

        ProtoManager.getInstance().send(pkGameProto, new IProtoCallback<IKXDPkGameProto>() {
                    public void handleResponse(@Nullable IKXDPkGameProto response) {
                        if (response != null) {
                            // Only a cancel reply reaches onPkCancelRes. A null response or any
                            // other URI gives the listener nothing.
                            if (response.uri == IKXDPKGameUri.kUriIKXDPkGameImPkCancelRes) {
                                if (MLog.isLogLevelBlowInfo()) {
                                    MLog.info("PkGameProtocolHelper", "kUriIKXDPkGameImPkCancelRes");
                                }
                                PPkGameImPkCancelRes res = response.im_pk_cancel_res;

                                if (null != listener) {
                                    listener.onPkCancelRes();
                                }
                            }
                        }
                    }

                    // 超时重试
                    public boolean retryWhenTimeout(boolean isForceTimeout) {
                        // Returning true makes ProtoManager resend on timeout, so a cancel keeps
                        // being retried rather than reported as failed.
                        return true;
                    }

                    // 错误不重试
                    public boolean retryWhenError(boolean isForceTimeout, String reason, int code) {
                        // After an error the cancel is dropped with no callback to the listener.
                        return false;
                    }

                    @Override
                    public void onResponse(@Nullable AndroidMessage message) {
                        handleResponse((IKXDPkGameProto) message);
                    }
                }
        );
    }


    public static void sendPkAcceptRequest(final IMPKAcceptReqBean reqBean, final IIMPKGameListener listener) {
        // A null request is logged and dropped, and the listener is never called.
        if (reqBean == null) {
            MLog.error("PkGameProtocolHelper", "gameReq null");
            return;
        }
        PPkGameImPkAcceptReq req = new PPkGameImPkAcceptReq.Builder()
                .accept(reqBean.isAccept())
                .my_nick(reqBean.getMyNick())
                .my_pic_url(reqBean.getMyPicUrl())
                .pk_id(reqBean.getPkId())
                .my_sex(reqBean.getMySex())
                .is_new_user(AccountUtil.isTodayRegister())
                .refuse_type(0)
                .game_ver(com.yy.base.utils.StringUtils.parseLong(reqBean.getGameVersion()))
                .is_gold(reqBean.isGoldGame())
                .build();

        Header header = ProtoManager.getInstance().getHeader("ikxd_pkgame_d");
        final IKXDPkGameProto proto =
                new IKXDPkGameProto.Builder().header(header).uri(IKXDPKGameUri.kUriIKXDPkGameImPkAcceptReq).im_pk_accept_req(req).build();

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("PkGameProtocolHelper", "gamePKAcceptReq==>seqid=%s", header.seqid);
        }

        ProtoManager.getInstance().send(proto, new IProtoCallback<IKXDPkGameProto>() {
                    public void handleResponse(@Nullable IKXDPkGameProto response) {
                        if (response != null) {
                            if (response.uri == IKXDPKGameUri.kUriIKXDPkGameImPkAcceptRes) {
                                PPkGameImPkAcceptRes res = response.im_pk_accept_res;
                                if (MLog.isLogLevelBlowInfo()) {
                                    MLog.info("PkGameProtocolHelper", "PkAcceptRes isGoldGame :%b", res.is_gold);
                                }

                                // The reply's resource and its token are dereferenced without null
                                // checks, so a reply lacking them would throw. The token
                                // ByteString is copied out as a byte array.
                                PkGameResource resource = PkGameResource.newBuilder()
                                        .roomid(res.resource.roomId)
                                        .token(res.resource.token.toByteArray())
                                        .url(res.resource.url)
                                        .payload(res.resource.info_payload)
                                        .build();
                                IMPKAcceptResBean resBean = IMPKAcceptResBean.newBuilder()
                                        .accept(res.accept)
                                        .gameId(res.gameid)
                                        .fromType(res.from_type)
                                        .inviteUid(res.invite_uid)
                                        .pkId(res.pk_id)
                                        .resource(resource)
                                        .isGoldGame(res.is_gold)
                                        .code(response.header.code)
                                        .build();
                                // The listener is notified first. The global notification below
                                // fires even when no listener was given.
                                if (null != listener) {
                                    listener.onPkAcceptRes(resBean);
                                }

                                // The notification branch follows what was requested
                                // (reqBean.isAccept()), not res.accept. An accept broadcasts
                                // GAME_ACCEPT_INVITE with the inviter's uid, while a refusal
                                // broadcasts GAME_REJECT_INVITE with the whole result bean.
                                if (reqBean.isAccept()) {
                                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_ACCEPT_INVITE, res.invite_uid));
                                } else {
                                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_REJECT_INVITE, resBean));
                                }
                            }
                        }
                    }

                    // 超时重试
                    public boolean retryWhenTimeout(boolean isForceTimeout) {
                        // Accept requests are resent on timeout, like cancel requests, and no
                        // failure is reported to the listener.
                        return true;
                    }

                    // 错误不重试
                    public boolean retryWhenError(boolean isForceTimeout, String reason, int code) {
                        // After an error the accept request is dropped. No listener callback or
                        // notification is sent.
                        return false;
                    }

                    @Override
                    public void onResponse(@Nullable AndroidMessage message) {
                        handleResponse((IKXDPkGameProto) message);
                    }
                }
        );
    }

}

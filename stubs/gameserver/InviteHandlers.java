/*
 * Stand-in for the game server, IM PK invite part, and for the other users on it: the PK invite
 * request, cancel and accept (ikxd_pkgame_d), IM messages handed to the other user, and the other
 * user's answer (accept with a room, reject, or none so the invite times out). Another user can
 * also invite the client: the invite push and its IM message. Answers come from the state here.
 */
package gameserver;

import com.yy.appbase.account.AccountUtil;
import com.yy.hiyo.im.base.ImMsgReqParam;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import common.ERet;
import common.Header;
import ikxd.pkgame.GameResource;
import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.PPkGameImPkAcceptNotify;
import ikxd.pkgame.PPkGameImPkAcceptReq;
import ikxd.pkgame.PPkGameImPkAcceptRes;
import ikxd.pkgame.PPkGameImPkCancelRes;
import ikxd.pkgame.PPkGameImPkNotify;
import ikxd.pkgame.PPkGameImPkReq;
import ikxd.pkgame.PPkGameImPkRes;
import okio.ByteString;

public final class InviteHandlers {

    private static final String PK = "ikxd_pkgame_d";
    /** Answers another user gives to an invite (see {@link #answers}). */
    public static final int ACCEPT = 1;
    public static final int REJECT = 2;

    /** One open PK invite. */
    public static final class Pk {
        public final String pkId;
        public final String gameId;
        public final long inviter;
        public final long target;
        public final boolean gold;

        Pk(String pkId, String gameId, long inviter, long target, boolean gold) {
            this.pkId = pkId;
            this.gameId = gameId;
            this.inviter = inviter;
            this.target = target;
            this.gold = gold;
        }
    }

    /** uid -> what that user does with an invite from the client; absent: no answer. */
    public final Map<Long, Integer> answers = new ConcurrentHashMap<>();
    /** Open invites by pkId. */
    public final Map<String, Pk> pending = new ConcurrentHashMap<>();
    /** Answered invites: pkId -> accepted. */
    public final Map<String, Boolean> answered = new ConcurrentHashMap<>();
    /** Invites the client cancelled. */
    public final List<String> cancelled = new CopyOnWriteArrayList<>();
    /** IM messages the client sent, as the other users received them. */
    public final List<ImMsgReqParam> imDelivered = new CopyOnWriteArrayList<>();
    /** How long another user takes to answer. */
    public volatile long answerDelayMs = 100;

    private final GameServer server;
    private volatile Consumer<ImMsgReqParam> imClient;

    public InviteHandlers(GameServer server) {
        this.server = server;
        server.handleUri(PK, IKXDPKGameUri.kUriIKXDPkGameImPkReq, this::invite);
        server.handleUri(PK, IKXDPKGameUri.kUriIKXDPkGameImPkCancelReq, this::cancel);
        server.handleUri(PK, IKXDPKGameUri.kUriIKXDPkGameImPkAcceptReq, this::accept);
    }

    /** The client's IM side, which receives messages other users send. */
    public void setImClient(Consumer<ImMsgReqParam> client) {
        imClient = client;
    }

    /**
     * A team ends (into a game room, or with no one left): each friend the client invited to it by
     * IM can no longer join, and the client's IM gets "invite no longer valid" (from: the friend).
     */
    public void teamEnded(String teamId) {
        Consumer<ImMsgReqParam> client = imInvalidClient;
        for (ImMsgReqParam sent : imDelivered) {
            if (client != null && sent.payload != null && sent.payload.contains("\"pkId\":\"" + teamId + "\"")) {
                ImMsgReqParam msg = new ImMsgReqParam();
                msg.fromUid = sent.toUid;
                msg.toUid = sent.fromUid;
                msg.payload = sent.payload;
                client.accept(msg);
            }
        }
    }

    private volatile Consumer<ImMsgReqParam> imInvalidClient;

    /** The client's IM side for "invite no longer valid" messages. */
    public void setImInvalidClient(Consumer<ImMsgReqParam> client) {
        imInvalidClient = client;
    }

    /** An IM message from the client reaches its receiver. */
    public void deliverIm(ImMsgReqParam param) {
        imDelivered.add(param);
    }

    private static IKXDPkGameProto.Builder reply(GameServer.Call call, IKXDPKGameUri uri, long code) {
        return new IKXDPkGameProto.Builder().header(call.replyHeader(code).build()).uri(uri);
    }

    private static GameResource room(String roomId) {
        return new GameResource.Builder().roomId(roomId).token(ByteString.encodeUtf8(roomId)).url("").info_payload("").build();
    }

    private IKXDPkGameProto invite(GameServer.Call call) {
        PPkGameImPkReq req = call.message(IKXDPkGameProto.class).im_pk_req;
        boolean gold = Boolean.TRUE.equals(req.is_gold);
        Pk pk = new Pk("pk-" + server.state().nextId(), req.game_id, AccountUtil.getUid(), req.target_uid, gold);
        pending.put(pk.pkId, pk);
        Integer answer = answers.get(pk.target);
        if (answer != null) {
            server.schedule(() -> answerAsTarget(pk, answer == ACCEPT), answerDelayMs);
        }
        return reply(call, IKXDPKGameUri.kUriIKXDPkGameImPkRes, 0).im_pk_res(new PPkGameImPkRes.Builder()
                .from_type(req.from_type).game_id(req.game_id).pk_id(pk.pkId).req_time(System.currentTimeMillis() / 1000)
                .target_uid(req.target_uid).is_gold(gold).timeout(30L).build()).build();
    }

    /** The invited user answers: the client (the inviter) gets the accept push, with a room if accepted. */
    private void answerAsTarget(Pk pk, boolean accept) {
        if (pending.remove(pk.pkId) == null) {
            return;
        }
        answered.put(pk.pkId, accept);
        String roomId = accept ? "room-" + server.state().nextId() : "";
        if (accept && pk.gold) {
            PkGameHandlers.get().goldRooms.add(roomId);
        }
        server.push(PK, new IKXDPkGameProto.Builder().header(new Header.Builder().sname(PK).code(0L).build())
                .uri(IKXDPKGameUri.kUriIKXDPKGameImPkAcceptNotify).im_pk_accept_notify(new PPkGameImPkAcceptNotify.Builder()
                        .resource(room(roomId)).from_type(1L).accept(accept).pk_id(pk.pkId).accept_uid(pk.target)
                        .gameid(pk.gameId).refuse_type(accept ? 0L : 1L).is_gold(pk.gold).build()).build());
    }

    private IKXDPkGameProto cancel(GameServer.Call call) {
        String pkId = call.message(IKXDPkGameProto.class).im_pk_cancel_req.pk_id;
        if (pending.remove(pkId) != null) {
            cancelled.add(pkId);
        }
        return reply(call, IKXDPKGameUri.kUriIKXDPkGameImPkCancelRes, 0)
                .im_pk_cancel_res(new PPkGameImPkCancelRes.Builder().pk_id(pkId).build()).build();
    }

    /** The client answers an invite another user sent; an unknown or expired one is refused. */
    private IKXDPkGameProto accept(GameServer.Call call) {
        PPkGameImPkAcceptReq req = call.message(IKXDPkGameProto.class).im_pk_accept_req;
        Pk pk = pending.get(req.pk_id);
        if (pk == null || pk.target != AccountUtil.getUid()) {
            return reply(call, IKXDPKGameUri.kUriIKXDPkGameImPkAcceptRes, ERet.kRetErrImPkInviteOutOfDate.getValue())
                    .im_pk_accept_res(new PPkGameImPkAcceptRes.Builder().resource(room("")).accept(false)
                            .pk_id(req.pk_id).gameid("").from_type(1L).invite_uid(0L).is_gold(false).build()).build();
        }
        pending.remove(pk.pkId);
        boolean accept = Boolean.TRUE.equals(req.accept);
        answered.put(pk.pkId, accept);
        return reply(call, IKXDPKGameUri.kUriIKXDPkGameImPkAcceptRes, 0).im_pk_accept_res(new PPkGameImPkAcceptRes.Builder()
                .resource(room(accept ? "room-" + server.state().nextId() : "")).accept(accept).gameid(pk.gameId)
                .from_type(1L).invite_uid(pk.inviter).pk_id(pk.pkId).is_gold(pk.gold).build()).build();
    }

    /** Another user invites the client: the invite push and the IM invite message. Returns the pkId. */
    public String inviteClient(long fromUid, String gameId) {
        long me = AccountUtil.getUid();
        Pk pk = new Pk("pk-" + server.state().nextId(), gameId, fromUid, me, false);
        pending.put(pk.pkId, pk);
        server.push(PK, new IKXDPkGameProto.Builder().header(new Header.Builder().sname(PK).code(0L).build())
                .uri(IKXDPKGameUri.kUriIKXDPkGameImPkNotify).im_pk_notify(new PPkGameImPkNotify.Builder()
                        .from_type(1L).game_id(gameId).pk_id(pk.pkId).source_uid(fromUid).is_gold(false).build()).build());
        Consumer<ImMsgReqParam> client = imClient;
        if (client != null) {
            ImMsgReqParam msg = new ImMsgReqParam();
            msg.fromUid = fromUid;
            msg.toUid = me;
            msg.payload = "{\"pkId\":\"" + pk.pkId + "\",\"gameId\":\"" + gameId + "\",\"type\":0,\"time\":"
                    + System.currentTimeMillis() + "}";
            client.accept(msg);
        }
        return pk.pkId;
    }
}

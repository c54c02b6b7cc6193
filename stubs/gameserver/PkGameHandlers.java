/*
 * Stand-in for the game server, PK game part: the 1v1 / co-op / 2v2 match (request, heartbeat,
 * cancel, the match push after a short wait: a waiting player or else a robot), match-pool invites
 * and their answers, the in-game message relay (ikxd_through_d: unicast and broadcast, a robot
 * opponent answers an emoji or a barrage with the same), the message room join / leave
 * (ikxd_cproxy_d), the session reports over HTTP (/game/join, match, forceExit, leave, result) and
 * the win-streak push (ikxd_game) after each won result, a gold round's settlement on the coins host, the co-op rank and each game's barrage phrases over HTTP, and the MPL reward limit (limit and used). Every answer is computed from the state
 * kept here and the request.
 */
package gameserver;

import com.yy.appbase.account.AccountUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import common.Header;
import ikxd.cproxy.CProxy;
import ikxd.cproxy.JoinRoomRes;
import ikxd.cproxy.LeaveRoomRes;
import ikxd.gameresult.PKWinStreakPush;
import ikxd.gameresult.PushProto;
import ikxd.gameresult.PushResultUri;
import ikxd.pkgame.AcceptMatchInviteRes;
import ikxd.pkgame.GameResource;
import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.MatchInviteNotify;
import ikxd.pkgame.PPkGameUserMatchCancelRes;
import ikxd.pkgame.PPkGameUserMatchHeartbeatRes;
import ikxd.pkgame.PPkGameUserMatchNotify;
import ikxd.pkgame.PPkGameUserMatchReq;
import ikxd.pkgame.PPkGameUserMatchRes;
import ikxd.pkgame.RejectMatchInviteRes;
import ikxd.pkgame.TeammateInfo;
import ikxd.pkgame.User2V2MatchNotify;
import ikxd.through.KxdThrough;
import ikxd.through.SendMessageNotify;
import ikxd.through.SendMessageReq;
import ikxd.through.SendMessageRes;
import ikxd.through.ThroughType;
import net.ihago.money.api.mpl.GetUserVitalityRupeeRes;
import net.ihago.money.api.mpl.GetVitalityRupeeReq;
import okio.ByteString;

public final class PkGameHandlers {

    private static final String PK = "ikxd_pkgame_d";
    private static final String THROUGH = "ikxd_through_d";
    private static final String CPROXY = "ikxd_cproxy_d";

    private static volatile PkGameHandlers instance;

    /** One player waiting in a match pool. */
    public static final class Waiting {
        public final long uid;
        public final String gameId;
        public final String nick;
        public final long sex;
        volatile boolean matched;

        Waiting(long uid, String gameId, String nick, long sex) {
            this.uid = uid;
            this.gameId = gameId;
            this.nick = nick;
            this.sex = sex;
        }
    }

    /** How long the server waits for an opponent before a robot takes the seat. */
    public volatile long matchDelayMs = 300;
    /** Heartbeat interval the match answer asks for, in seconds. */
    public volatile long heartbeatSeconds = 1;
    /** Games of the 2v2 pool (two teams of two). */
    public final Set<String> teamGames = ConcurrentHashMap.newKeySet();
    /** Games under maintenance: a match request is refused with 1010. */
    public final Set<String> maintainedGames = ConcurrentHashMap.newKeySet();
    /** Match pools: gid -> players waiting (the client and other players). */
    public final Map<String, List<Waiting>> pools = new ConcurrentHashMap<>();
    /** Rooms made by a match: roomId -> uids in it. */
    public final Map<String, List<Long>> rooms = new ConcurrentHashMap<>();
    /** Rooms of gold rounds (a gold match or invite): their result settles each player's entry coins. */
    public final Set<String> goldRooms = ConcurrentHashMap.newKeySet();
    /** Told per player when a gold round's result arrives (uid, won; null for neither a winner nor a loser): the coins host settles the entry coins. */
    public volatile java.util.function.BiConsumer<Long, Boolean> onGoldRoundEnded = (uid, won) -> { };
    /** Robots the server seated: uid -> nick. */
    public final Map<Long, String> robots = new ConcurrentHashMap<>();
    /** Message rooms joined over ikxd_cproxy_d. */
    public final Set<String> joinedRooms = ConcurrentHashMap.newKeySet();
    /** Every through message sent (unicast and broadcast). */
    public final List<SendMessageReq> messages = new CopyOnWriteArrayList<>();
    /** Session reports: "path roomId gameId ..." in arrival order. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Cancel requests seen, by trigger event. */
    public final List<Long> cancels = new CopyOnWriteArrayList<>();
    /** Heartbeats seen. */
    public volatile int heartbeats;
    /** The result page's tips configuration: per mode, the play-again texts by the opponent's result. */
    public volatile String resultTips;

    {
        String pk = "{\"button_text\":{\"pk_game_win\":[\"So close! Win it back\"],"
                + "\"pk_game_lose\":[\"They want revenge!\"],\"pk_game_tie\":[\"Settle it in one more round\"]}}";
        resultTips = "{\"pk1v1\":" + pk + ",\"pk2v2\":" + pk
                + ",\"co_game\":{\"button_text\":{\"co_game\":[\"Beat your best together\"]}}}";
    }
    /** Match-pool invites sent to the client: inviteId -> the inviter's pool entry. */
    public final Map<String, Waiting> invites = new ConcurrentHashMap<>();
    /** Answers to invites: inviteId -> accepted. */
    public final Map<String, Boolean> inviteAnswers = new ConcurrentHashMap<>();
    /** MPL rewards: the user's limit, and gid -> what the game's rewards used of it. */
    public volatile long mplRewardLimit = 100;
    public final Map<String, Long> mplRewardUsed = new ConcurrentHashMap<>();
    /** Co-op scores sent for the rank: gid -> scores. */
    public final Map<String, List<Long>> coopScores = new ConcurrentHashMap<>();
    /** uid + "/" + gid -> wins in a row. */
    public final Map<String, Long> winStreaks = new ConcurrentHashMap<>();
    /** The barrage phrases of each game: gid -> phrases (/game/bulletScreen). */
    public final Map<String, List<String>> barrages = new ConcurrentHashMap<>();

    private final GameServer server;

    private PkGameHandlers(GameServer server, HttpBackEnd http) {
        this.server = server;
        server.handleUri(PK, IKXDPKGameUri.kUriIKXDPkGameUserMatchReq, this::match);
        server.handleUri(PK, IKXDPKGameUri.kUriIKXDPkGameUserMatchHeartbeatReq, this::heartbeat);
        server.handleUri(PK, IKXDPKGameUri.kUriIKXDPkGameCancelUserMatchReq, this::cancel);
        server.handleUri(PK, IKXDPKGameUri.kUriAcceptMatchInviteReq, this::acceptInvite);
        server.handleUri(PK, IKXDPKGameUri.kUriRejectMatchInviteReq, this::rejectInvite);
        server.handleUri(THROUGH, ikxd.through.Uri.kUriSendMessageReq, this::through);
        server.handleUri(CPROXY, ikxd.cproxy.Uri.kUriJoinRoomReq, this::joinRoom);
        server.handleUri(CPROXY, ikxd.cproxy.Uri.kUriLeaveRoomReq, this::leaveRoom);
        server.handleRequest(GetVitalityRupeeReq.class, call -> {
            GetVitalityRupeeReq req = call.message(GetVitalityRupeeReq.class);
            return new GetUserVitalityRupeeRes.Builder().sequence(req.sequence).success(true).err_desc("")
                    .limit(mplRewardLimit).used(mplRewardUsed.getOrDefault(req.game_id, 0L)).build();
        });
        for (String path : new String[]{"/game/join", "/game/match", "/game/forceExit", "/game/leave", "/game/result"}) {
            http.handle(path, r -> report(path, r));
        }
        http.handle("/game/getCooperationRank", this::coopRank);
        http.handle("/game/bulletScreen", this::bulletScreen);
        http.handle("/game/getResultTipsConfig", r -> "{\"code\":0,\"data\":" + resultTips + "}");
    }

    public static synchronized PkGameHandlers install(GameServer server, HttpBackEnd http) {
        if (instance == null || instance.server != server) {
            instance = new PkGameHandlers(server, http);
        }
        return instance;
    }

    public static PkGameHandlers get() {
        return instance;
    }

    private static long me() {
        return AccountUtil.getUid();
    }

    private static IKXDPkGameProto.Builder answer(GameServer.Call call, IKXDPKGameUri uri, long code) {
        return new IKXDPkGameProto.Builder().header(call.replyHeader(code).build()).uri(uri);
    }

    // ------------------------------------------------------------------ match

    private IKXDPkGameProto match(GameServer.Call call) {
        PPkGameUserMatchReq req = call.message(IKXDPkGameProto.class).user_match_req;
        if (req == null || req.game_id == null) {
            throw new IllegalArgumentException("no match request");
        }
        if (maintainedGames.contains(req.game_id)) {
            return answer(call, IKXDPKGameUri.kUriIKXDPkGameUserMatchRes, 1010).build();
        }
        final Waiting self = new Waiting(me(), req.game_id, req.nick, req.sex == null ? 0 : req.sex);
        List<Waiting> pool = pools.computeIfAbsent(req.game_id, k -> new CopyOnWriteArrayList<>());
        pool.removeIf(w -> w.uid == self.uid);
        pool.add(self);
        final boolean gold = Boolean.TRUE.equals(req.is_gold);
        server.schedule(() -> makeMatch(self, gold), matchDelayMs);
        return answer(call, IKXDPKGameUri.kUriIKXDPkGameUserMatchRes, 0)
                .user_match_res(new PPkGameUserMatchRes.Builder().heartbeat_interval_seconds(heartbeatSeconds)
                        .is_gold(gold).build()).build();
    }

    /** Puts another player (not the client) in the game's pool; a match takes it before a robot. */
    public Waiting addWaitingPlayer(String gameId, long uid, String nick) {
        Waiting w = new Waiting(uid, gameId, nick, 1);
        pools.computeIfAbsent(gameId, k -> new CopyOnWriteArrayList<>()).add(w);
        return w;
    }

    private void makeMatch(Waiting self, boolean gold) {
        List<Waiting> pool = pools.get(self.gameId);
        if (pool == null || !pool.contains(self) || self.matched) {
            return; // cancelled or matched already
        }
        boolean team = teamGames.contains(self.gameId);
        List<Waiting> others = new ArrayList<>();
        for (Waiting w : pool) {
            if (w != self && !w.matched && others.size() < (team ? 3 : 1)) {
                others.add(w);
            }
        }
        while (others.size() < (team ? 3 : 1)) {
            long uid = server.state().nextId();
            String nick = "Robot " + uid;
            robots.put(uid, nick);
            others.add(new Waiting(uid, self.gameId, nick, 2));
        }
        for (Waiting w : others) {
            w.matched = true;
            pool.remove(w);
        }
        self.matched = true;
        pool.remove(self);
        String roomId = "pk-" + server.state().nextId();
        List<Long> members = new ArrayList<>();
        members.add(self.uid);
        for (Waiting w : others) {
            members.add(w.uid);
        }
        rooms.put(roomId, members);
        if (gold) {
            goldRooms.add(roomId);
        }
        GameResource resource = new GameResource.Builder().roomId(roomId).url("game://" + self.gameId + "/" + roomId)
                .token(ByteString.encodeUtf8(roomId)).info_payload("").build();
        IKXDPkGameProto.Builder push = new IKXDPkGameProto.Builder()
                .header(new Header.Builder().sname(PK).code(0L).roomid(roomId).gameid(self.gameId).build());
        if (team) {
            push.uri(IKXDPKGameUri.kUriUser2V2MatchNotify).user_2V2_match_notify(new User2V2MatchNotify.Builder()
                    .game_id(self.gameId).matchTips("").resource(resource)
                    .blue(teammates(self, others.get(0))).red(teammates(others.get(1), others.get(2))).build());
        } else {
            Waiting other = others.get(0);
            push.uri(IKXDPKGameUri.kUriIKXDPkGameUserMatchNotify).user_match_notify(new PPkGameUserMatchNotify.Builder()
                    .game_id(self.gameId).resource(resource).ai(robots.containsKey(other.uid))
                    .avatar_url("").nick(other.nick).sex(other.sex).tips("").uid(other.uid).matchTips("")
                    .match_rule("").is_gold(gold).recom_reason("").reason_type(0L).build());
        }
        server.push(PK, push.build());
    }

    private static List<TeammateInfo> teammates(Waiting a, Waiting b) {
        List<TeammateInfo> list = new ArrayList<>();
        for (Waiting w : new Waiting[]{a, b}) {
            list.add(new TeammateInfo.Builder().uid(w.uid).nick(w.nick == null ? "" : w.nick).avatar("").sex(w.sex).birthday("").build());
        }
        return list;
    }

    private boolean waiting(long uid) {
        for (List<Waiting> pool : pools.values()) {
            for (Waiting w : pool) {
                if (w.uid == uid && !w.matched) {
                    return true;
                }
            }
        }
        return false;
    }

    private IKXDPkGameProto heartbeat(GameServer.Call call) {
        heartbeats++;
        return answer(call, IKXDPKGameUri.kUriIKXDPkGameUserMatchHeartbeatRes, 0)
                .user_match_heartbeat_res(new PPkGameUserMatchHeartbeatRes.Builder().exist_uid(waiting(me()) ? 1L : 2L).build())
                .build();
    }

    private IKXDPkGameProto cancel(GameServer.Call call) {
        IKXDPkGameProto req = call.message(IKXDPkGameProto.class);
        Long trigger = req.user_match_cancel_req != null ? req.user_match_cancel_req.trigger_event : null;
        cancels.add(trigger == null ? 0L : trigger);
        long uid = me();
        for (List<Waiting> pool : pools.values()) {
            pool.removeIf(w -> w.uid == uid);
        }
        return answer(call, IKXDPKGameUri.kUriIKXDPkGameCancelUserMatchRes, 0)
                .user_match_cancel_res(new PPkGameUserMatchCancelRes.Builder().type(0L).build()).build();
    }

    // ------------------------------------------------------------------ match-pool invites

    /** Another player in the pool invites the client: the invite push. */
    public String pushMatchInvite(String gameId, long inviterUid, String inviterNick) {
        String inviteId = "inv-" + server.state().nextId();
        invites.put(inviteId, new Waiting(inviterUid, gameId, inviterNick, 1));
        server.push(PK, new IKXDPkGameProto.Builder().header(new Header.Builder().sname(PK).code(0L).build())
                .uri(IKXDPKGameUri.kUriMatchInviteNotify).match_invite_notify(new MatchInviteNotify.Builder()
                        .invite_id(inviteId).game_id(gameId).game_ver(1L).inviter_uid(inviterUid).inviter_nick(inviterNick)
                        .inviter_sex(1L).inviter_avatar("").invitee_uid(me()).build()).build());
        return inviteId;
    }

    private IKXDPkGameProto acceptInvite(GameServer.Call call) throws GameServer.ServerException {
        String inviteId = call.message(IKXDPkGameProto.class).accept_match_invite_req.invite_id;
        Waiting inviter = invites.remove(inviteId);
        if (inviter == null) {
            throw new GameServer.ServerException(1001, "no such invite");
        }
        inviteAnswers.put(inviteId, true);
        // The inviter waits in the pool; the client's pending match takes it next.
        pools.computeIfAbsent(inviter.gameId, k -> new CopyOnWriteArrayList<>()).add(0, inviter);
        return answer(call, IKXDPKGameUri.kUriAcceptMatchInviteRes, 0)
                .accept_match_invite_res(new AcceptMatchInviteRes.Builder().build()).build();
    }

    private IKXDPkGameProto rejectInvite(GameServer.Call call) throws GameServer.ServerException {
        String inviteId = call.message(IKXDPkGameProto.class).reject_match_invite_req.invite_id;
        if (invites.remove(inviteId) == null) {
            throw new GameServer.ServerException(1001, "no such invite");
        }
        inviteAnswers.put(inviteId, false);
        return answer(call, IKXDPKGameUri.kUriRejectMatchInviteRes, 0)
                .reject_match_invite_res(new RejectMatchInviteRes.Builder().build()).build();
    }

    // ------------------------------------------------------------------ in-game messages

    private KxdThrough through(GameServer.Call call) {
        SendMessageReq req = call.message(KxdThrough.class).send_message_req;
        messages.add(req);
        long sender = me();
        if (req.type == ThroughType.ThroughTypeUnicast && req.unicast_id != null) {
            if (req.unicast_id == sender) {
                pushThrough(req, sender, sender);
            } else if (robots.containsKey(req.unicast_id)) {
                robotAnswer(req, req.unicast_id);
            }
        } else if (req.type == ThroughType.ThroughTypeBroadcast) {
            List<Long> members = rooms.get(req.broadcast_id);
            if (members != null) {
                for (Long uid : members) {
                    if (robots.containsKey(uid)) {
                        robotAnswer(req, uid);
                    }
                }
            }
        }
        return new KxdThrough.Builder().header(call.replyHeader(0).build()).uri(ikxd.through.Uri.kUriSendMessageRes)
                .send_message_res(new SendMessageRes.Builder().type(req.type).data_type(req.data_type).build()).build();
    }

    /** A robot answers an emoji with the same emoji and a barrage with the same text under its own name. */
    private void robotAnswer(SendMessageReq req, long robot) {
        String data = req.data == null ? "" : req.data.utf8();
        long type = req.data_type == null ? 0 : req.data_type;
        if (type == 4 || type == 5) {
            data = data.replaceFirst("\"uid\":\\d+", "\"uid\":" + robot)
                    .replaceFirst("\"nick\":\"[^\"]*\"", "\"nick\":\"" + robots.get(robot) + "\"");
        } else if (type != 1) {
            return;
        }
        SendMessageReq answer = new SendMessageReq.Builder().type(req.type).data_type(type).data(ByteString.encodeUtf8(data))
                .unicast_id(me()).broadcast_id(req.broadcast_id).build();
        server.schedule(() -> pushThrough(answer, robot, me()), 50);
    }

    private void pushThrough(SendMessageReq req, long sender, long to) {
        server.push(THROUGH, new KxdThrough.Builder().header(new Header.Builder().sname(THROUGH).code(0L).build())
                .uri(ikxd.through.Uri.kUriSendMessageNotify)
                .send_message_notify(new SendMessageNotify.Builder().type(req.type).data_type(req.data_type).data(req.data)
                        .unicast_id(to).broadcast_id(req.broadcast_id).sender_id(sender).build()).build());
    }

    private CProxy joinRoom(GameServer.Call call) throws GameServer.ServerException {
        String roomId = call.message(CProxy.class).join_room_req.room_id;
        List<Long> members = rooms.get(roomId);
        long code = members != null && members.contains(me()) ? 0 : 1002;
        if (code == 0) {
            joinedRooms.add(roomId);
        }
        return new CProxy.Builder().header(call.replyHeader(code).build()).uri(ikxd.cproxy.Uri.kUriJoinRoomRes)
                .join_room_res(new JoinRoomRes.Builder().room_id(roomId).build()).build();
    }

    private CProxy leaveRoom(GameServer.Call call) {
        String roomId = call.message(CProxy.class).leave_room_req.room_id;
        joinedRooms.remove(roomId);
        return new CProxy.Builder().header(call.replyHeader(0).build()).uri(ikxd.cproxy.Uri.kUriLeaveRoomRes)
                .leave_room_res(new LeaveRoomRes.Builder().build()).build();
    }

    // ------------------------------------------------------------------ session reports

    /** The co-op rank of a pair's score among the scores sent for the game (higher first). */
    private String coopRank(HttpBackEnd.Request r) throws Exception {
        Map<String, String> params = r.params();
        String gid = params.get("gid");
        long score = Long.parseLong(params.getOrDefault("score", "0"));
        List<Long> scores = coopScores.computeIfAbsent(gid, k -> new CopyOnWriteArrayList<>());
        scores.add(score);
        long rank = 1 + scores.stream().filter(v -> v > score).count();
        return "{\"code\":0,\"message\":\"ok\",\"data\":{\"gid\":\"" + gid + "\",\"rank\":" + rank
                + ",\"score\":" + score + ",\"rankText\":\"\"}}";
    }

    /** The barrage phrases of the game the form's data ({"gid":...}) names. */
    private String bulletScreen(HttpBackEnd.Request r) throws Exception {
        String gid = com.google.gson.JsonParser.parseString(r.params().get("data")).getAsJsonObject().get("gid").getAsString();
        return "{\"code\":0,\"message\":\"ok\",\"data\":{\"msgs\":"
                + new com.google.gson.Gson().toJson(barrages.getOrDefault(gid, new ArrayList<>())) + "}}";
    }

    private String report(String path, HttpBackEnd.Request r) throws Exception {
        Map<String, String> params = r.params();
        params.put("path", path);
        reports.add(params);
        if ("/game/result".equals(path)) {
            onResult(params.get("roomId"), params.get("gameId"), String.valueOf(params.get("result")));
        }
        return "{\"code\":0,\"message\":\"ok\",\"data\":{}}";
    }

    /**
     * A result where the client is among the winners extends its streak and pushes it; a gold
     * round's result settles each of its users' entry coins.
     */
    private void onResult(String roomId, String gameId, String result) {
        if (roomId != null && goldRooms.remove(roomId)) {
            com.google.gson.JsonObject round = com.google.gson.JsonParser.parseString(result).getAsJsonObject();
            com.google.gson.JsonArray losers = round.has("losers") ? round.getAsJsonArray("losers") : new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement user : round.getAsJsonArray("users")) {
                onGoldRoundEnded.accept(user.getAsLong(), round.getAsJsonArray("winners").contains(user) ? Boolean.TRUE
                        : losers.contains(user) ? Boolean.FALSE : null);
            }
        }
        long uid = me();
        String key = uid + "/" + gameId;
        boolean won = result.matches("(?s).*\"winners\"\\s*:\\s*\\[[^\\]]*\\b" + uid + "\\b.*");
        long streak = won ? winStreaks.getOrDefault(key, 0L) + 1 : 0L;
        winStreaks.put(key, streak);
        if (won) {
            PKWinStreakPush push = new PKWinStreakPush.Builder().uid(uid).game_id(gameId).win_streak_count(streak).build();
            server.push("ikxd_game", new PushProto.Builder().header(new Header.Builder().sname("ikxd_game").code(0L).build())
                    .uri(PushResultUri.kPKWinStreakPush).data(ByteString.of(PKWinStreakPush.ADAPTER.encode(push))).build());
        }
    }

    public List<String> reportPaths() {
        List<String> list = new ArrayList<>();
        for (Map<String, String> r : reports) {
            list.add(r.get("path"));
        }
        return list;
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}

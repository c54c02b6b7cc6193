/*
 * Stand-in for the game server's team service ("ikxd_pkgame_d" team requests): part of GameServer.
 * It holds the teams (members, template, status, room) and answers create / join / leave / match /
 * cancel / play again / team info / game info / heartbeat / template change from that state, and
 * sends the team pushes (match start, match, match cancel, team change). A match pairs two waiting
 * teams of the same game and template, or fills the room with robot players when no other team
 * waits. While a team's game runs (until endGame or play again) a create or join of a member is
 * answered "in a game" (2003), and a create of a member of a team that is still teaming "in a team"
 * (2005). A gold round's end settles its players' entry coins with the coins host. The back end
 * gives each user's team-game wins and plays per game (GET /game/getWinData).
 */
package gameserver;

import com.yy.appbase.account.AccountUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ikxd.pkgame.CreateTeamReq;
import ikxd.pkgame.CreateTeamRes;
import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.JoinTeamReq;
import ikxd.pkgame.JoinTeamRes;
import ikxd.pkgame.LeaveTeamRes;
import ikxd.pkgame.TeamChangeNotify;
import ikxd.pkgame.TeamChangeTemplateRes;
import ikxd.pkgame.TeamGetGameInfoRes;
import ikxd.pkgame.TeamGetTeamInfoRes;
import ikxd.pkgame.TeamHeartbeatRes;
import ikxd.pkgame.TeamMatchCancelNotify;
import ikxd.pkgame.TeamMatchCancelRes;
import ikxd.pkgame.TeamMatchNotify;
import ikxd.pkgame.TeamMatchRes;
import ikxd.pkgame.TeamMatchStartNotify;
import ikxd.pkgame.TeamPlayAgainReq;
import ikxd.pkgame.TeamPlayAgainRes;
import ikxd.pkgame.UserInfo;

public final class TeamGameHandlers {

    public static final String SERVICE = "ikxd_pkgame_d";
    /** Answer codes the client acts on. */
    public static final int CODE_TEAM_NOT_FOUND = 2001;
    public static final int CODE_TEAM_FULL = 2000;
    public static final int CODE_IN_TEAM = 2005;
    public static final int CODE_IN_GAME = 2003;
    /** uid + "/" + gid -> {plays, wins} of team games. */
    public final Map<String, int[]> records = new java.util.concurrent.ConcurrentHashMap<>();
    /** Heartbeat interval the server asks for, in seconds. */
    static final long HEARTBEAT_SECONDS = 15;
    /** Time the server waits for another team before it fills a match with robots. */
    public volatile long matchWaitMs = 300;

    /** A team held by the server. */
    public static final class Team {
        public final String id;
        public final String gameId;
        public volatile int template;
        public volatile int playerNumber;
        public volatile long captainUid;
        public final List<UserInfo> members = new ArrayList<>();
        /** 0 teaming, 1 matching, 2 matched into a room. */
        public volatile int state;
        public volatile String roomId = "";
        public volatile String url = "";
        public volatile int heartbeats;
        /** The game of the team's room runs. */
        public volatile boolean running;
        /** The team matches for a gold game. */
        public volatile boolean gold;

        Team(String id, String gameId, int template, int playerNumber) {
            this.id = id;
            this.gameId = gameId;
            this.template = template;
            this.playerNumber = playerNumber;
        }

        public synchronized List<UserInfo> players() {
            return new ArrayList<>(members);
        }

        public synchronized boolean has(long uid) {
            return find(uid) != null;
        }

        synchronized UserInfo find(long uid) {
            for (UserInfo u : members) {
                if (u.uid != null && u.uid == uid) {
                    return u;
                }
            }
            return null;
        }
    }

    private final GameServer server;
    private final Map<String, Team> teams;

    private TeamGameHandlers(GameServer server) {
        this.server = server;
        this.teams = server.state().table("teams");
    }

    /** Registers the team requests on the server. */
    /** Short links the back end made for shared invite links: short link -> long link. */
    public final Map<String, String> shortLinks = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * HTTP back-end parts of team games: the link shortener (GET /shorturl/create?url=...) and the
     * mode center's counts of a game (users in its teams, and of those in a game room).
     */
    public void serveHttp(HttpBackEnd http) {
        http.handle(com.yy.game.gamemodule.teamgame.modecenter.datamodel.ModeCenterDataModel.PATH, r -> {
            int online = 0;
            int playing = 0;
            for (Team t : teams.values()) {
                if (t.gameId != null && t.gameId.equals(r.query.get("gid"))) {
                    online += t.members.size();
                    playing += t.state == 2 ? t.members.size() : 0;
                }
            }
            return "{\"code\":0,\"data\":{\"onlineCount\":" + online + ",\"playingCount\":" + playing + "}}";
        });
        http.handle(com.yy.appbase.envsetting.uriprovider.UriProvider.GAME_GET_GAME_WIN_DATA, r -> {
            int[] rec = records.getOrDefault(AccountUtil.getUid() + "/" + r.query.get("gid"), new int[2]);
            return "{\"code\":0,\"data\":{\"totalCount\":" + rec[0] + ",\"winCount\":" + rec[1] + "}}";
        });
        http.handle("/shorturl/create", r -> {
            String url = r.query.get("url");
            if (url == null || url.isEmpty()) {
                return "{\"code\":1,\"message\":\"no url\"}";
            }
            String link = http.getBaseUrl() + "/s/" + server.state().nextId();
            shortLinks.put(link, url);
            return new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("data", link))
                    .replaceFirst("\\{", "{\"code\":0,");
        });
    }

    public static TeamGameHandlers register(GameServer server) {
        TeamGameHandlers h = new TeamGameHandlers(server);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriCreateTeamReq, h::create);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriJoinTeamReq, h::join);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriLeaveTeamReq, h::leave);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriTeamMatchReq, h::match);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriTeamMatchCancelReq, h::cancel);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriTeamPlayAgainReq, h::playAgain);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriTeamGetTeamInfoReq, h::teamInfo);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriTeamGetGameInfoReq, h::gameInfo);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriTeamHeartbeatReq, h::heartbeat);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriTeamChangeTemplateReq, h::changeTemplate);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriImInviteCreateTeamReq, h::imInviteCreate);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriImCancelCreateTeamReq, h::imCancelCreate);
        server.handleUri(SERVICE, IKXDPKGameUri.kUriTeamImInviteAcceptReq, h::imAccept);
        return h;
    }

    public Team team(String teamId) {
        return teamId == null ? null : teams.get(teamId);
    }

    /** The team the user is in (not yet in a room), or null. */
    public Team teamOf(long uid) {
        for (Team t : teams.values()) {
            if (t.has(uid)) {
                return t;
            }
        }
        return null;
    }

    /** Another user (a friend) forms a team on the server, which the client may then join. */
    public Team createTeamFor(long uid, String nick, String gameId, int template, int playerNumber) {
        Team team = new Team(String.valueOf(server.state().nextId()), gameId, template, playerNumber);
        addMember(team, uid, nick, "", 0L);
        teams.put(team.id, team);
        return team;
    }

    // ------------------------------------------------------------------ handlers

    private static long caller(GameServer.Call call) {
        long uid = call.state().currentUid;
        return uid != 0 ? uid : AccountUtil.getUid();
    }

    private static IKXDPkGameProto.Builder reply(GameServer.Call call, long code, IKXDPKGameUri uri) {
        return new IKXDPkGameProto.Builder().header(call.replyHeader(code).build()).uri(uri);
    }

    private IKXDPkGameProto create(GameServer.Call call) {
        CreateTeamReq req = call.message(IKXDPkGameProto.class).create_team_req;
        long uid = caller(call);
        Team old = teamOf(uid);
        if (old != null && old.state == 2 && old.running) {
            return reply(call, CODE_IN_GAME, IKXDPKGameUri.kUriCreateTeamRes).build();
        } else if (old != null && old.state == 2) {
            removeMember(old, uid);
        } else if (old != null) {
            return reply(call, CODE_IN_TEAM, IKXDPKGameUri.kUriCreateTeamRes).build();
        }
        int template = req.team_template == null ? 0 : req.team_template;
        Team team = new Team(String.valueOf(server.state().nextId()), req.game_id, template, playerNumber(template));
        addMember(team, uid, req.nick, req.avatar, req.sex);
        teams.put(team.id, team);
        return reply(call, 0, IKXDPKGameUri.kUriCreateTeamRes).create_team_res(new CreateTeamRes.Builder()
                .game_id(team.gameId).team_template(team.template).team_id(team.id)
                .player_number(team.playerNumber).heartbeat_interval_seconds(HEARTBEAT_SECONDS).build()).build();
    }

    /** The user invited by IM, per team created for an IM invite. */
    public final Map<String, Long> imInvited = new java.util.concurrent.ConcurrentHashMap<>();

    private IKXDPkGameProto imInviteCreate(GameServer.Call call) {
        ikxd.pkgame.ImInviteCreateTeamReq req = call.message(IKXDPkGameProto.class).im_invite_create_team_req;
        long uid = caller(call);
        Team old = teamOf(uid);
        if (old != null) {
            removeMember(old, uid);
        }
        int template = req.team_template == null ? 0 : req.team_template;
        Team team = new Team(String.valueOf(server.state().nextId()), req.game_id, template, playerNumber(template));
        addMember(team, uid, req.nick, req.avatar, req.sex);
        teams.put(team.id, team);
        imInvited.put(team.id, req.target_uid == null ? 0L : req.target_uid);
        return reply(call, 0, IKXDPKGameUri.kUriImInviteCreateTeamRes).im_invite_create_team_res(
                new ikxd.pkgame.ImInviteCreateTeamRes.Builder().game_id(team.gameId).team_template(team.template)
                        .team_id(team.id).build()).build();
    }

    private IKXDPkGameProto imCancelCreate(GameServer.Call call) {
        ikxd.pkgame.ImCancelCreateTeamReq req = call.message(IKXDPkGameProto.class).im_cancel_create_team_req;
        Team team = team(req.team_id);
        if (team == null || imInvited.remove(team.id) == null) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriImCancelCreateTeamRes).build();
        }
        removeMember(team, caller(call));
        return reply(call, 0, IKXDPKGameUri.kUriImCancelCreateTeamRes).im_cancel_create_team_res(
                new ikxd.pkgame.ImCancelCreateTeamRes.Builder().team_id(team.id).build()).build();
    }

    /** The invited user answers an IM team invite: on accept the user joins the inviter's team. */
    private IKXDPkGameProto imAccept(GameServer.Call call) {
        ikxd.pkgame.TeamImInviteAcceptReq req = call.message(IKXDPkGameProto.class).team_im_invite_accept_req;
        Team team = team(req.team_id);
        if (team == null || team.state == 2 || !team.has(req.invite_uid == null ? 0L : req.invite_uid)) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriTeamImInviteAcceptRes).build();
        }
        if (Boolean.TRUE.equals(req.accept) && !team.has(caller(call))) {
            if (team.members.size() >= team.playerNumber) {
                return reply(call, CODE_TEAM_FULL, IKXDPKGameUri.kUriTeamImInviteAcceptRes).build();
            }
            addMember(team, caller(call), "", "", 0L);
            pushChange(team);
        }
        return reply(call, 0, IKXDPKGameUri.kUriTeamImInviteAcceptRes).team_im_invite_accept_res(
                new ikxd.pkgame.TeamImInviteAcceptRes.Builder().team_id(team.id).team_template(team.template).build()).build();
    }

    /** The IM-invited user answers the client's invite: the inviter (the client) gets the accept notify. */
    public void imInviteAnswered(String teamId, boolean accept) {
        Team team = team(teamId);
        Long target = imInvited.remove(teamId);
        if (team == null || target == null) {
            return;
        }
        if (accept) {
            addMember(team, target, "", "", 0L);
        }
        push(new IKXDPkGameProto.Builder().uri(IKXDPKGameUri.kUriTeamImInviteAcceptNotify).team_im_invite_accept_notify(
                new ikxd.pkgame.TeamImInviteAcceptNotify.Builder().team_id(team.id).game_id(team.gameId)
                        .team_template(team.template).accept(accept).build()));
    }

    /** Another member of the team sends a lobby barrage (JSON): the server relays it to the client. */
    public void barrageFrom(long sender, String teamId, String json) {
        Team team = team(teamId);
        if (team == null || !team.has(sender) || !team.has(AccountUtil.getUid())) {
            return;
        }
        server.push("ikxd_through_d", new ikxd.through.KxdThrough.Builder()
                .header(new common.Header.Builder().sname("ikxd_through_d").code(0L).build())
                .uri(ikxd.through.Uri.kUriSendMessageNotify)
                .send_message_notify(new ikxd.through.SendMessageNotify.Builder().type(ikxd.through.ThroughType.ThroughTypeBroadcast)
                        .data_type(3L).data(okio.ByteString.encodeUtf8(json)).broadcast_id(teamId).sender_id(sender).build()).build());
    }

    private IKXDPkGameProto join(GameServer.Call call) {
        JoinTeamReq req = call.message(IKXDPkGameProto.class).join_team_req;
        long uid = caller(call);
        Team team = team(req.team_id);
        Team old = teamOf(uid);
        if (old != null && old != team && old.state == 2 && old.running) {
            return reply(call, CODE_IN_GAME, IKXDPKGameUri.kUriJoinTeamRes).build();
        }
        if (team == null || team.state == 2) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriJoinTeamRes).build();
        }
        synchronized (team) {
            if (!team.has(uid) && team.members.size() >= team.playerNumber) {
                return reply(call, CODE_TEAM_FULL, IKXDPKGameUri.kUriJoinTeamRes).build();
            }
            if (!team.has(uid)) {
                addMember(team, uid, req.nick, req.avatar, req.sex);
            }
        }
        pushChange(team);
        return reply(call, 0, IKXDPKGameUri.kUriJoinTeamRes).join_team_res(new JoinTeamRes.Builder()
                .game_id(team.gameId).team_template(team.template).team_id(team.id)
                .player_number(team.playerNumber).heartbeat_interval_seconds(HEARTBEAT_SECONDS)
                .can_play(team.members.size() > 1).players(team.players()).build()).build();
    }

    private IKXDPkGameProto leave(GameServer.Call call) {
        String teamId = call.message(IKXDPkGameProto.class).leave_team_req.team_id;
        Team team = team(teamId);
        if (team != null) {
            removeMember(team, caller(call));
        }
        return reply(call, 0, IKXDPKGameUri.kUriLeaveTeamRes)
                .leave_team_res(new LeaveTeamRes.Builder().team_id(teamId).build()).build();
    }

    private IKXDPkGameProto match(GameServer.Call call) {
        IKXDPkGameProto msg = call.message(IKXDPkGameProto.class);
        Team team = team(msg.team_match_req.team_id);
        if (team == null || !team.has(caller(call))) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriTeamMatchRes).build();
        }
        if (team.state == 0) {
            team.state = 1;
            team.gold = Boolean.TRUE.equals(msg.team_match_req.is_gold);
            push(new IKXDPkGameProto.Builder().uri(IKXDPKGameUri.kUriTeamMatchStartNotify)
                    .team_match_start_notify(new TeamMatchStartNotify.Builder().team_id(team.id)
                            .game_id(team.gameId).team_template(team.template).build()));
            server.schedule(() -> findOpponent(team), matchWaitMs);
        }
        return reply(call, 0, IKXDPKGameUri.kUriTeamMatchRes).team_match_res(new TeamMatchRes.Builder()
                .team_id(team.id).is_gold(msg.team_match_req.is_gold).build()).build();
    }

    private IKXDPkGameProto cancel(GameServer.Call call) {
        String teamId = call.message(IKXDPkGameProto.class).team_match_cancel_req.team_id;
        Team team = team(teamId);
        long uid = caller(call);
        if (team == null || !team.has(uid)) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriTeamMatchCancelRes).build();
        }
        cancelMatch(team, uid);
        return reply(call, 0, IKXDPKGameUri.kUriTeamMatchCancelRes)
                .team_match_cancel_res(new TeamMatchCancelRes.Builder().team_id(teamId).build()).build();
    }

    /** A member of the team (the client, or another member) cancels its match: the members get the cancel push. */
    public void cancelMatch(Team team, long uid) {
        if (team.state == 1) {
            team.state = 0;
            push(new IKXDPkGameProto.Builder().uri(IKXDPKGameUri.kUriTeamMatchCancelNotify)
                    .team_match_cancel_notify(new TeamMatchCancelNotify.Builder().team_id(team.id)
                            .game_id(team.gameId).team_template(team.template).cancel_user(team.find(uid)).build()));
        }
    }

    /** Back to a team after a round: the team that played in the room takes the user again. */
    private IKXDPkGameProto playAgain(GameServer.Call call) {
        TeamPlayAgainReq req = call.message(IKXDPkGameProto.class).team_play_again_req;
        long uid = caller(call);
        Team team = null;
        for (Team t : teams.values()) {
            if (req.room_id != null && req.room_id.equals(t.roomId) && t.has(uid)) {
                team = t;
            }
        }
        if (team == null) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriTeamPlayAgainRes).build();
        }
        synchronized (team) {
            // The room's robots stay in the room; the team goes back to teaming with its people.
            team.members.removeIf(u -> u.uid != null && u.uid < 0);
            team.state = 0;
            team.running = false;
            team.roomId = "";
            team.url = "";
        }
        return reply(call, 0, IKXDPKGameUri.kUriTeamPlayAgainRes).team_play_again_res(new TeamPlayAgainRes.Builder()
                .team_id(team.id).game_id(team.gameId).team_template(team.template)
                .player_number(team.playerNumber).heartbeat_interval_seconds(HEARTBEAT_SECONDS)
                .can_play(team.members.size() > 1).players(team.players()).build()).build();
    }

    private IKXDPkGameProto teamInfo(GameServer.Call call) {
        Team team = teamOf(caller(call));
        if (team == null || team.state == 2) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriTeamGetTeamInfoRes).build();
        }
        return reply(call, 0, IKXDPKGameUri.kUriTeamGetTeamInfoRes).team_get_team_info_res(new TeamGetTeamInfoRes.Builder()
                .game_id(team.gameId).team_id(team.id).team_template(team.template)
                .player_number(team.playerNumber).heartbeat_interval_seconds(HEARTBEAT_SECONDS)
                .is_matching(team.state == 1).can_play(team.members.size() > 1).players(team.players()).build()).build();
    }

    /** The room of the game the user's team is playing. */
    private IKXDPkGameProto gameInfo(GameServer.Call call) {
        Team team = teamOf(caller(call));
        if (team == null || team.state != 2) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriTeamGetGameInfoRes).build();
        }
        return reply(call, 0, IKXDPKGameUri.kUriTeamGetGameInfoRes).team_get_game_info_res(new TeamGetGameInfoRes.Builder()
                .game_id(team.gameId).room_id(team.roomId).team_template(team.template).url(team.url)
                .players(team.players()).build()).build();
    }

    private IKXDPkGameProto heartbeat(GameServer.Call call) {
        String teamId = call.message(IKXDPkGameProto.class).team_heartbeat_req.team_id;
        Team team = team(teamId);
        if (team == null || !team.has(caller(call))) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriTeamHeartbeatRes).build();
        }
        team.heartbeats++;
        return reply(call, 0, IKXDPKGameUri.kUriTeamHeartbeatRes)
                .team_heartbeat_res(new TeamHeartbeatRes.Builder().team_id(teamId).build()).build();
    }

    private IKXDPkGameProto changeTemplate(GameServer.Call call) {
        IKXDPkGameProto msg = call.message(IKXDPkGameProto.class);
        Team team = team(msg.team_change_template_req.team_id);
        if (team == null || team.captainUid != caller(call) || team.state != 0) {
            return reply(call, CODE_TEAM_NOT_FOUND, IKXDPKGameUri.kUriTeamChangeTemplateRes).build();
        }
        team.template = msg.team_change_template_req.target_template == null ? 0 : msg.team_change_template_req.target_template;
        team.playerNumber = Math.max(team.members.size(), playerNumber(team.template));
        pushChange(team);
        return reply(call, 0, IKXDPKGameUri.kUriTeamChangeTemplateRes).team_change_template_res(
                new TeamChangeTemplateRes.Builder().team_id(team.id).team_template(team.template).build()).build();
    }

    // ------------------------------------------------------------------ state

    /** Players per team for a template: template n (n >= 2) means n players, else 2. */
    static int playerNumber(int template) {
        return template >= 2 ? template : 2;
    }

    private static void addMember(Team team, long uid, String nick, String avatar, Long sex) {
        synchronized (team) {
            if (team.members.isEmpty()) {
                team.captainUid = uid;
            }
            team.members.add(new UserInfo.Builder().uid(uid).nick(nick == null ? "" : nick)
                    .avatar(avatar == null ? "" : avatar).sex(sex == null ? 0L : sex)
                    .seat_number(team.members.size() + 1).b_captain(team.members.isEmpty()).build());
        }
    }

    private void removeMember(Team team, long uid) {
        boolean empty;
        synchronized (team) {
            Iterator<UserInfo> it = team.members.iterator();
            while (it.hasNext()) {
                UserInfo u = it.next();
                if (u.uid != null && u.uid == uid) {
                    it.remove();
                }
            }
            empty = team.members.isEmpty();
            if (!empty && team.captainUid == uid) {
                team.captainUid = team.members.get(0).uid;
            }
            if (team.state == 1) {
                team.state = 0;
            }
        }
        if (empty) {
            teams.remove(team.id);
            onTeamEnded.accept(team.id);
        } else {
            pushChange(team);
        }
    }

    /** Pairs a matching team with another waiting one, or fills its room with robots. */
    private void findOpponent(Team team) {
        if (team.state != 1) {
            return;
        }
        Team other = null;
        for (Team t : teams.values()) {
            if (t != team && t.state == 1 && t.gameId.equals(team.gameId) && t.template == team.template) {
                other = t;
                break;
            }
        }
        String roomId = "room-" + server.state().nextId();
        String url = "ws://127.0.0.1/game/" + team.gameId + "/" + roomId;
        List<UserInfo> players = team.players();
        if (other != null) {
            players.addAll(other.players());
            enterRoom(other, roomId, url, players);
        } else {
            int robots = 2 * team.playerNumber - players.size();
            for (int i = 1; i <= robots; i++) {
                players.add(new UserInfo.Builder().uid(-server.state().nextId()).nick("Robot " + i)
                        .avatar("").sex(0L).seat_number(players.size() + 1).b_captain(false).build());
            }
        }
        enterRoom(team, roomId, url, players);
    }

    /**
     * The game of the team's room ends (the room's game server reports it): plays and wins are counted,
     * and a gold round settles each player's entry coins by its result (won null: a draw).
     */
    public void endGame(String teamId, Boolean won) {
        Team team = team(teamId);
        if (team == null || !team.running) {
            return;
        }
        team.running = false;
        for (UserInfo u : team.players()) {
            int[] r = records.computeIfAbsent(u.uid + "/" + team.gameId, k -> new int[2]);
            r[0]++;
            r[1] += Boolean.TRUE.equals(won) ? 1 : 0;
            if (team.gold) {
                onGoldRoundEnded.accept(u.uid, won);
            }
        }
    }

    /** Told per player when a gold round ends (uid, won; null for a draw): the coins host settles the entry coins. */
    public volatile java.util.function.BiConsumer<Long, Boolean> onGoldRoundEnded = (uid, won) -> { };

    /** Told when a team ends (its id): the IM side's invites to it are no longer valid. */
    public volatile java.util.function.Consumer<String> onTeamEnded = id -> { };

    private void enterRoom(Team team, String roomId, String url, List<UserInfo> players) {
        onTeamEnded.accept(team.id);
        team.state = 2;
        team.running = true;
        team.roomId = roomId;
        team.url = url;
        push(new IKXDPkGameProto.Builder().uri(IKXDPKGameUri.kUriTeamMatchNotify)
                .team_match_notify(new TeamMatchNotify.Builder().team_id(team.id).game_id(team.gameId)
                        .team_template(team.template).room_id(roomId).url(url).is_gold(team.gold).players(players).build()));
    }

    private void pushChange(Team team) {
        push(new IKXDPkGameProto.Builder().uri(IKXDPKGameUri.kUriTeamChangeNotify)
                .team_change_notify(new TeamChangeNotify.Builder().team_id(team.id).game_id(team.gameId)
                        .team_template(team.template).player_number(team.playerNumber)
                        .can_play(team.members.size() > 1).players(team.players()).build()));
    }

    private void push(IKXDPkGameProto.Builder builder) {
        server.push(SERVICE, builder.header(new common.Header.Builder().sname(SERVICE).seqid(0L).code(0L).build()).build());
    }
}

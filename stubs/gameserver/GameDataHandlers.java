/*
 * Stand-in for the game's server, play records and game info part: the HTTP paths of the game
 * list, the voice-room game lists, the user's game history and profiles, single-game best scores,
 * voice-message upload and download, the images its lists name, and the game-server requests for
 * the friend list (ikxd_apigateway_d) and the PK AI invite (lowactive). Every answer is computed from the data
 * this stand-in holds (its catalogue, per-user history and scores, friends and their online status, uploaded clips) and
 * the request's parameters.
 */
package gameserver;

import com.google.gson.Gson;
import com.yy.appbase.account.AccountUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import common.Header;
import ikxd.apigateway.ApiGateway;
import ikxd.apigateway.GetHFAFriendsRes;
import ikxd.apigateway.Uri;
import ikxd.apigateway.UserInfo;
import net.ihago.act.api.lowactive.SendPKAIInviteMsgReq;
import net.ihago.act.api.lowactive.SendPKAIInviteMsgRsp;

public final class GameDataHandlers {

    private static volatile GameDataHandlers instance;
    private static final Gson GSON = new Gson();

    /** The game catalogue: gid -> game fields as the list API sends them. */
    public final Map<String, Map<String, Object>> games = new ConcurrentHashMap<>();
    /** Voice-room lists by entry type (0 outside a room, 1 inside): items as the API sends them. */
    public final Map<Integer, List<Map<String, Object>>> roomGames = new ConcurrentHashMap<>();
    /** uid -> gid -> {totalCount, playerCount}. */
    public final Map<Long, Map<String, int[]>> history = new ConcurrentHashMap<>();
    /** uid -> gid -> best score. */
    public final Map<Long, Map<String, Long>> bestScores = new ConcurrentHashMap<>();
    /** uid -> friends. */
    public final Map<Long, List<UserInfo>> friends = new ConcurrentHashMap<>();
    /** uid -> online status of the users the server holds (FindFriend's values; absent: offline). */
    public final Map<Long, Integer> online = new ConcurrentHashMap<>();
    /** Profiles by uid. */
    public final Map<Long, Map<String, Object>> profiles = new ConcurrentHashMap<>();
    /** Uploaded voice clips by id. */
    public final Map<String, byte[]> voiceClips = new ConcurrentHashMap<>();
    /** Games the PK AI invites were asked for. */
    public final List<String> aiInvites = new CopyOnWriteArrayList<>();
    /** Images (game icons, banners) by name, served at the url putImage names. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private final HttpBackEnd http;

    private GameDataHandlers(GameServer server, HttpBackEnd http) {
        this.http = http;
        http.handle("/gameMeta/go/getGameList", r -> ok(map("token", "t" + games.hashCode(), "list", new ArrayList<>(games.values()))));
        http.handle("/gameMeta/go/getVoiceRoomGameList", r -> {
            int entryType = parseInt(r.params().get("entryType"));
            List<Map<String, Object>> items = roomGames.get(entryType);
            List<Map<String, Object>> list = items == null ? new ArrayList<>() : new ArrayList<>(items);
            Map<String, Object> data = map("version", "v" + GSON.toJson(list).hashCode(), "list", list);
            if (entryType == 1) {
                data.put("popuplist", new ArrayList<>());
            }
            return ok(data);
        });
        http.handle("/user/gameHistory", r -> {
            long uid = parseLong(r.params().get("uid"));
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, int[]> games = history.get(uid);
            if (games != null) {
                for (Map.Entry<String, int[]> e : games.entrySet()) {
                    list.add(map("gameId", e.getKey(), "totalCount", e.getValue()[0], "playerCount", e.getValue()[1]));
                }
            }
            return ok(list);
        });
        http.handle("/user/profiles", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : String.valueOf(r.params().get("uids")).split(",")) {
                Map<String, Object> p = profiles.get(parseLong(id));
                if (p != null) {
                    list.add(p);
                }
            }
            return ok(list);
        });
        http.handle("/single/bestHistory", r -> {
            Map<String, Long> scores = bestScores.get(AccountUtil.getUid());
            List<Map<String, Object>> list = new ArrayList<>();
            String gids = r.params().get("gidList");
            if (scores != null && gids != null) {
                for (String gid : gids.split(",")) {
                    Long score = scores.get(gid);
                    if (score != null) {
                        list.add(map("gameId", gid, "score", score, "timestamp", System.currentTimeMillis()));
                    }
                }
            }
            return ok(list);
        });
        http.handle("/voice/upload", r -> {
            if (r.body.length == 0) {
                return GSON.toJson(map("code", 1, "message", "empty clip"));
            }
            String id = "clip" + server.state().nextId();
            voiceClips.put(id, r.body);
            return ok(map("recordId", id, "url", http.getBaseUrl() + "/voice/file?id=" + id, "size", r.body.length));
        });
        http.handle("/voice/file", r -> voiceClips.get(r.params().get("id")));
        http.handle("/image", r -> images.get(r.params().get("name")));

        server.handleService("ikxd_apigateway_d", call -> {
            ApiGateway req = call.message(ApiGateway.class);
            long uid = call.state().currentUid > 0 ? call.state().currentUid : AccountUtil.getUid();
            List<UserInfo> all = friends.get(uid);
            List<UserInfo> users = new ArrayList<>();
            long limit = req.get_hfa_friends_req != null && req.get_hfa_friends_req.limit != null ? req.get_hfa_friends_req.limit : 40;
            if (all != null) {
                for (UserInfo u : all) {
                    if (users.size() >= limit) {
                        break;
                    }
                    users.add(u.newBuilder().online_status(online.getOrDefault(u.uid, 0)).build());
                }
            }
            Header header = call.replyHeader(0).build();
            return new ApiGateway.Builder().header(header).uri(Uri.kUriGetHFAFriendsRes)
                    .get_hfa_friends_res(new GetHFAFriendsRes.Builder().users(users).build()).build();
        });
        server.handleRequest(SendPKAIInviteMsgReq.class, call -> {
            SendPKAIInviteMsgReq req = call.message(SendPKAIInviteMsgReq.class);
            aiInvites.add(req.game_id == null ? "" : req.game_id);
            return new SendPKAIInviteMsgRsp.Builder().sent(true).build();
        });
    }

    public static synchronized GameDataHandlers install(GameServer server, HttpBackEnd http) {
        instance = new GameDataHandlers(server, http);
        return instance;
    }

    public static GameDataHandlers get() {
        return instance;
    }

    public String getBaseUrl() {
        return http.getBaseUrl();
    }

    /** Adds a game to the catalogue; returns its entry, which takes the list's other fields by their JSON names. */
    public Map<String, Object> putGame(String gid, String name, int gameMode) {
        Map<String, Object> entry = new ConcurrentHashMap<>(map("gid", gid, "gname", name, "gameMode", gameMode));
        games.put(gid, entry);
        return entry;
    }

    /** Puts an image on the back end; returns the url it is served at. */
    public String putImage(String name, byte[] bytes) {
        images.put(name, bytes);
        return http.getBaseUrl() + "/image?name=" + name;
    }

    /** Adds an entrance item to a voice-room list. */
    public void putRoomGame(int entryType, String gid, String name) {
        roomGames.computeIfAbsent(entryType, k -> new CopyOnWriteArrayList<>())
                .add(map("entranceVo", map("gid", gid, "name", name, "iconUrl", "", "squareIconUrl", "")));
    }

    private static String ok(Object data) {
        return GSON.toJson(map("code", 0, "message", "ok", "data", data));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}

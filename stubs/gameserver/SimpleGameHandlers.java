/*
 * Stand-in for the game's server, simple-games part (same-screen, single and indie games, the MPL
 * activity): the HTTP paths of the single-game list, its middle page, the single-game result
 * upload, the incentive bubble (with the friends the user's score passes), the same-screen report
 * and the game-room join, and the game-server requests for a single-player game's room and url and
 * for the MPL result page (the user's row of the room's single scores or PK wins, with the rows
 * ranked above and below it, the users' profiles and each rank's reward).
 * Every answer is computed from the data this
 * stand-in holds (its single-game catalogue, the uploaded scores by game, user, day and room,
 * the reports) and the request's parameters.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ikxd.pkgame.GameResource;
import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.PPkGameSinglePlayerGameReq;
import ikxd.pkgame.PPkGameSinglePlayerGameRes;
import net.ihago.activity.srv.mpl.PkResult;
import net.ihago.activity.srv.mpl.ResultPageReq;
import net.ihago.activity.srv.mpl.ResultPageRes;
import net.ihago.activity.srv.mpl.SingleResult;

public final class SimpleGameHandlers {

    private static final Gson GSON = new Gson();
    private static volatile SimpleGameHandlers instance;

    /** The mode-3 (single) games: gid -> game fields as the list API sends them. */
    public final Map<String, Map<String, Object>> singleGames = new ConcurrentHashMap<>();
    /** gid -> uid -> best score ever. */
    public final Map<String, Map<Long, Integer>> bestScores = new ConcurrentHashMap<>();
    /** gid -> uid -> best score today. */
    public final Map<String, Map<Long, Integer>> dayScores = new ConcurrentHashMap<>();
    /** roomId -> uid -> score of the game played in that room. */
    public final Map<String, Map<Long, Integer>> roomScores = new ConcurrentHashMap<>();
    /** Game ids of the same-screen reports, in order. */
    public final List<String> sameScreenReports = new CopyOnWriteArrayList<>();
    /** Rooms handed out for single-player games: roomId -> gid. */
    public final Map<String, String> singleRooms = new ConcurrentHashMap<>();
    /** Game rooms joined ("gameId:roomId"). */
    public final List<String> joinedRooms = new CopyOnWriteArrayList<>();
    /** The MPL reward of each rank of a result page: rank -> reward. */
    public final Map<Integer, Integer> mplRankRewards = new ConcurrentHashMap<>();

    private SimpleGameHandlers(GameServer server, HttpBackEnd http) {
        http.handle("/gameMeta/go/getListByMode", r -> {
            Map<String, String> p = r.params();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> game : singleGames.values()) {
                if (String.valueOf(game.get("gameMode")).equals(p.get("gameMode"))) {
                    list.add(map("dataItem", game));
                }
            }
            return ok(map("list", list, "version", "v" + GSON.toJson(list).hashCode()));
        });
        http.handle("/single/middlePage", r -> {
            Map<String, String> p = r.params();
            long uid = parseLong(p.get("uid"));
            List<Map<String, Object>> infos = new ArrayList<>();
            String ids = p.get("gameIds");
            for (String gid : ids == null ? new String[0] : ids.split(",")) {
                Map<String, Object> game = singleGames.get(gid);
                if (game == null) {
                    continue;
                }
                Integer best = score(bestScores, gid, uid);
                infos.add(map("gameId", gid, "gameName", game.get("gname"), "havePlayed", best != null,
                        "historyBest", best == null ? 0 : best, "todayBest", nz(score(dayScores, gid, uid)),
                        "rank", best == null ? 0 : rankOf(gid, uid)));
            }
            return ok(map("gameMiddleInfos", infos, "biggerRank", 0, "ranklimit", 100));
        });
        http.handle("/single/result", r -> {
            Map<String, String> p = r.params();
            String gid = p.get("gameId");
            long uid = currentUid();
            int score = scoreOf(p.get("result"));
            if (gid == null || score < 0) {
                return GSON.toJson(map("code", 1, "message", "bad result"));
            }
            bestScores.computeIfAbsent(gid, k -> new ConcurrentHashMap<>()).merge(uid, score, Math::max);
            dayScores.computeIfAbsent(gid, k -> new ConcurrentHashMap<>()).merge(uid, score, Math::max);
            String roomId = p.get("roomId");
            if (roomId != null && !roomId.isEmpty()) {
                roomScores.computeIfAbsent(roomId, k -> new ConcurrentHashMap<>()).merge(uid, score, Math::max);
            }
            List<Map<String, Object>> ranks = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : sorted(bestScores.get(gid))) {
                if (ranks.size() == 3) {
                    break;
                }
                ranks.add(map("uid", e.getKey(), "score", e.getValue()));
            }
            return ok(map("score", score, "bestHistoryScore", bestScores.get(gid).get(uid),
                    "bestDayScore", dayScores.get(gid).get(uid), "ranks", ranks));
        });
        http.handle("/single/getExcitationInfo", r -> {
            Map<String, String> p = r.params();
            String gid = p.get("gameId");
            int score = scoreOf(p.get("result"));
            Map<Long, Integer> scores = gid == null ? null : bestScores.get(gid);
            if (score < 0 || scores == null) {
                return ok(map("overFriends", new ArrayList<>(), "ranks", 0, "toRank", 0, "overPeoples", 0));
            }
            int over = 0;
            int better = 0;
            for (int s : scores.values()) {
                if (s < score) {
                    over++;
                } else if (s > score) {
                    better++;
                }
            }
            // The user's friends (as the game-data part holds them) whose best score is below this one.
            List<Long> overFriends = new ArrayList<>();
            GameDataHandlers data = GameDataHandlers.get();
            List<ikxd.apigateway.UserInfo> friends = data == null ? null : data.friends.get(currentUid());
            for (ikxd.apigateway.UserInfo friend : friends == null ? new ArrayList<ikxd.apigateway.UserInfo>() : friends) {
                Integer best = scores.get(friend.uid);
                if (best != null && best < score) {
                    overFriends.add(friend.uid);
                }
            }
            return ok(map("overFriends", overFriends, "ranks", better + 1, "toRank", better,
                    "overPeoples", over));
        });
        http.handle("/single/sameScreen/report", r -> {
            String gid = r.params().get("gameId");
            if (gid == null) {
                return GSON.toJson(map("code", 1, "message", "no gameId"));
            }
            sameScreenReports.add(gid);
            return ok(map("count", sameScreenReports.size()));
        });
        for (String path : new String[]{"/gameRoom/join", "/single/join"}) {
            http.handle(path, r -> {
                Map<String, String> p = r.params();
                joinedRooms.add(p.get("gameId") + ":" + p.get("roomId"));
                return ok(map("roomId", p.get("roomId")));
            });
        }
        server.handleUri("ikxd_pkgame_d", IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameReq, call -> {
            PPkGameSinglePlayerGameReq req = call.message(IKXDPkGameProto.class).single_player_game_req;
            String roomId = req.room_id == null || req.room_id.isEmpty() ? "single-" + (singleRooms.size() + 1) : req.room_id;
            singleRooms.put(roomId, req.game_id);
            GameResource resource = new GameResource.Builder().roomId(roomId)
                    .url(http.getBaseUrl() + "/game/" + req.game_id + "?roomId=" + roomId).build();
            return new IKXDPkGameProto.Builder().header(call.replyHeader(0).build())
                    .uri(IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameRes)
                    .single_player_game_res(new PPkGameSinglePlayerGameRes.Builder().resource(resource).build()).build();
        });
        server.handleRequest(ResultPageReq.class, call -> {
            ResultPageReq req = call.message(ResultPageReq.class);
            List<SingleResult> results = new ArrayList<>();
            List<Map.Entry<Long, Integer>> scores = sorted(roomScores.get(req.roomId));
            for (int i : shown(scores, req.uid)) {
                Map.Entry<Long, Integer> e = scores.get(i);
                results.add(new SingleResult.Builder().uid(e.getKey()).score(e.getValue()).rank(i + 1)
                        .nick(profile(e.getKey(), "nick")).avatar(profile(e.getKey(), "avatar"))
                        .reward(mplRankRewards.getOrDefault(i + 1, 0)).build());
            }
            List<PkResult> pkResults = new ArrayList<>();
            List<Map.Entry<Long, Integer>> wins = sorted(pkWins(req.roomId));
            for (int i : shown(wins, req.uid)) {
                Map.Entry<Long, Integer> e = wins.get(i);
                pkResults.add(new PkResult.Builder().uid(e.getKey()).winCount(e.getValue()).rank(i + 1)
                        .nick(profile(e.getKey(), "nick")).avatar(profile(e.getKey(), "avatar"))
                        .reward(mplRankRewards.getOrDefault(i + 1, 0)).build());
            }
            return new ResultPageRes.Builder().singleResults(results).pkResult(pkResults).build();
        });
    }

    public static synchronized SimpleGameHandlers install(GameServer server, HttpBackEnd http) {
        instance = new SimpleGameHandlers(server, http);
        return instance;
    }

    public static SimpleGameHandlers get() {
        return instance;
    }

    /** Adds a game to the single-game catalogue. */
    public void putSingleGame(String gid, String name, int gameMode) {
        singleGames.put(gid, map("gid", gid, "gname", name, "gameMode", gameMode));
    }

    private int rankOf(String gid, long uid) {
        int rank = 1;
        for (Map.Entry<Long, Integer> e : sorted(bestScores.get(gid))) {
            if (e.getKey() == uid) {
                return rank;
            }
            rank++;
        }
        return 0;
    }

    /** The wins of each user of a PK room, from the results the room's games reported (/game/result). */
    private static Map<Long, Integer> pkWins(String roomId) {
        Map<Long, Integer> wins = new LinkedHashMap<>();
        for (Map<String, String> report : PkGameHandlers.get().reports) {
            if ("/game/result".equals(report.get("path")) && String.valueOf(roomId).equals(report.get("roomId"))) {
                JsonObject result = JsonParser.parseString(report.get("result")).getAsJsonObject();
                result.getAsJsonArray("users").forEach(u -> wins.putIfAbsent(u.getAsLong(), 0));
                result.getAsJsonArray("winners").forEach(u -> wins.merge(u.getAsLong(), 1, Integer::sum));
            }
        }
        return wins;
    }

    /** The rows a result page shows the user: the one ranked above, the user's own and the one below; its own alone at either end. */
    private static int[] shown(List<Map.Entry<Long, Integer>> ranked, Long uid) {
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).getKey().equals(uid)) {
                return i > 0 && i + 1 < ranked.size() ? new int[]{i - 1, i, i + 1} : new int[]{i};
            }
        }
        return new int[0];
    }

    /** A field of the user's profile ("" without one). */
    private static String profile(long uid, String field) {
        Map<String, Object> profile = GameDataHandlers.get().profiles.get(uid);
        return profile != null ? String.valueOf(profile.get(field)) : "";
    }

    private static List<Map.Entry<Long, Integer>> sorted(Map<Long, Integer> scores) {
        if (scores == null) {
            return Collections.emptyList();
        }
        List<Map.Entry<Long, Integer>> list = new ArrayList<>(scores.entrySet());
        list.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        return list;
    }

    private static Integer score(Map<String, Map<Long, Integer>> table, String gid, long uid) {
        Map<Long, Integer> scores = table.get(gid);
        return scores == null ? null : scores.get(uid);
    }

    private static int nz(Integer value) {
        return value == null ? 0 : value;
    }

    /** The score of a game's result JSON ({"result":{"jifen":[score, ...]}}), or -1. */
    private static int scoreOf(String result) {
        try {
            JsonObject object = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("result");
            JsonArray jifen = object.getAsJsonArray("jifen");
            return Integer.parseInt(jifen.get(0).getAsString());
        } catch (Exception e) {
            return -1;
        }
    }

    private static long currentUid() {
        return com.yy.appbase.account.AccountUtil.getUid();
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

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

}

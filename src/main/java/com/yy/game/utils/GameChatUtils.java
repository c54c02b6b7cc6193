/*
 * The key helpers sort the uids so both users derive the same string. The two error reporters log
 * and send a Hiido event under the same event id GameReport uses, told apart by function_id.
 */
package com.yy.game.utils;

import com.yy.base.logger.MLog;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Helpers for games played from a chat: keys of the one-to-one chat between two users (the same
 * for either order of the uids), and the reports of games that failed to load or unpack.
 */
public final class GameChatUtils {
    private static final String TAG = "GameChatUtils";

    private GameChatUtils() {
    }

    /** Session id of the IM chat between the two users: "small_big". */
    public static String getSessionId(long uid, long otherUid) {
        // Ordering by value makes the key symmetric: getSessionId(7, 3) and getSessionId(3, 7)
        // both give "3_7", and buildChatKey then gives "game_chat_3_7".
        long a = Math.min(uid, otherUid);
        long b = Math.max(uid, otherUid);
        return a + "_" + b;
    }

    /** Key of the in-game chat between the two users. */
    public static String buildChatKey(long uid, long otherUid) {
        return "game_chat_" + getSessionId(uid, otherUid);
    }

    /** Group key of the IM messages between the two users. */
    public static String getChatKey(long uid, long otherUid) {
        // Returns exactly the session id, so the IM group key and the session id are one string.
        return getSessionId(uid, otherUid);
    }

    /** A game failed to load: it is logged and reported with its game and room. */
    public static void handleGameLoadError(GamePlayContext playContext) {
        // A null context is ignored: nothing is logged or reported.
        if (playContext == null) {
            return;
        }
        // Missing game info reports gid "". A null room id is logged as null but reported as "",
        // because only the event value is guarded.
        String gid = playContext.getGameInfo() == null ? "" : playContext.getGameInfo().getGid();
        MLog.error(TAG, "game load error gid:%s, room:%s", gid, playContext.getRoomId());
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771")
                .put("function_id", "game_load_error")
                .put("gid", gid)
                .put("roomid", playContext.getRoomId() == null ? "" : playContext.getRoomId()));
    }

    /** A game package could not be unpacked: it is logged and reported. */
    public static void onUnzipFailed(String gid) {
        MLog.error(TAG, "game unzip failed gid:%s", gid);
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771")
                .put("function_id", "game_unzip_fail")
                .put("gid", gid == null ? "" : gid));
    }
}

/*
 * Builds IM send requests from the current account's uid. It offers a pk invite request whose
 * payload is a small JSON object, and a generic jump message paired with a new DB row. Both fill
 * in a session id that is the same for the two users and a client sequence id from nextCseq, then
 * return the request for the caller to send.
 */
package com.yy.hiyo.im;

import android.util.Pair;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.im.GameMessageModel;
import com.yy.hiyo.im.base.ImMsgReqParam;

/**
 * Builds IM send requests. Usable as INSTANCE from Java and by class name from Kotlin.
 */
public final class ImDataFactory {

    public static final ImDataFactory INSTANCE = new ImDataFactory();

    /** Inner type of a PK game invite message. */
    public static final int MSG_INNER_TYPE_PK = 1000;

    private ImDataFactory() {
    }

    /**
     * Request for a PK invite/cancel message to model's target user; null when the model has no
     * target.
     */
    public static ImMsgReqParam sendPkMsg(GameMessageModel model) {
        // A null model or a target uid of 0 or below gives null, so callers must check before
        // sending.
        if (model == null || model.getToUserId() <= 0) {
            return null;
        }
        ImMsgReqParam param = new ImMsgReqParam();
        param.fromUid = AccountUtil.getUid();
        param.toUid = model.getToUserId();
        param.innerType = MSG_INNER_TYPE_PK;
        // The smaller uid goes first, so both sides get the same id: uids 42 and 7 give "7_42"
        // whichever of them sends.
        param.sessionId = buildSessionId(param.fromUid, param.toUid);
        try {
            org.json.JSONObject payload = new org.json.JSONObject();
            payload.put("pkId", String.valueOf(model.getPkId()));
            payload.put("gameId", String.valueOf(model.getGameId()));
            payload.put("type", model.getType());
            param.payload = payload.toString();
        } catch (org.json.JSONException e) {
            // If building the JSON fails, the request is still returned, with an empty payload.
            param.payload = "";
        }
        param.cseq = nextCseq(param.fromUid);
        return param;
    }

    /**
     * Request plus local DB row for an IM jump message (a message that opens a page or game when
     * tapped).
     */
    public static Pair<ImMsgReqParam, ImMessageDBBean> sendImJumpMsg(long toUid, int innerType, String sessionId,
                                                                   String content, String payload, String preview) {
        ImMsgReqParam param = new ImMsgReqParam();
        param.fromUid = AccountUtil.getUid();
        param.toUid = toUid;
        param.innerType = innerType;
        // A null or empty sessionId falls back to the one derived from both uids, as for pk
        // messages.
        param.sessionId = sessionId == null || sessionId.length() == 0
                ? buildSessionId(param.fromUid, toUid) : sessionId;
        // Null text fields become empty strings, matching ImMsgReqParam's defaults.
        param.content = content == null ? "" : content;
        param.payload = payload == null ? "" : payload;
        param.preview = preview == null ? "" : preview;
        param.cseq = nextCseq(param.fromUid);
        // The second value is a freshly constructed ImMessageDBBean, and this method sets none of
        // its fields.
        return new Pair<>(param, new ImMessageDBBean());
    }

    private static String buildSessionId(long a, long b) {
        return a < b ? a + "_" + b : b + "_" + a;
    }

    /**
     * Counter shared by every nextCseq call, guarded by the class lock of that synchronized
     * method.
     */
    private static long seq;

    /**
     * The cseq joins uid, current time in milliseconds and the counter; e.g. uid 7 and counter 3
     * give "7_<millis>_3". The counter keeps two requests made in the same millisecond apart.
     */
    private static synchronized String nextCseq(long uid) {
        seq++;
        return uid + "_" + System.currentTimeMillis() + "_" + seq;
    }
}

/*
 * Built by the requester with either a seat count or a uid list, handed to a checker, and answered
 * through reply or fail, which forward to the callback only when one was given.
 */
package com.yy.hiyo.game.base.bean;

import com.yy.appbase.callback.ICommonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of a coin check before a gold game: the game, whose coins to check (a count of seats or
 * a list of uids), and the callback. The checker sets {@link #status} (1 enough, 2 not enough) and
 * calls back with this object.
 */
public class CheckGoinConifg {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_ENOUGH = 1;
    public static final int STATUS_NOT_ENOUGH = 2;

    public final ICommonCallback<CheckGoinConifg> callback;
    public final GameInfo gameInfo;
    public final int playerCount;
    public final List<Long> uids = new ArrayList<>();
    public int status = STATUS_UNKNOWN;

    /**
     * uids stays empty on this path, so a checker must rely on playerCount alone.
     */
    @SuppressWarnings("unchecked")
    public CheckGoinConifg(ICommonCallback callback, GameInfo gameInfo, int playerCount) {
        this.callback = callback;
        this.gameInfo = gameInfo;
        this.playerCount = playerCount;
    }

    /**
     * Keeps only Number elements, as longs, and drops nulls and other types; playerCount then
     * counts the kept uids, so [1, null, "x", 2L] gives uids [1, 2] and playerCount 2.
     */
    @SuppressWarnings("unchecked")
    public CheckGoinConifg(ICommonCallback callback, GameInfo gameInfo, List uids) {
        this.callback = callback;
        this.gameInfo = gameInfo;
        if (uids != null) {
            for (Object o : uids) {
                if (o instanceof Number) {
                    this.uids.add(((Number) o).longValue());
                }
            }
        }
        this.playerCount = this.uids.size();
    }

    /** Called by the checker: stores the status and answers the requester. */
    public void reply(int status) {
        // Status is set before the callback runs, so the callback reads the new value from the
        // object it receives.
        this.status = status;
        if (callback != null) {
            callback.onSuccess(this);
        }
    }

    /**
     * Leaves status unchanged: it stays STATUS_UNKNOWN unless reply ran earlier.
     */
    public void fail(int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }
}

/*
 * Immutable server answer to an IM pk invite we sent, built once through the nested Builder. It
 * echoes the game, the target and the source type, and adds the pkId, the request time, the
 * timeout and the result code.
 */
package com.yy.hiyo.game.base;

/**
 * Answer of the server to our IM pk invite.
 */
public class IMGameResBean {
    private final long fromType;
    private final String gameId;
    private final String pkId;
    private final long reqTime;
    private final long targetUid;
    private final boolean goldGame;
    /**
     * No unit is enforced here; timeout and reqTime are stored exactly as the builder received
     * them.
     */
    private final long timeout;
    private final long code;

    /**
     * Field-for-field copy of the builder with no checks; unset strings stay null and unset
     * numbers stay 0.
     */
    private IMGameResBean(Builder b) {
        fromType = b.fromType;
        gameId = b.gameId;
        pkId = b.pkId;
        reqTime = b.reqTime;
        targetUid = b.targetUid;
        goldGame = b.goldGame;
        timeout = b.timeout;
        code = b.code;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getFromType() { return fromType; }
    public String getGameId() { return gameId; }
    public String getPkId() { return pkId; }
    public long getReqTime() { return reqTime; }
    public long getTargetUid() { return targetUid; }
    public boolean isGoldGame() { return goldGame; }
    public long getTimeout() { return timeout; }
    public long getCode() { return code; }

    /**
     * Setter names mix styles (pk_id, isGoldGame), but each sets its matching field; build can be
     * called repeatedly, giving a new bean each time.
     */
    public static final class Builder {
        private long fromType;
        private String gameId;
        private String pkId;
        private long reqTime;
        private long targetUid;
        private boolean goldGame;
        private long timeout;
        private long code;

        public Builder fromType(long v) { fromType = v; return this; }
        public Builder gameId(String v) { gameId = v; return this; }
        public Builder pk_id(String v) { pkId = v; return this; }
        public Builder reqTime(long v) { reqTime = v; return this; }
        public Builder targetUid(long v) { targetUid = v; return this; }
        public Builder isGoldGame(boolean v) { goldGame = v; return this; }
        public Builder timeout(long v) { timeout = v; return this; }
        public Builder code(long v) { code = v; return this; }

        public IMGameResBean build() { return new IMGameResBean(this); }
    }
}

/*
 * Immutable incoming pk invite: the inviter's uid, the game, the pk id (the same key the accept
 * and cancel beans carry), the source type and a result code. It is filled once through the nested
 * Builder and then only read.
 */
package com.yy.hiyo.game.base;

/**
 * Push: someone invited us to an IM pk game.
 */
public class IMGamePkNotifyBean {
    /**
     * Compare with GameProDef.IM_PK_REQ or GROUP_PK_REQ to tell an IM invite from a group one.
     */
    private final long fromType;
    private final String gameId;
    private final String pkId;
    private final long sourceUid;
    private final long code;

    /**
     * No field is required; unset strings stay null and unset numbers stay 0.
     */
    private IMGamePkNotifyBean(Builder b) {
        fromType = b.fromType;
        gameId = b.gameId;
        pkId = b.pkId;
        sourceUid = b.sourceUid;
        code = b.code;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getFromType() { return fromType; }
    public String getGameId() { return gameId; }
    public String getPkId() { return pkId; }
    public long getSourceUid() { return sourceUid; }
    public long getCode() { return code; }

    public static final class Builder {
        private long fromType;
        private String gameId;
        private String pkId;
        private long sourceUid;
        private long code;

        public Builder from_type(long v) { fromType = v; return this; }
        public Builder game_id(String v) { gameId = v; return this; }
        public Builder pk_id(String v) { pkId = v; return this; }
        public Builder source_uid(long v) { sourceUid = v; return this; }
        public Builder code(long v) { code = v; return this; }

        public IMGamePkNotifyBean build() { return new IMGamePkNotifyBean(this); }
    }
}

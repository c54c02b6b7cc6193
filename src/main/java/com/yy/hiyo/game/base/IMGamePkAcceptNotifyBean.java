/*
 * Immutable copy of the accept-or-refuse push for one pk invite, filled through the nested Builder
 * and read through getters. Which fields matter depends on accept: resource holds the room for an
 * accepted invite and may stay null otherwise, since nothing here requires it to be set.
 */
package com.yy.hiyo.game.base;

/**
 * Push: the other side accepted or refused our IM pk invite; on accept it carries the room.
 */
public class IMGamePkAcceptNotifyBean {
    private final long fromType;
    private final boolean accept;
    private final String pkId;
    private final long acceptUid;
    private final String gameId;
    private final int refuseType;
    /**
     * Held by reference, not copied, and the token array inside it is shared as well.
     */
    private final PkGameResource resource;
    private final boolean goldGame;
    private final long code;

    /**
     * Snapshot of the builder's fields at build time with no validation, so an unset pkId or
     * gameId stays null and unset numbers stay 0.
     */
    private IMGamePkAcceptNotifyBean(Builder b) {
        fromType = b.fromType;
        accept = b.accept;
        pkId = b.pkId;
        acceptUid = b.acceptUid;
        gameId = b.gameId;
        refuseType = b.refuseType;
        resource = b.resource;
        goldGame = b.goldGame;
        code = b.code;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getFromType() { return fromType; }
    public boolean isAccept() { return accept; }
    public String getPkId() { return pkId; }
    public long getAcceptUid() { return acceptUid; }
    public String getGameId() { return gameId; }
    public int getRefuseType() { return refuseType; }
    public PkGameResource getResource() { return resource; }
    public boolean isGoldGame() { return goldGame; }
    public long getCode() { return code; }

    /**
     * Setter names differ from getter names (from_type, pk_id, gameid, isGoldGame), but each one
     * sets the field its matching getter returns; build can be called repeatedly, making a new
     * bean each time.
     */
    public static final class Builder {
        private long fromType;
        private boolean accept;
        private String pkId;
        private long acceptUid;
        private String gameId;
        private int refuseType;
        private PkGameResource resource;
        private boolean goldGame;
        private long code;

        public Builder from_type(long v) { fromType = v; return this; }
        public Builder accept(boolean v) { accept = v; return this; }
        public Builder pk_id(String v) { pkId = v; return this; }
        public Builder accept_uid(long v) { acceptUid = v; return this; }
        public Builder gameid(String v) { gameId = v; return this; }
        public Builder refuse_type(int v) { refuseType = v; return this; }
        public Builder resource(PkGameResource v) { resource = v; return this; }
        public Builder isGoldGame(boolean v) { goldGame = v; return this; }
        public Builder code(long v) { code = v; return this; }

        public IMGamePkAcceptNotifyBean build() { return new IMGamePkAcceptNotifyBean(this); }
    }
}

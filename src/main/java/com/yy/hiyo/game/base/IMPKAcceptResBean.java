/*
 * Immutable server answer to our accept or refuse, built once through the nested Builder. It
 * echoes accept, the game, the inviter uid and the pkId, carries resource (the room to join) on
 * acceptance, and gives the result in code.
 */
package com.yy.hiyo.game.base;

/**
 * Answer of the server to our accept/refuse of an IM pk invite; on accept it carries the room.
 */
public class IMPKAcceptResBean {
    private final boolean accept;
    private final String gameId;
    private final long fromType;
    private final long inviteUid;
    private final String pkId;
    /**
     * Held by reference and may be null, since nothing requires it; check accept and null before
     * joining.
     */
    private final PkGameResource resource;
    private final boolean goldGame;
    private final long code;

    /**
     * Copies the builder's values without checks; unset strings stay null, numbers 0 and flags
     * false.
     */
    private IMPKAcceptResBean(Builder b) {
        accept = b.accept;
        gameId = b.gameId;
        fromType = b.fromType;
        inviteUid = b.inviteUid;
        pkId = b.pkId;
        resource = b.resource;
        goldGame = b.goldGame;
        code = b.code;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isAccept() { return accept; }
    public String getGameId() { return gameId; }
    public long getFromType() { return fromType; }
    public long getInviteUid() { return inviteUid; }
    public String getPkId() { return pkId; }
    public PkGameResource getResource() { return resource; }
    public boolean isGoldGame() { return goldGame; }
    public long getCode() { return code; }

    /**
     * Each setter returns the builder, and build makes a new bean per call, so one builder can
     * serve several answers.
     */
    public static final class Builder {
        private boolean accept;
        private String gameId;
        private long fromType;
        private long inviteUid;
        private String pkId;
        private PkGameResource resource;
        private boolean goldGame;
        private long code;

        public Builder accept(boolean v) { accept = v; return this; }
        public Builder gameId(String v) { gameId = v; return this; }
        public Builder fromType(long v) { fromType = v; return this; }
        public Builder inviteUid(long v) { inviteUid = v; return this; }
        public Builder pkId(String v) { pkId = v; return this; }
        public Builder resource(PkGameResource v) { resource = v; return this; }
        public Builder isGoldGame(boolean v) { goldGame = v; return this; }
        public Builder code(long v) { code = v; return this; }

        public IMPKAcceptResBean build() { return new IMPKAcceptResBean(this); }
    }
}

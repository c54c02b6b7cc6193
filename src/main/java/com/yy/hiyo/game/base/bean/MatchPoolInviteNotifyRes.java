/*
 * Wraps an invite push as an immutable value assembled by its nested Builder. The builder methods
 * store the game, version, invite id, both uids and the inviter's profile, with null Long inputs
 * becoming 0. build then copies them into the final fields. Once built, the object is read only
 * through getters.
 */
package com.yy.hiyo.game.base.bean;

/**
 * Push: someone in the match pool invites us to play.
 */
public class MatchPoolInviteNotifyRes {
    private final String gameId;
    private final long gameVer;
    private final String inviteId;
    private final long inviteeUid;
    private final long inviterUid;
    private final String inviterNick;
    private final long inviterSex;
    private final String inviterAvatar;

    /**
     * Reached only from build. Each field is copied once, so reusing the Builder for another push
     * leaves this object unchanged.
     */
    private MatchPoolInviteNotifyRes(Builder b) {
        gameId = b.gameId;
        gameVer = b.gameVer;
        inviteId = b.inviteId;
        inviteeUid = b.inviteeUid;
        inviterUid = b.inviterUid;
        inviterNick = b.inviterNick;
        inviterSex = b.inviterSex;
        inviterAvatar = b.inviterAvatar;
    }

    public String getGameId() { return gameId; }
    public long getGameVer() { return gameVer; }
    public String getInviteId() { return inviteId; }
    public long getInviteeUid() { return inviteeUid; }
    public long getInviterUid() { return inviterUid; }
    public String getInviterNick() { return inviterNick; }
    public long getInviterSex() { return inviterSex; }
    public String getInviterAvatar() { return inviterAvatar; }

    public static final class Builder {
        private String gameId;
        /**
         * The primitive default is 0, which is also what a null setGameVer argument yields, so a
         * missing version and a version of 0 look the same.
         */
        private long gameVer;
        private String inviteId;
        private long inviteeUid;
        private long inviterUid;
        private String inviterNick;
        private long inviterSex;
        private String inviterAvatar;

        public Builder setGameId(String v) { gameId = v; return this; }
        /**
         * For example, setGameVer(null) stores 0 and setGameVer(5L) stores 5; unboxing happens
         * only on the non-null branch.
         */
        public Builder setGameVer(Long v) { gameVer = v != null ? v : 0; return this; }
        public Builder setInviteId(String v) { inviteId = v; return this; }
        public Builder setInviteeUid(Long v) { inviteeUid = v != null ? v : 0; return this; }
        public Builder setInviterUid(Long v) { inviterUid = v != null ? v : 0; return this; }
        public Builder setInviterNick(String v) { inviterNick = v; return this; }
        public Builder setInviterSex(Long v) { inviterSex = v != null ? v : 0; return this; }
        public Builder setInviterAvatar(String v) { inviterAvatar = v; return this; }

        public MatchPoolInviteNotifyRes build() { return new MatchPoolInviteNotifyRes(this); }
    }
}

/*
 * Holds an accept-or-cancel answer as an immutable object made through its Builder. There is no
 * factory method, so callers create the Builder with new. The builder methods store values,
 * turning null Long uids and sex into 0, and build copies them all into a new object. The invitee
 * profile fields are filled only if the caller sets them, whatever the accepted flag says.
 */
package com.yy.hiyo.game.base.bean;

/**
 * Push: the invitee accepted (with its profile) or the invite was cancelled.
 */
public class MatchPoolAnswerNotifyRes {
    private final boolean accepted;
    private final String inviteId;
    private final long inviterUid;
    private final long inviteeUid;
    private final String inviteeNick;
    private final long inviteeSex;
    private final String inviteeAvatar;

    /**
     * Private, so build is the only way to create one. Each field is copied once, so reusing the
     * Builder leaves this object unchanged.
     */
    private MatchPoolAnswerNotifyRes(Builder b) {
        accepted = b.accepted;
        inviteId = b.inviteId;
        inviterUid = b.inviterUid;
        inviteeUid = b.inviteeUid;
        inviteeNick = b.inviteeNick;
        inviteeSex = b.inviteeSex;
        inviteeAvatar = b.inviteeAvatar;
    }

    public boolean isAccepted() { return accepted; }
    public String getInviteId() { return inviteId; }
    public long getInviterUid() { return inviterUid; }
    public long getInviteeUid() { return inviteeUid; }
    public String getInviteeNick() { return inviteeNick; }
    public long getInviteeSex() { return inviteeSex; }
    public String getInviteeAvatar() { return inviteeAvatar; }

    public static final class Builder {
        /**
         * Defaults to false, so a built answer reads as not accepted unless setAccepted(true) was
         * called.
         */
        private boolean accepted;
        private String inviteId;
        private long inviterUid;
        private long inviteeUid;
        private String inviteeNick;
        private long inviteeSex;
        private String inviteeAvatar;

        public Builder setAccepted(boolean v) { accepted = v; return this; }
        public Builder setInviteId(String v) { inviteId = v; return this; }
        /**
         * A null Long gives 0; for example setInviterUid(null) makes getInviterUid() return 0. The
         * invitee uid and sex setters below follow the same rule.
         */
        public Builder setInviterUid(Long v) { inviterUid = v != null ? v : 0; return this; }
        public Builder setInviteeUid(Long v) { inviteeUid = v != null ? v : 0; return this; }
        public Builder setInviteeNick(String v) { inviteeNick = v; return this; }
        public Builder setInviteeSex(Long v) { inviteeSex = v != null ? v : 0; return this; }
        public Builder setInviteeAvatar(String v) { inviteeAvatar = v; return this; }

        public MatchPoolAnswerNotifyRes build() { return new MatchPoolAnswerNotifyRes(this); }
    }
}

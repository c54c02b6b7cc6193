/*
 * Immutable cancel request for a pk invite, made through the nested Builder with the pk id, the
 * invited uid and the invite source.
 */
package com.yy.hiyo.game.base;

/**
 * Cancels an IM pk invite that we sent.
 */
public class IMGameCancelReqBean {
    private final String pkId;
    private final long targetUid;
    private final long fromType;

    private IMGameCancelReqBean(Builder b) {
        this.pkId = b.pkId;
        this.targetUid = b.targetUid;
        this.fromType = b.fromType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPkId() { return pkId; }
    public long getTargetUid() { return targetUid; }
    public long getFromType() { return fromType; }

    public static final class Builder {
        private String pkId;
        private long targetUid;
        /**
         * Defaults to IM_PK_REQ, so a cancel built without fromType carries the IM invite code;
         * pass GROUP_PK_REQ for a group invite.
         */
        private long fromType = GameProDef.IM_PK_REQ;

        public Builder pkId(String v) { pkId = v; return this; }
        public Builder target_uid(long v) { targetUid = v; return this; }
        public Builder fromType(long v) { fromType = v; return this; }

        public IMGameCancelReqBean build() { return new IMGameCancelReqBean(this); }
    }
}

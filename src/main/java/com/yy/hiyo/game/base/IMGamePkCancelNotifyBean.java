/*
 * Immutable push naming a cancelled pk invite by pkId together with a result code, built through
 * the nested Builder.
 */
package com.yy.hiyo.game.base;

/**
 * Push: the inviter cancelled the IM pk invite pkId.
 */
public class IMGamePkCancelNotifyBean {
    private final String pkId;
    private final long code;

    /**
     * Copies the builder's values; an unset pkId stays null, so a handler matching it against
     * pending invites must allow for that.
     */
    private IMGamePkCancelNotifyBean(Builder b) {
        pkId = b.pkId;
        code = b.code;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPkId() { return pkId; }
    public long getCode() { return code; }

    public static final class Builder {
        private String pkId;
        private long code;

        public Builder pk_id(String v) { pkId = v; return this; }
        public Builder code(long v) { code = v; return this; }

        public IMGamePkCancelNotifyBean build() { return new IMGamePkCancelNotifyBean(this); }
    }
}

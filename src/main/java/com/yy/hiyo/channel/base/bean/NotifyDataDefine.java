package com.yy.hiyo.channel.base.bean;

/**
 * Payloads of channel notices.
 */
public final class NotifyDataDefine {

    private NotifyDataDefine() {
    }

    /** A user asks to join a channel. */
    public static class JoinApply {
        public String cid = "";
        public String applyId = "";
        public long uid;
        public String reason = "";
        public long ts;
    }

    /** The answer to a join apply. */
    public static class JoinApprove {
        public String cid = "";
        public String applyId = "";
        public long uid;
        public boolean accept;
        public long ts;
    }
}

package com.yy.hiyo.channel.publicscreen;

/**
 * A message on a channel's public screen. Parsed from and serialised to JSON, so the fields keep
 * their wire names.
 */
public class BaseImMsg {
    private String cseq = "";
    private String msgId = "";
    private String cid = "";
    private long from;
    private String content = "";
    private int msgType;
    private long ts;
    private MsgBizExt msgBizExt = new MsgBizExt();

    public String getCseq() {
        return cseq;
    }

    public void setCseq(String cseq) {
        this.cseq = cseq;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /** Never null: a message parsed without the ext gets an empty one. */
    public MsgBizExt getMsgBizExt() {
        if (msgBizExt == null) {
            msgBizExt = new MsgBizExt();
        }
        return msgBizExt;
    }

    public void setMsgBizExt(MsgBizExt msgBizExt) {
        this.msgBizExt = msgBizExt;
    }

    @Override
    public String toString() {
        return "BaseImMsg{cseq='" + cseq + "', cid='" + cid + "', from=" + from + ", msgType=" + msgType + "}";
    }

    /** Business extension of a message. interfaceType 1 marks a message sent from a game. */
    public static class MsgBizExt {
        private int interfaceType;

        public int getInterfaceType() {
            return interfaceType;
        }

        public void setInterfaceType(int interfaceType) {
            this.interfaceType = interfaceType;
        }
    }
}

/*
 * Holds one IM message's sender, recipient, content, type and send time for a MyBox keyed by
 * msgId.
 */
package com.yy.appbase.data;

/**
 * A stored IM message (key: client message id).
 */
public class ImMessageDBBean extends BaseDBBean {
    private String msgId;
    private long uid;
    private long toUserId;
    private String content;
    private int msgType;
    private long sendTime;

    @Override
    public Object getIndex() {
        // Saving a message with an existing msgId replaces that row. With a null msgId, each add
        // of a different bean becomes a separate row, so repeated adds of equal messages create
        // duplicates.
        return msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}

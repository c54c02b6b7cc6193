/*
 * Mutable request, filled field by field by ImDataFactory. String fields start empty rather than
 * null.
 */
package com.yy.hiyo.im.base;

/**
 * One IM message to send.
 */
public class ImMsgReqParam {
    public long fromUid;
    public long toUid;
    public String sessionId = "";
    public int innerType;
    public String content = "";
    public String payload = "";
    public String preview = "";
    public String cseq = "";

    @Override
    public String toString() {
        // Leaves out content, payload and preview, so only the routing and ids appear in logs.
        return "ImMsgReqParam{from=" + fromUid + ", to=" + toUid + ", session='" + sessionId
                + "', innerType=" + innerType + ", cseq='" + cseq + "'}";
    }
}

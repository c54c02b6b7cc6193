/*
 * Plain holder of a notice type number and its extra object. The type says which class extObj
 * holds, and nothing here checks that the two match.
 */
package com.yy.hiyo.im.base;

/**
 * A channel notice delivered through IM. type 2: join apply (extObj a NotifyDataDefine.JoinApply),
 * type 3: join approve (extObj a NotifyDataDefine.JoinApprove).
 */
public class ChannelNoticeMessage {
    private int type;
    /**
     * Untyped, so a reader must cast it to the class listed for the type; a mismatch shows up only
     * at that cast.
     */
    private Object extObj;

    public ChannelNoticeMessage() {
    }

    public ChannelNoticeMessage(int type, Object extObj) {
        this.type = type;
        this.extObj = extObj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getExtObj() {
        return extObj;
    }

    public void setExtObj(Object extObj) {
        this.extObj = extObj;
    }
}

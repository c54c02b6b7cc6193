/*
 * Mutable request that answers an invite by pkId, extending BaseGameReqBean for the shared game
 * and user fields.
 */
package com.yy.hiyo.game.base;

/**
 * Answer to an IM pk invite: accept or refuse pkId.
 */
public class IMPKAcceptReqBean extends BaseGameReqBean {
    private String pkId;
    /**
     * false means refuse, and it is the default when accept is never called.
     */
    private boolean accept;

    public String getPkId() { return pkId; }
    public boolean isAccept() { return accept; }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * One bean is filled in place and build returns that same instance, so reusing the builder
         * after build changes the first bean too.
         */
        private final IMPKAcceptReqBean bean = new IMPKAcceptReqBean();

        public Builder pkId(String v) { bean.pkId = v; return this; }
        public Builder accept(boolean v) { bean.accept = v; return this; }
        public Builder gameId(String v) { bean.gameId = v; return this; }
        public Builder gameVersion(String v) { bean.gameVersion = v; return this; }
        public Builder targetUid(long v) { bean.targetUid = v; return this; }
        public Builder myNick(String v) { bean.myNick = v; return this; }
        public Builder myPicUrl(String v) { bean.myPicUrl = v; return this; }
        public Builder mySex(long v) { bean.mySex = v; return this; }
        public Builder goldGame(boolean v) { bean.goldGame = v; return this; }

        public IMPKAcceptReqBean build() { return bean; }
    }
}

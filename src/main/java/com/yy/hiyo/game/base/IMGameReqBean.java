/*
 * Mutable invite request that extends BaseGameReqBean; the nested Builder writes the inherited
 * fields directly, along with fromType and experiment.
 */
package com.yy.hiyo.game.base;

/**
 * An IM pk invite request: invite targetUid to play gameId.
 */
public class IMGameReqBean extends BaseGameReqBean {
    private long fromType;
    private boolean experiment;

    public long getFromType() { return fromType; }
    public boolean isExperiment() { return experiment; }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The builder fills one bean in place and build returns that same object, so building
         * twice or setting after build changes a bean already handed out; use a fresh builder for
         * each request.
         */
        private final IMGameReqBean bean = new IMGameReqBean();

        public Builder gameId(String v) { bean.gameId = v; return this; }
        public Builder gameVersion(String v) { bean.gameVersion = v; return this; }
        public Builder targetUid(long v) { bean.targetUid = v; return this; }
        public Builder myNick(String v) { bean.myNick = v; return this; }
        public Builder myPicUrl(String v) { bean.myPicUrl = v; return this; }
        public Builder mySex(long v) { bean.mySex = v; return this; }
        public Builder goldGame(boolean v) { bean.goldGame = v; return this; }
        public Builder fromType(long v) { bean.fromType = v; return this; }
        public Builder experiment(boolean v) { bean.experiment = v; return this; }

        public IMGameReqBean build() { return bean; }
    }
}

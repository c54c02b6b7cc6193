/*
 * Immutable payment request built in two steps: callers fill a Builder, by its chained setters or
 * its public fields directly, and build() copies every field into a new ConsumeParam, so later
 * changes to the builder never reach a request that is already built.
 */
package com.yy.hiyo.wallet.base.revenue.consume;

/**
 * A payment request for one item of a company (game).
 */
public final class ConsumeParam {
    public final String companyId;
    public final String companyOrderId;
    public final int itemId;
    public final String openId;
    public final String pageId;
    public final String gameId;

    /**
     * Reachable only through Builder.build(), so a ConsumeParam always holds whatever the builder
     * held at that moment.
     */
    private ConsumeParam(Builder b) {
        this.companyId = b.companyId;
        this.companyOrderId = b.companyOrderId;
        this.itemId = b.itemId;
        this.openId = b.openId;
        this.pageId = b.pageId;
        this.gameId = b.gameId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "ConsumeParam{companyId='" + companyId + "', companyOrderId='" + companyOrderId + "', itemId=" + itemId
                + ", openId='" + openId + "', pageId='" + pageId + "', gameId='" + gameId + "'}";
    }

    public static final class Builder {
        /**
         * String fields default to "" and itemId to 0, but a setter given null stores null,
         * because no setter replaces it.
         */
        public String companyId = "";
        public String companyOrderId = "";
        public int itemId;
        public String openId = "";
        public String pageId = "";
        public String gameId = "";

        public Builder companyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder companyOrderId(String companyOrderId) {
            this.companyOrderId = companyOrderId;
            return this;
        }

        public Builder itemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder openId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder gameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public ConsumeParam build() {
            // Each call makes a new ConsumeParam from the builder's current values, so one builder
            // can produce several requests.
            return new ConsumeParam(this);
        }
    }
}

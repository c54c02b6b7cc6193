/*
 * Stores one finished round for a MyBox, keyed by play time. Fields can only be set inside this
 * class: the private constructor copies a Builder, and the no-argument constructor leaves every
 * field empty.
 */
package com.yy.appbase.data;

/**
 * One finished game round kept for local win statistics (key: play time).
 */
public class GameResultDBBean extends BaseDBBean {
    private String gameid;
    private long playTime;
    /** JSON list of the players' uids. */
    private String users;
    private String winners;
    private String loses;

    public GameResultDBBean() {
    }

    private GameResultDBBean(Builder builder) {
        this.gameid = builder.gameid;
        this.playTime = builder.playTime;
        this.users = builder.users;
        this.winners = builder.winners;
        this.loses = builder.loses;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Object getIndex() {
        // The long is boxed and MyBox turns it into its decimal string, so playTime 1234 gives the
        // key "1234". A Builder that never sets playTime gives 0, so all such results share the
        // key "0" and replace each other.
        return playTime;
    }

    public String getGameid() {
        return gameid;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getUsers() {
        return users;
    }

    public String getWinners() {
        return winners;
    }

    public String getLoses() {
        return loses;
    }

    @Override
    public String toString() {
        // Leaves out loses.
        return "GameResultDBBean{" + gameid + ", t=" + playTime + ", users=" + users + ", winners=" + winners + "}";
    }

    public static final class Builder {
        private String gameid;
        /**
         * Stays 0 unless playTime is called.
         */
        private long playTime;
        private String users;
        private String winners;
        private String loses;

        public Builder gameid(String gameid) {
            this.gameid = gameid;
            return this;
        }

        public Builder playTime(long playTime) {
            this.playTime = playTime;
            return this;
        }

        public Builder users(String users) {
            this.users = users;
            return this;
        }

        public Builder winners(String winners) {
            this.winners = winners;
            return this;
        }

        public Builder loses(String loses) {
            this.loses = loses;
            return this;
        }

        public GameResultDBBean build() {
            // Each build makes a new bean from the builder's current fields, so one builder can
            // produce several beans.
            return new GameResultDBBean(this);
        }
    }
}

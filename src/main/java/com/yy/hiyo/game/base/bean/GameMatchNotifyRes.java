/*
 * Turns a match-found push into an immutable value. A Builder collects the fields, converting
 * boxed Boolean and Long inputs to primitives, and build copies them into the final fields of a
 * new GameMatchNotifyRes. Once built, the object offers only getters, so its fields never change.
 * The same Builder can go on to build further results.
 */
package com.yy.hiyo.game.base.bean;

import com.yy.hiyo.game.base.PkGameResource;

/**
 * Push: a pk match was found. Carries the opponent and the room.
 */
public class GameMatchNotifyRes {
    private final boolean ai;
    private final String avatarUrl;
    private final String gameId;
    private final String nick;
    private final PkGameResource resource;
    private final long sex;
    private final String tips;
    private final long uid;
    private final String matchTips;
    private final String matchRule;
    private final boolean goldGame;

    /**
     * Private, so build is the only way to create one. Each builder field is copied once, so later
     * builder calls do not change an object already built.
     */
    private GameMatchNotifyRes(Builder b) {
        ai = b.ai;
        avatarUrl = b.avatarUrl;
        gameId = b.gameId;
        nick = b.nick;
        resource = b.resource;
        sex = b.sex;
        tips = b.tips;
        uid = b.uid;
        matchTips = b.matchTips;
        matchRule = b.matchRule;
        goldGame = b.goldGame;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isAi() { return ai; }
    public String getAvatarUrl() { return avatarUrl; }
    public String getGameId() { return gameId; }
    public String getNick() { return nick; }
    public PkGameResource getResource() { return resource; }
    public long getSex() { return sex; }
    public String getTips() { return tips; }
    public long getUid() { return uid; }
    public String getMatchTips() { return matchTips; }
    public String getMatchRule() { return matchRule; }
    public boolean isGoldGame() { return goldGame; }

    /**
     * Fields start at false, null or 0, so any builder method that is never called leaves that
     * default in the result.
     */
    public static final class Builder {
        private boolean ai;
        private String avatarUrl;
        private String gameId;
        private String nick;
        private PkGameResource resource;
        private long sex;
        private String tips;
        private long uid;
        private String matchTips;
        private String matchRule;
        private boolean goldGame;

        /**
         * A null Boolean becomes false; for example ai(null) and ai(false) both make isAi() return
         * false. isGoldGame follows the same rule.
         */
        public Builder ai(Boolean v) { ai = v != null && v; return this; }
        /**
         * avatar_url and game_id fill avatarUrl and gameId; only the method names use underscores.
         */
        public Builder avatar_url(String v) { avatarUrl = v; return this; }
        public Builder game_id(String v) { gameId = v; return this; }
        public Builder nick(String v) { nick = v; return this; }
        public Builder resource(PkGameResource v) { resource = v; return this; }
        /**
         * A null Long becomes 0, and unboxing happens only on the non-null branch, so sex(null)
         * cannot throw. uid follows the same rule.
         */
        public Builder sex(Long v) { sex = v != null ? v : 0; return this; }
        public Builder tips(String v) { tips = v; return this; }
        public Builder uid(Long v) { uid = v != null ? v : 0; return this; }
        public Builder matchTips(String v) { matchTips = v; return this; }
        public Builder matchRule(String v) { matchRule = v; return this; }
        public Builder isGoldGame(Boolean v) { goldGame = v != null && v; return this; }

        public GameMatchNotifyRes build() { return new GameMatchNotifyRes(this); }
    }
}

/*
 * Immutable record of one game session, made through its nested Builder: set any of the game, room
 * and user parts, then call build. Unset parts stay null and nothing is checked, so readers must
 * allow for missing values.
 */
package com.yy.hiyo.game.base;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * A game session as reported and posted to the back end: the game, the room and the opponent.
 */
public class GameModel {
    private final GameInfo gameInfo;
    private final String roomid;
    private final UserInfoKS otherInfo;
    private final UserInfoKS myInfo;

    /**
     * Private so the Builder is the only way in; it copies the builder's current values, so
     * changing the builder after build leaves this model unchanged.
     */
    private GameModel(Builder b) {
        gameInfo = b.gameInfo;
        roomid = b.roomid;
        otherInfo = b.otherInfo;
        myInfo = b.myInfo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public GameInfo getGameInfo() { return gameInfo; }
    public String getRoomid() { return roomid; }
    public UserInfoKS getOtherInfo() { return otherInfo; }
    public UserInfoKS getMyInfo() { return myInfo; }

    /**
     * Each setter returns the builder for chaining; build may be called more than once, and each
     * call makes a new model.
     */
    public static final class Builder {
        private GameInfo gameInfo;
        private String roomid;
        private UserInfoKS otherInfo;
        private UserInfoKS myInfo;

        public Builder gameInfo(GameInfo v) { gameInfo = v; return this; }
        public Builder roomid(String v) { roomid = v; return this; }
        public Builder otherInfo(UserInfoKS v) { otherInfo = v; return this; }
        public Builder myInfo(UserInfoKS v) { myInfo = v; return this; }

        public GameModel build() { return new GameModel(this); }
    }
}

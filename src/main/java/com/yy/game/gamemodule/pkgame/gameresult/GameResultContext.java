/*
 * Holds one finished round for the result page: a RoundInfo with the room id, the game and both
 * players, plus the parsed result bean. getResultFor turns the bean's winner and loser lists into
 * an outcome code for a given user.
 */
package com.yy.game.gamemodule.pkgame.gameresult;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.hiyo.game.base.GameResultBean;
import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * What the PK result page shows: the round that just ended (room, game, me and the opponent) and
 * the game's result (users, winners, losers).
 */
public class GameResultContext {

    /**
     * The round that just ended.
     */
    public static class RoundInfo {
        private final String roomid;
        private final GameInfo gameInfo;
        private final UserInfoKS myUserInfo;
        private final UserInfoKS otherInfo;

        public RoundInfo(String roomid, GameInfo gameInfo, UserInfoKS myUserInfo, UserInfoKS otherInfo) {
            // A null room id is stored as empty, so getRoomid never returns null and the room
            // checks in the push handlers can call equals on it directly.
            this.roomid = roomid == null ? "" : roomid;
            this.gameInfo = gameInfo;
            this.myUserInfo = myUserInfo;
            this.otherInfo = otherInfo;
        }

        public String getRoomid() {
            return roomid;
        }

        public GameInfo getGameInfo() {
            return gameInfo;
        }

        public UserInfoKS getMyUserInfo() {
            return myUserInfo;
        }

        /**
         * The opponent of a 1v1 / co-op game; null when unknown.
         */
        public UserInfoKS getOtherInfo() {
            return otherInfo;
        }
    }

    private final RoundInfo roundInfo;
    private final GameResultBean gameParam;

    public GameResultContext(RoundInfo roundInfo, GameResultBean gameParam) {
        this.roundInfo = roundInfo;
        this.gameParam = gameParam;
    }

    public RoundInfo getRoundInfo() {
        return roundInfo;
    }

    public GameResultBean getGameParam() {
        return gameParam;
    }

    /**
     * 0 draw, 1 the user won, 2 the user lost.
     */
    public int getResultFor(long uid) {
        // Winners are checked before losers, so a uid in both lists counts as a win. A null bean,
        // null lists, or a uid in neither list (for example one not in the round) all return 0,
        // the same as a draw.
        if (gameParam == null) {
            return 0;
        }
        if (gameParam.getWinners() != null && gameParam.getWinners().contains(uid)) {
            return 1;
        }
        if (gameParam.getLosers() != null && gameParam.getLosers().contains(uid)) {
            return 2;
        }
        return 0;
    }
}

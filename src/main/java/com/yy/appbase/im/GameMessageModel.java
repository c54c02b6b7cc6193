/*
 * Plain holder for the fields of a game invite or PK message: who sent it to whom, which game and
 * room, its state and its payload. Values are set one by one through setters, and the only
 * conversion is the string overload of setGameVersion, which turns text into an int. toString
 * prints the ids, type and the two user ids only, leaving out names, content and payload.
 */
package com.yy.appbase.im;

import com.yy.base.logger.MLog;

/**
 * A game invite / PK message exchanged over IM: which game, who invited whom, and the state
 * (type 0 invite, 1 accept, 2 reject/cancel as the sender decides).
 */
public class GameMessageModel {
    /**
     * All fields start at Java defaults (null strings, zero numbers, false goldGame), so an
     * unfilled message reads as type 0.
     */
    private String gameId;
    private String gameName;
    /**
     * Kept as an int; the string setter below parses into it.
     */
    private int gameVersion;
    private int gameTemplate;
    private int gameTimeLimitType;
    private String pkId;
    private String roomId;
    private String teamId;
    private int type;
    private int inviteType;
    /**
     * Direction flag read by getFrom, separate from fromUserId, which holds the sender's user id.
     */
    private int from;
    private boolean goldGame;
    private long fromUserId;
    private String fromUserName;
    private String fromUserAvatar;
    private long fromUserSex;
    private long toUserId;
    private String toUserName;
    private String content;
    private String infoPayload;
    private long serverTime;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(int gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * Sets the version from its string form; a non-numeric version is stored as 0.
     */
    public void setGameVersion(String gameVersion) {
        // Starts at 0, so a null argument or unparseable text stores 0 and replaces any earlier
        // version.
        int version = 0;
        if (gameVersion != null) {
            try {
                // Surrounding spaces are trimmed first, so " 12 " gives 12; "1.2" or "12a" throws
                // and is logged, leaving 0.
                version = Integer.parseInt(gameVersion.trim());
            } catch (NumberFormatException e) {
                MLog.error("GameMessageModel", "bad game version %s", gameVersion);
            }
        }
        this.gameVersion = version;
    }

    public int getGameTemplate() {
        return gameTemplate;
    }

    public void setGameTemplate(int gameTemplate) {
        this.gameTemplate = gameTemplate;
    }

    public int getGameTimeLimitType() {
        return gameTimeLimitType;
    }

    public void setGameTimeLimitType(int gameTimeLimitType) {
        this.gameTimeLimitType = gameTimeLimitType;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // No range check: any int is stored, not only the three states listed for the class.
        this.type = type;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    /** 0 the message comes from this user, 1 from the other user. */
    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        // Any int is stored; nothing limits it to 0 or 1.
        this.from = from;
    }

    public boolean isGoldGame() {
        return goldGame;
    }

    public void setGoldGame(boolean goldGame) {
        this.goldGame = goldGame;
    }

    /**
     * Set independently of the from flag; nothing here keeps the two consistent.
     */
    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public long getFromUserSex() {
        return fromUserSex;
    }

    public void setFromUserSex(long fromUserSex) {
        this.fromUserSex = fromUserSex;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoPayload() {
        return infoPayload;
    }

    public void setInfoPayload(String infoPayload) {
        this.infoPayload = infoPayload;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        // Uses the raw fields, so unset string ids print as null.
        return "GameMessageModel{gid=" + gameId + ", pkId=" + pkId + ", type=" + type + ", from=" + fromUserId
                + ", to=" + toUserId + "}";
    }
}

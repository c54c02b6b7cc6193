/*
 * Extends GameInviteData with a room id and a payload string, which the constructor leaves null;
 * callers fill them afterwards through the setters.
 */
package com.yy.hiyo.game.base.bean;

/**
 * An invite to an indie game: also carries the room and the game's payload.
 */
public class IndieGameInviteData extends GameInviteData {
    private String roomId;
    private String infoPayload;

    /**
     * Passes all ten arguments unchanged to GameInviteData.
     */
    public IndieGameInviteData(GameInfo gameInfo, long selfUid, long targetUid, String pkId, long inviteTime, int state,
                               int gameTemplate, int fromType, String teamId, int timeType) {
        super(gameInfo, selfUid, targetUid, pkId, inviteTime, state, gameTemplate, fromType, teamId, timeType);
    }

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getInfoPayload() { return infoPayload; }
    public void setInfoPayload(String infoPayload) { this.infoPayload = infoPayload; }
}

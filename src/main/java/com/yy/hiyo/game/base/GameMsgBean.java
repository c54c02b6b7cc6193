/*
 * Mutable bean for one IM message a game asks the app to send: the target user, the game and room,
 * the text, and an optional invite card with image, description and button. It holds no logic, and
 * every field stays null, 0 or false until set.
 */
package com.yy.hiyo.game.base;

/**
 * A message a game asks the app to send to a user over IM (parsed from the game's JSON).
 */
public class GameMsgBean {
    /**
     * Receiver of the message; it stays 0 when the parsed message names no target.
     */
    private long toUserId;
    private String gameId;
    private String content;
    private String roomId;
    /**
     * Extra data carried alongside the content; nothing here reads or parses it.
     */
    private String infoPayload;
    private String description;
    private String image;
    private boolean showButton;
    private String btnText;

    public long getToUserId() { return toUserId; }
    public void setToUserId(long toUserId) { this.toUserId = toUserId; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getInfoPayload() { return infoPayload; }
    public void setInfoPayload(String infoPayload) { this.infoPayload = infoPayload; }
    /** Text of the invite card. */
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** Image of the invite card. */
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public boolean isShowButton() { return showButton; }
    public void setShowButton(boolean showButton) { this.showButton = showButton; }
    public String getBtnText() { return btnText; }
    public void setBtnText(String btnText) { this.btnText = btnText; }
}

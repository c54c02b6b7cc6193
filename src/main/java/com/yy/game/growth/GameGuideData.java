/*
 * Holds the channel-guide panel's display values (image URL, text and its colour) with the channel
 * id and password of the channel it leads to, all as plain strings. No value is checked or
 * defaulted. The no-argument constructor leaves all five null, the full constructor stores its
 * arguments as given, and each setter replaces one field on its own, so readers must accept null
 * anywhere.
 */
package com.yy.game.growth;

/**
 * What the channel-guide panel shows (image, text and its colour) and the channel it leads to.
 */
public class GameGuideData {
    private String imageUrl;
    private String content;
    private String textColor;
    private String channelId;
    private String password;

    public GameGuideData() {
    }

    public GameGuideData(String imageUrl, String content, String textColor, String channelId, String password) {
        this.imageUrl = imageUrl;
        this.content = content;
        this.textColor = textColor;
        this.channelId = channelId;
        this.password = password;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Carries the fields of a share request as JsonParser fills them from the game's JSON, with public
 * fields and plain getters. channel selects the platform for IIntlShareService.share, and the
 * other fields go into ShareData through CommonShareEventNew.build, which prefers a non-empty
 * imageUrl over imagePath.
 */
package com.yy.game.module.jscallappmodule.event;

/**
 * What a game asks to share to an outside platform: the platform, text, title, link, picture
 * (url, local path or base64) or video.
 */
public class OuterShareParams {
    public int channel;
    public int type;
    public int to;
    public String text;
    public String title;
    public String gotoUrl;
    public String imageUrl;
    public String imagePath;
    public String base64Image;
    public String videoPath;
    public boolean systemShare;

    public int getChannel() {
        return channel;
    }

    public int getType() {
        return type;
    }

    public int getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The only setter, so the image url can be replaced after parsing.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean getSystemShare() {
        return systemShare;
    }
}

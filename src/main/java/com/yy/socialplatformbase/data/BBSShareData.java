/*
 * Read-only view of a community post taken from game JSON: each string field starts as "" and
 * sourceType starts as 0.
 */
package com.yy.socialplatformbase.data;

/**
 * A post to the in-app community (BBS). Parsed from the game's JSON.
 */
public class BBSShareData {
    private String text = "";
    private String imagePath = "";
    private String videoPath = "";
    private String gid = "";
    private String jumpUrl = "";
    private int sourceType;

    public String getText() {
        return text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getGid() {
        return gid;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * The only setter; the string fields have none here and keep "" unless they are filled from
     * outside this class.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        // Leaves out imagePath, videoPath and jumpUrl.
        return "BBSShareData{text='" + text + "', gid='" + gid + "', sourceType=" + sourceType + "}";
    }
}

/*
 * Holds the values of one share request as plain mutable fields that a parser or handler fills
 * through the setters. Each string getter turns a stored null into an empty string, so callers
 * building paths or links need no null checks. otherUid, score and star default to 0. innerMode
 * stays a nullable Integer, so an absent mode can be told apart from mode 0.
 */
package com.yy.game.gamemodule.argame;

/**
 * What an AR game asks to share (JSON of "hg.openPreviewSharePage"): the recorded clip to
 * preview, the clip to combine with the background, the cover and the background sound (paths
 * inside the game's cache, resolved by the handler), plus the game, opponent, score, stars and
 * the in-app jump link the shared post carries. innerMode is the game's play mode, for stats.
 */
public class ShareParam {
    private String gameId = "";
    private long otherUid;
    private int score;
    private int star;
    private String innerJumpLink = "";
    /**
     * Null until set; the getter passes null through, unlike the string getters.
     */
    private Integer innerMode;
    private String coverPath = "";
    private String preViewPath = "";
    private String comPath = "";
    private String bgSoundPath = "";

    public String getGameId() {
        // A setter may store null; the empty string replaces it only on read, and the field itself
        // keeps the null.
        return gameId == null ? "" : gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(long otherUid) {
        this.otherUid = otherUid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getInnerJumpLink() {
        return innerJumpLink == null ? "" : innerJumpLink;
    }

    public void setInnerJumpLink(String innerJumpLink) {
        this.innerJumpLink = innerJumpLink;
    }

    public Integer getInnerMode() {
        return innerMode;
    }

    public void setInnerMode(Integer innerMode) {
        this.innerMode = innerMode;
    }

    public String getCoverPath() {
        return coverPath == null ? "" : coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getPreViewPath() {
        return preViewPath == null ? "" : preViewPath;
    }

    public void setPreViewPath(String preViewPath) {
        this.preViewPath = preViewPath;
    }

    public String getComPath() {
        return comPath == null ? "" : comPath;
    }

    public void setComPath(String comPath) {
        this.comPath = comPath;
    }

    public String getBgSoundPath() {
        return bgSoundPath == null ? "" : bgSoundPath;
    }

    public void setBgSoundPath(String bgSoundPath) {
        this.bgSoundPath = bgSoundPath;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a stored null shows as "null". The cover, the sound and the
        // jump link are not printed.
        return "ShareParam{gameId='" + gameId + "', otherUid=" + otherUid + ", score=" + score + ", star=" + star
                + ", innerMode=" + innerMode + ", preViewPath='" + preViewPath + "', comPath='" + comPath + "'}";
    }
}

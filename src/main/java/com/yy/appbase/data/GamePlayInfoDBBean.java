/*
 * Records one play session of a game for a MyBox, keyed by start time and game id, with a getter
 * and setter for every field.
 */
package com.yy.appbase.data;

/**
 * One play session of a game (key: start time and game id).
 */
public class GamePlayInfoDBBean extends BaseDBBean {
    private String gameId;
    private int gameMode;
    private long uid;
    private long startTs;
    private long endTs;
    private long gamingTs;
    private String lastVersion;
    private String ext;

    @Override
    public Object getIndex() {
        // Example: startTs 1000 and gameId g1 give "1000_g1". The key is never null, since a null
        // gameId yields "1000_null". Two sessions of one game starting in the same millisecond
        // therefore share a row, and the later one replaces the earlier. Changing startTs on a
        // stored bean makes the next update write a new row.
        return startTs + "_" + gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getEndTs() {
        return endTs;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public long getGamingTs() {
        return gamingTs;
    }

    public void setGamingTs(long gamingTs) {
        this.gamingTs = gamingTs;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Includes every field except uid.
        return "GamePlayInfoDBBean{" + gameId + ", mode=" + gameMode + ", start=" + startTs + ", end=" + endTs
                + ", gaming=" + gamingTs + ", ver=" + lastVersion + ", ext=" + ext + "}";
    }
}

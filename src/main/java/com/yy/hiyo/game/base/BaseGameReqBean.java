package com.yy.hiyo.game.base;

/**
 * Common fields of the game invite requests (IM pk request, accept request).
 */
public class BaseGameReqBean {
    protected String gameId;
    protected String gameVersion;
    protected long targetUid;
    protected String myNick;
    protected String myPicUrl;
    protected long mySex;
    protected boolean goldGame;

    public String getGameId() { return gameId; }
    public String getGameVersion() { return gameVersion; }
    public long getTargetUid() { return targetUid; }
    public String getMyNick() { return myNick; }
    public String getMyPicUrl() { return myPicUrl; }
    public long getMySex() { return mySex; }
    public boolean isGoldGame() { return goldGame; }
}

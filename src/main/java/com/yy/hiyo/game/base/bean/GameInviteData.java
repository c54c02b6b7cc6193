/*
 * Holds one invite in public mutable fields. The constructor sets all of them except isGoldGame,
 * which starts false and must be assigned afterwards.
 */
package com.yy.hiyo.game.base.bean;

/**
 * One pending game invite (sent or received), kept in the invite list until answered or timed out.
 */
public class GameInviteData {
    public GameInfo mGameInfo;
    public long mSelfUid;
    public long mTargetUid;
    public String mPkId;
    public long mInviteTime;
    public int mState;
    public int gameTemplate;
    public int fromType;
    public String teamId;
    public int timeType;
    public boolean isGoldGame;

    /**
     * Copies the ten arguments into the matching fields in order. None is checked, so a null
     * gameInfo, pkId or teamId is stored as given.
     */
    public GameInviteData(GameInfo gameInfo, long selfUid, long targetUid, String pkId, long inviteTime, int state,
                          int gameTemplate, int fromType, String teamId, int timeType) {
        this.mGameInfo = gameInfo;
        this.mSelfUid = selfUid;
        this.mTargetUid = targetUid;
        this.mPkId = pkId;
        this.mInviteTime = inviteTime;
        this.mState = state;
        this.gameTemplate = gameTemplate;
        this.fromType = fromType;
        this.teamId = teamId;
        this.timeType = timeType;
    }
}

/*
 * Plain holder with no checks. When this match is attached to a GamePlayContext, the opponent
 * profile set here is what that context's getOtherUserInfo returns first.
 */
package com.yy.hiyo.game.service.bean;

import com.yy.appbase.kvo.UserInfoKS;

/**
 * A pk match request and, once matched, its result: both users, the room and the game url.
 */
public class GameMatchContext extends AbstractGameContext {
    /**
     * When set, its uid is what GamePlayContext.getOtherUserInfo treats as the current user's uid.
     */
    private UserInfoKS myUserInfoKS;
    private UserInfoKS otherUserInfoKs;
    private String url;
    private String roomId;

    public GameMatchContext(GameContextDef.JoinFrom from) {
        super(from);
    }

    public UserInfoKS getMyUserInfoKS() { return myUserInfoKS; }
    public void setMyUserInfoKS(UserInfoKS info) { this.myUserInfoKS = info; }
    public UserInfoKS getOtherUserInfoKs() { return otherUserInfoKs; }
    public void setOtherUserInfoKs(UserInfoKS info) { this.otherUserInfoKs = info; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
}

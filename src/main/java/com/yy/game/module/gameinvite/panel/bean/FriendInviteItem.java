/*
 * Pairs a friend with the invite button state inherited from InviteBase. The inviteData field is
 * not set by the constructor and starts null.
 */
package com.yy.game.module.gameinvite.panel.bean;

import com.yy.appbase.kvo.FindFriend;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;

/**
 * 房间外邀请列表，好友列表集合数据
 */
public class FriendInviteItem extends InviteBase {
    public FindFriend friend;
    public InviteFriendData inviteData;
    public FriendInviteItem(FindFriend friend) {
        this.friend = friend;
    }
}

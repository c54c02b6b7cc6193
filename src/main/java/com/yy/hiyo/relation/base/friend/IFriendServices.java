package com.yy.hiyo.relation.base.friend;

/**
 * Friends of the current user.
 */
public interface IFriendServices {
    /** Never null; empty when the user has no friends. */
    FriendList getFriendList();
}

/*
 * A plain mutable holder with no logic; both fields start at 0.
 */
package com.yy.game.module.jscallappmodule.model;

/**
 * Answer to a friend request: the user and the result code (1 = done, else the reason).
 */
public class AddFriendResBean {
    public long uid;
    public int code;
}

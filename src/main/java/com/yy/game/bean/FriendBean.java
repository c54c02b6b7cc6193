/*
 * Holder filled from a gateway UserInfo; fields keep their defaults (0, null, null) for a null
 * user or the no-arg constructor.
 */
package com.yy.game.bean;

import ikxd.apigateway.UserInfo;

/**
 * A friend as handed to the game (serialised to JSON): uid, nick and avatar.
 */
public class FriendBean {
    public long uid;
    public String nick;
    public String avatar;

    public FriendBean() {
    }

    public FriendBean(UserInfo user) {
        if (user != null) {
            // uid is read as an Object and converted only if it is a Number; any other value, null
            // included, gives 0. Example: a Long 42 gives 42L.
            Object u = user.uid;
            this.uid = u instanceof Number ? ((Number) u).longValue() : 0L;
            this.nick = user.nick;
            this.avatar = user.avatar;
        }
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}

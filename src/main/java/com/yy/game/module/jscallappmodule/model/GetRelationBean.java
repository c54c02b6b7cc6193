/*
 * A plain bean around one private uid, which stays 0 until setUid is called.
 */
package com.yy.game.module.jscallappmodule.model;

/**
 * A game's request about another user (relation, mic state, friend request): the user's uid.
 */
public class GetRelationBean {
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

/*
 * A plain holder with no logic; both fields start at 0.
 */
package com.yy.game.module.jscallappmodule.model;

/**
 * Answer to a relation query: the user and the relation value.
 */
public class IsFriendResBean {
    public long uid;
    public int relation;
}

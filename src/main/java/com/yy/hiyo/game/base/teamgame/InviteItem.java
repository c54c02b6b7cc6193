/*
 * Base of the invite list entries: it holds the wrapped data, and each subclass returns its view
 * type.
 */
package com.yy.hiyo.game.base.teamgame;

/**
 * One entry of a team invite list, wrapping its data; type() is the list's view type.
 */
public abstract class InviteItem<T> {
    public final T data;

    public InviteItem(T data) {
        this.data = data;
    }

    public abstract Integer type();
}

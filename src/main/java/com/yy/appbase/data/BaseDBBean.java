/*
 * Gives stored beans a row-key hook that returns null by default; subclasses override it with
 * their own natural key.
 */
package com.yy.appbase.data;

/**
 * A row stored in a {@link MyBox}. The row key is {@link #getIndex()}; rows without an index get a
 * generated key, so each added item is a new row.
 */
public abstract class BaseDBBean {

    /**
     * The row key (unique per box). Null means "no natural key".
     */
    public Object getIndex() {
        return null;
    }
}

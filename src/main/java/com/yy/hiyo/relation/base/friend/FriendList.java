/*
 * A snapshot of friend uids that cannot change after construction.
 */
package com.yy.hiyo.relation.base.friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The current user's friends, by uid.
 */
public class FriendList {
    private final List<Long> uidList;

    public FriendList(List<Long> uids) {
        // Copies the input, so later changes to the caller's list do not show here. A null input
        // gives an empty list.
        this.uidList = uids == null ? new ArrayList<Long>() : new ArrayList<>(uids);
    }

    public List<Long> getUidList() {
        // Returns a read-only view of the internal list, which nothing in this class changes after
        // construction.
        return Collections.unmodifiableList(uidList);
    }
}

/*
 * Wraps a group's approved applications for Gson under the key approveList; a null list is
 * replaced by an empty one, so an instance built with null serializes as an empty array.
 */
package com.yy.game.module.jscallappmodule.gamegroup.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Approved join applications of a group, sent to the game.
 */
public class GroupApproveList {
    @SerializedName("approveList")
    private final List<?> approveList;

    public GroupApproveList(List<?> approveList) {
        this.approveList = approveList == null ? new ArrayList<>() : approveList;
    }

    public List<?> getApproveList() {
        return approveList;
    }
}

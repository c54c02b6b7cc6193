/*
 * Wraps a group's join applications for Gson under the key applyList; a null list is replaced by
 * an empty one, so an instance built with null still serializes as an empty array.
 */
package com.yy.game.module.jscallappmodule.gamegroup.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Join applications of a group, sent to the game.
 */
public class GroupApplyList {
    @SerializedName("applyList")
    private final List<?> applyList;

    public GroupApplyList(List<?> applyList) {
        this.applyList = applyList == null ? new ArrayList<>() : applyList;
    }

    public List<?> getApplyList() {
        return applyList;
    }
}

/*
 * Wraps a group's messages for Gson under the key msgs; a null list is replaced by an empty one,
 * so an instance built with null serializes as an empty array.
 */
package com.yy.game.module.jscallappmodule.gamegroup.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages received in a group, sent to the game.
 */
public class MsgResponse {
    @SerializedName("msgs")
    private final List<?> msgs;

    public MsgResponse(List<?> msgs) {
        this.msgs = msgs == null ? new ArrayList<>() : msgs;
    }

    public List<?> getMsgs() {
        return msgs;
    }
}

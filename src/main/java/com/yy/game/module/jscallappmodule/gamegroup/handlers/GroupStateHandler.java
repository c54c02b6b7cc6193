/*
 * Answers getGroupState with the group id and inGroup, which is true exactly when currentChannel
 * returns a channel, either cached from bind or found through the channel center service.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers;

import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * State of a group: "getGroupState" answers whether the user is in the group's channel.
 */
public class GroupStateHandler extends GroupHandlerBase {

    @Override
    protected void registerUris(HashSet<String> mHandlerUris) {
        mHandlerUris.add("getGroupState");
    }

    @Override
    public void handle(String funcName, String params, GroupRequestEntity request) {
        Map<String, Object> state = new HashMap<>();
        state.put("groupId", groupId());
        state.put("inGroup", currentChannel() != null);
        respond(request, state);
    }
}

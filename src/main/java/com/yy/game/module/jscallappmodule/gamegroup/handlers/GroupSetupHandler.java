/*
 * Answers both getGroupInfo and setupGroup with the same snapshot: the group id, the game id from
 * the controller's GameGroupInfo (empty when there is none), and whether currentChannel resolves a
 * channel. Neither uri changes anything.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers;

import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Setup requests of a group: "getGroupInfo" answers the group id, the game id and whether the
 * group's channel is known.
 */
public class GroupSetupHandler extends GroupHandlerBase {

    @Override
    protected void registerUris(HashSet<String> mHandlerUris) {
        mHandlerUris.add("getGroupInfo");
        mHandlerUris.add("setupGroup");
    }

    @Override
    public void handle(String funcName, String params, GroupRequestEntity request) {
        Map<String, Object> info = new HashMap<>();
        info.put("groupId", groupId());
        info.put("gameId", gid());
        info.put("hasChannel", currentChannel() != null);
        respond(request, info);
    }
}

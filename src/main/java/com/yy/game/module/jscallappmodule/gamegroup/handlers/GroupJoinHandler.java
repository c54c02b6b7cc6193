/*
 * Handles the joinGroup and leaveGroup uris for a bound group. Leaving needs a known channel and
 * is posted to the main thread as a LeaveChannelRunnable, while onLeaveSuccess and onLeaveFailure
 * turn a leave's outcome into the answer. Joining asks IRoomService to enter the group's channel
 * and answers with the group id right after that call returns.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.channel.base.bean.ChannelLeaveResp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Joining and leaving a group: "joinGroup" enters the group's channel, "leaveGroup" leaves it
 * (LeaveChannelRunnable) and answers when the channel says so.
 */
public class GroupJoinHandler extends GroupHandlerBase {
    private static final String TAG = "GGTAG_GroupJoinHandler";

    @Override
    protected void registerUris(HashSet<String> mHandlerUris) {
        mHandlerUris.add("joinGroup");
        mHandlerUris.add("leaveGroup");
    }

    @Override
    public void handle(String funcName, String params, final GroupRequestEntity request) {
        // funcName is the request uri, as canHandle passes it.
        if ("leaveGroup".equals(funcName)) {
            if (currentChannel() == null) {
                respondError(request, 10041, "no channel to leave");
                return;
            }
            // No answer is sent here; the request is answered through onLeaveSuccess or
            // onLeaveFailure.
            YYTaskExecutor.postToMainThread(new LeaveChannelRunnable(this, request));
        } else if ("joinGroup".equals(funcName)) {
            try {
                IRoomService roomService = ServiceManagerProxy.getService(IRoomService.class);
                if (roomService == null) {
                    respondError(request, 10030, "room service unavailable");
                    return;
                }
                // Every join from a game uses entry 1 and isBackToList(false) for the group id.
                EnterParam param = EnterParam.of(groupId()).entry(1).isBackToList(false).build();
                roomService.enterRoom(param);
                Map<String, Object> result = new HashMap<>();
                result.put("groupId", groupId());
                // The answer is sent right after enterRoom returns, and {groupId} is its only
                // field.
                respond(request, result);
            } catch (Exception e) {
                MLog.error(TAG, "joinGroup error", e);
                // Any exception becomes error 10031 with its message; a null message becomes the
                // text "null" through String.valueOf.
                respondError(request, 10031, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Answers a finished leave with {groupId}; resp is not read.
     */
    void onLeaveSuccess(GroupRequestEntity request, ChannelLeaveResp resp) {
        Map<String, Object> result = new HashMap<>();
        result.put("groupId", groupId());
        respond(request, result);
    }

    /**
     * Passes the channel's failure code and message straight to the game.
     */
    void onLeaveFailure(GroupRequestEntity request, int code, String msg) {
        respondError(request, code, msg);
    }
}

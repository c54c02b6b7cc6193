/*
 * Base for processors of one game group's requests. bind sets the group id, channel and
 * GameGroupController, refills the uri set through registerUris and then calls onInit. reset calls
 * onDestroy once if bound and empties the uris, so an unbound processor claims no request.
 * canHandle claims a request when its uri is registered and either runs handle at once or, for
 * UTF-8 url-encoded params, hands it to a UrlDecodeTask on YYTaskExecutor. Subclasses answer with
 * respond or respondError, both through the controller's onGroupEnter, and push events with
 * notifyJs through onGroupExit.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity;
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupChecker;
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupController;
import com.yy.game.module.jscallappmodule.gamegroup.interfaces.GameGroupInfo;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.service.IChannel;

import java.util.HashSet;

/**
 * One processor of a group's requests: it is bound to a group (its channel and the controller
 * that answers the game), registers the uris it serves and handles the requests for them.
 * Answers go back through the controller (onGroupEnter), notices to the game through it too
 * (onGroupExit).
 */
public abstract class GroupHandlerBase implements GameGroupChecker {
    private static final String TAG = "GGTAG_GroupHandlerBase";

    /**
     * Filled only inside bind, so registerUris must add every uri the subclass handles; canHandle
     * claims nothing else.
     */
    private final HashSet<String> handlerUris = new HashSet<>();
    /**
     * Never null: bind maps a null id to empty text, and currentChannel relies on that to skip the
     * lookup.
     */
    private String groupId = "";
    private IChannel channel;
    private GameGroupController notifier;
    /**
     * Guards onDestroy so that reset calls it once per bind, even if reset runs twice.
     */
    private boolean inited;

    public void bind(String groupId, IChannel channel, GameGroupController notifier) {
        this.groupId = groupId == null ? "" : groupId;
        this.channel = channel;
        this.notifier = notifier;
        // Clearing first keeps uris from an earlier bind from lingering.
        handlerUris.clear();
        registerUris(handlerUris);
        inited = true;
        // onInit runs after the fields and uris are set, so subclasses can use groupId and the
        // channel there.
        onInit();
    }

    protected void onInit() {
    }

    protected void onDestroy() {
    }

    /** Adds the uris this processor serves. */
    protected abstract void registerUris(HashSet<String> mHandlerUris);

    /** Handles a request for one of the registered uris. */
    public abstract void handle(String funcName, String params, GroupRequestEntity request);

    @Override
    public void reset() {
        if (inited) {
            inited = false;
            onDestroy();
        }
        handlerUris.clear();
    }

    @Override
    public boolean canHandle(GroupRequestEntity request) {
        // Returning false lets the caller try another processor; true means the request is claimed
        // even when the answer comes later.
        if (request == null || request.getUri() == null || !handlerUris.contains(request.getUri())) {
            return false;
        }
        // Only encoded requests that carry params go to the executor; the others are handled on
        // the calling thread.
        if (request.getUrlUtf8Encode() && request.getParams() != null) {
            YYTaskExecutor.execute(new UrlDecodeTask(this, request));
        } else {
            handle(request.getUri(), request.getParams(), request);
        }
        return true;
    }

    public String groupId() {
        return groupId;
    }

    /** Id of the game the group belongs to. */
    public String gid() {
        GameGroupInfo info = groupInfo();
        return info == null ? "" : info.getGameId();
    }

    public GameGroupInfo groupInfo() {
        return notifier == null ? null : notifier.getGameInfoProvider();
    }

    public GameGroupController notifier() {
        return notifier;
    }

    /** The group's channel (looked up again if it was not known at bind time). */
    public IChannel currentChannel() {
        // Looks the channel up by group id and caches it; with an empty group id, no channel
        // service or no channel, it stays null and the lookup is retried on the next call.
        if (channel == null && !groupId.isEmpty()) {
            IChannelCenterService service = ServiceManagerProxy.getService(IChannelCenterService.class);
            channel = service == null ? null : service.getChannel(groupId);
        }
        return channel;
    }

    /** Sends a notice (event + data as JSON) to the game. */
    public void notifyJs(String event, Object data) {
        if (notifier == null) {
            return;
        }
        GroupRequestEntity notice = new GroupRequestEntity(groupId, event);
        // A String is passed as is; any other object goes through JsonParser.toJson, so a Map
        // {a:1} becomes {"a":1}.
        notice.setNotify(data instanceof String ? (String) data : JsonParser.toJson(data));
        notifier.onGroupExit(notice);
    }

    /** Answers the request with data (JSON). */
    public void respond(GroupRequestEntity request, Object data) {
        if (request == null || notifier == null) {
            return;
        }
        // Success is code 0 with an empty error message; null data leaves the response null
        // instead of the text null.
        request.setCode(0);
        request.setErrorMsg("");
        request.setResponse(data == null ? null : (data instanceof String ? (String) data : JsonParser.toJson(data)));
        notifier.onGroupEnter(request);
    }

    /** Answers the request with an error. */
    public void respondError(GroupRequestEntity request, int code, String msg) {
        if (request == null || notifier == null) {
            return;
        }
        // Errors are logged with uri and code before the answer goes out; a null msg reaches the
        // game as empty text.
        MLog.error(TAG, "respondError uri:%s, code:%d, msg:%s", request.getUri(), code, msg);
        request.setCode(code);
        request.setErrorMsg(msg == null ? "" : msg);
        notifier.onGroupEnter(request);
    }
}

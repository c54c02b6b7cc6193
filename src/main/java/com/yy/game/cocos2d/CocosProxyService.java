/*
 * Routes messages from the game to the registered receivers, and sends the app's messages through
 * the message interface of the single attached game. One listener object is the only thing
 * registered on the attached game, so attachGame and detachGame must pair its register and
 * unregister calls. Sync and async arrivals both go into dispatch. Receivers live in concurrent
 * collections, and the game and the legacy callback are volatile, so registration can happen on
 * any thread while messages arrive. Every outgoing call goes through send, which drops the message
 * with a warning when no game is attached.
 */
package com.yy.game.cocos2d;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.appbase.service.cocosproxy.IGameCallAppFunction;
import com.yy.base.logger.MLog;
import com.yy.base.utils.json.JsonParser;
import com.yy.game.gameproxy.gamecallapp.GameCallAppCallback;
import com.yy.hiyo.game.base.gamemode.IGameMessageInterface;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameMessageHandler;
import com.yy.hiyo.game.service.IGameMessageSyncHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry between the running game and the app. The game view of the running game is
 * attached with {@link #attachGame}; every message the game sends is routed:
 * <ol>
 * <li>typed ("hg.*") messages to the IGameMessageHandler / IGameMessageSyncHandler that lists the
 * type (sync: super handlers are asked first, the first non-null answer wins);</li>
 * <li>a message named after a CocosProxyType event to the IGameCallAppFunction registered for it,
 * as call(context, seqId, event number, args) with the message's "context", "seqId" and "args"
 * (or "data");</li>
 * <li>anything else to the legacy GameCallAppCallback (GameCallAppProxy.dispatchAppCall).</li>
 * </ol>
 * Replies and notices of the app go to the attached game as messages on its message interface.
 */
public class CocosProxyService implements ICocosProxyService {
    private static final String TAG = "CocosProxyService";

    /**
     * Holds one function per event type; adding a function for a type already present replaces the
     * earlier one.
     */
    private final Map<CocosProxyType, IGameCallAppFunction> functions = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists let dispatch iterate while handlers are added or removed on another
     * thread.
     */
    private final List<IGameMessageHandler> handlers = new CopyOnWriteArrayList<>();
    private final List<IGameMessageSyncHandler> syncHandlers = new CopyOnWriteArrayList<>();
    /**
     * Readers copy this into a local first, so a concurrent attach or detach cannot change it
     * between the null check and the call.
     */
    private volatile IGameMessageInterface game;
    private volatile GameCallAppCallback legacyCallback;

    /**
     * The same listener instance is registered on whichever game is attached, which lets
     * attachGame unregister it from the old game by identity.
     */
    private final IGameMessageInterface.IGameMessageNotify notify = new IGameMessageInterface.IGameMessageNotify() {
        @Override
        public void onReceiveMessage(String type, Map<String, Object> msgObj, int tag) {
            dispatch(type, msgObj, tag, false);
        }

        @Override
        public Object onReceiveMessageSync(String type, Map<String, Object> msgObj, int tag) {
            // The value returned here goes back to the game as the answer to its synchronous
            // message.
            return dispatch(type, msgObj, tag, true);
        }
    };

    /** Makes the game of this message channel the running game; the previous one is let go. */
    public void attachGame(IGameMessageInterface messageInterface) {
        IGameMessageInterface old = game;
        // Attaching the interface that is already attached returns early, so the listener is not
        // registered twice.
        if (old == messageInterface) {
            return;
        }
        // The old game stops delivering to this service before the new one is stored, so messages
        // from a replaced game are no longer routed.
        if (old != null) {
            old.unRegisterGameMessageNotify(notify);
        }
        game = messageInterface;
        // Passing null only detaches the current game.
        if (messageInterface != null) {
            messageInterface.registerGameMessageNotify(notify);
        }
    }

    /** Lets the game go if it is the running one. */
    public void detachGame(IGameMessageInterface messageInterface) {
        // A late detach for a game that attachGame has already replaced does nothing, so the newer
        // game stays attached.
        if (messageInterface != null && game == messageInterface) {
            messageInterface.unRegisterGameMessageNotify(notify);
            game = null;
        }
    }

    public IGameMessageInterface getAttachedGame() {
        return game;
    }

    /** Where the messages no handler or function takes go (the older game-to-app proxy). */
    public void setLegacyCallback(GameCallAppCallback callback) {
        legacyCallback = callback;
    }

    public GameCallAppCallback getLegacyCallback() {
        return legacyCallback;
    }

    // ------------------------------------------------------------------ game -> app

    Object dispatch(String type, Map<String, Object> msgObj, int tag, boolean sync) {
        // A null type is dropped with a null result, and no receiver is asked.
        if (type == null) {
            return null;
        }
        // Only synchronous messages consult the sync handlers; asynchronous ones go straight to
        // the typed handlers below.
        if (sync) {
            // Super handlers see every type, and one that returns null lets the search go on, so
            // it can decline a message.
            for (IGameMessageSyncHandler h : syncHandlers) {
                if (h.isSuperHandler()) {
                    Object r = h.onMessageHandlerSync(type, msgObj, tag);
                    if (r != null) {
                        return r;
                    }
                }
            }
            // The first non-super sync handler that lists the type answers, even with null, and no
            // later handler or function is asked.
            for (IGameMessageSyncHandler h : syncHandlers) {
                if (!h.isSuperHandler() && supports(h.supportTypes(), type)) {
                    return h.onMessageHandlerSync(type, msgObj, tag);
                }
            }
        }
        // A synchronous message that no sync handler took still reaches the async handlers, a
        // function or the legacy callback, and then gets null or the function's result.
        boolean handled = false;
        // Unlike the sync case, every async handler that lists the type is called, not just the
        // first one.
        for (IGameMessageHandler h : handlers) {
            if (supports(h.supportTypes(), type)) {
                h.onMessageHandler(type, msgObj, tag);
                handled = true;
            }
        }
        // A message that any typed handler took never reaches a function or the legacy callback.
        if (handled) {
            return null;
        }
        // The type string is matched against the event names; an unknown name, or an event with no
        // function, falls through to the legacy callback.
        CocosProxyType event = CocosProxyType.fromEvent(type);
        IGameCallAppFunction function = event == null ? null : functions.get(event);
        if (function != null) {
            // A missing context becomes the empty string; any other value is turned into text with
            // String.valueOf.
            String context = msgObj != null && msgObj.get("context") != null ? String.valueOf(msgObj.get("context")) : "";
            // seqId must be a Number in the map, otherwise the message tag is used. Example: a
            // parsed 42.0 gives 42, while the string "42" falls back to the tag.
            long seqId = msgObj != null && msgObj.get("seqId") instanceof Number
                    ? ((Number) msgObj.get("seqId")).longValue() : tag;
            return function.call(context, seqId, event.getEvent(), argsOf(msgObj));
        }
        // The callback is read once, so a concurrent setLegacyCallback cannot null it after the
        // check.
        GameCallAppCallback legacy = legacyCallback;
        if (legacy != null) {
            legacy.dispatchAppCall(type, msgObj, tag);
        } else {
            MLog.warn(TAG, "no receiver for game message %s", type);
        }
        return null;
    }

    /**
     * Does an exact, case-sensitive match against the list, and a null list supports nothing. type
     * is never null here because dispatch returns early on null.
     */
    private static boolean supports(String[] types, String type) {
        if (types != null) {
            for (String t : types) {
                if (type.equals(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the string arguments for a function call, always as a fresh and possibly empty
     * vector.
     */
    private static Vector<String> argsOf(Map<String, Object> msgObj) {
        Vector<String> args = new Vector<>();
        if (msgObj == null) {
            return args;
        }
        // An "args" key wins even when its value is null; "data" is then not consulted and the
        // vector stays empty.
        Object a = msgObj.containsKey("args") ? msgObj.get("args") : msgObj.get("data");
        // A collection gives one entry per element, with nulls as empty strings, so [1, null, "x"]
        // gives "1", "", "x". Any other value gives a single entry.
        if (a instanceof Collection) {
            for (Object o : (Collection<?>) a) {
                args.add(o == null ? "" : String.valueOf(o));
            }
        } else if (a != null) {
            args.add(String.valueOf(a));
        }
        return args;
    }

    // ------------------------------------------------------------------ registry

    @Override
    public void addGameCallAppFunction(CocosProxyType type, IGameCallAppFunction function) {
        // Null types or functions are ignored rather than stored, since ConcurrentHashMap rejects
        // null keys and values.
        if (type != null && function != null) {
            functions.put(type, function);
        }
    }

    @Override
    public void removeGameCallAppFunction(CocosProxyType type) {
        if (type != null) {
            functions.remove(type);
        }
    }

    public IGameCallAppFunction getGameCallAppFunction(CocosProxyType type) {
        return type == null ? null : functions.get(type);
    }

    @Override
    public void addGameTypeMessageHandler(IGameMessageHandler handler) {
        // contains uses equals, so a handler equal to one already registered is not added again.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void removeGameTypeMessageHandler(IGameMessageHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void addGameTypeMessageSyncHandler(IGameMessageSyncHandler handler) {
        if (handler != null && !syncHandlers.contains(handler)) {
            syncHandlers.add(handler);
        }
    }

    @Override
    public void removeGameTypeMessageSyncHandler(IGameMessageSyncHandler handler) {
        syncHandlers.remove(handler);
    }

    // ------------------------------------------------------------------ app -> game

    private void send(String type, Map<String, Object> params, int tag) {
        // The game is read once, so the game that was checked for null is the one the message is
        // sent to.
        IGameMessageInterface g = game;
        if (g == null) {
            MLog.warn(TAG, "no running game for %s", type);
            return;
        }
        g.sendMessage(type, params, tag);
    }

    /**
     * Strings and other CharSequences pass through unchanged, so JSON that is already encoded is
     * not quoted again. Null becomes the empty string.
     */
    private static String toJson(Object data) {
        if (data == null) {
            return "";
        }
        return data instanceof CharSequence ? data.toString() : JsonParser.toJson(data);
    }

    @Override
    public void appCallGameWithType(String type, Map<String, Object> params, int tag) {
        // A null params map is replaced by an empty one, so the game always receives a map.
        send(type, params == null ? new HashMap<String, Object>() : params, tag);
    }

    @Override
    public void callGameFunction(CocosProxyType type, String json) {
        if (type == null) {
            return;
        }
        // The payload goes under "data" with tag 0, and no context or seqId is set.
        Map<String, Object> params = new HashMap<>();
        params.put("data", json == null ? "" : json);
        send(type.getEventName(), params, 0);
    }

    @Override
    public void callGameFunction(String context, long seqId, CocosProxyType type, Object data) {
        if (type == null) {
            return;
        }
        // Uses the same keys that dispatch reads from incoming messages (context and seqId), so
        // the game can match this reply to its request.
        Map<String, Object> params = new HashMap<>();
        params.put("context", context == null ? "" : context);
        params.put("seqId", seqId);
        params.put("data", toJson(data));
        // The tag is the low 32 bits of seqId; for example, seqId 4294967297 gives tag 1.
        send(type.getEventName(), params, (int) seqId);
    }

    @Override
    public void appNotifyGame(String roomId, String event, Object data) {
        // The room id and the data travel together under fixed keys, and a null room id is sent as
        // the empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId == null ? "" : roomId);
        params.put("data", toJson(data));
        send(event, params, 0);
    }

    @Override
    public void appNotifyGame(String roomId, int event, Object data) {
        // A numeric event is mapped to its name first; a number with no matching CocosProxyType
        // sends nothing.
        CocosProxyType type = CocosProxyType.fromEvent(event);
        if (type != null) {
            appNotifyGame(roomId, type.getEventName(), data);
        }
    }
}

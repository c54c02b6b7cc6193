/*
 * Bridges a web game's typed JS calls to app-side handlers. The anonymous messageHandler is
 * registered with the cocos proxy only when at least one handler declares a type, and it forwards
 * every incoming message to dispatch. dispatch picks the first handler whose getType equals the
 * message type, binds a WebCallback to the reply type and the caller's tag, and then passes the
 * handler either the raw Map or a JSON string. One handler call may produce any number of replies
 * through that callback. onBeforeInit unregisters the same messageHandler instance that
 * registerHandlers added, which is why it is a single final field.
 */
package com.yy.game.module.jscallappmodule;

import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.base.module.jscallappmodule.IGameCallAppHandler;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameMessageHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves the JS calls of a web game: the calls arrive as typed messages ("hg.*"), each is handed
 * to the first handler of that type, and the reply goes back as a typed message under the
 * handler's callback type with the caller's tag.
 */
public class WebGameCallAppController extends BaseGameCallAppController {
    private static final String TAG = "WebGameCallAppController";
    /** Types whose handlers take the request as a Map rather than a JSON string. */
    private static final String[] MAP_REQUEST_TYPES = {"hg.requestPayment"};

    /**
     * A single instance, so the same object is passed to both add and remove on the proxy;
     * supportTypes is recomputed from the handlers on every query.
     */
    private final IGameMessageHandler messageHandler = new IGameMessageHandler() {
        @Override
        public void onMessageHandler(String type, Map<String, Object> msgObj, int tag) {
            dispatch(type, msgObj, tag);
        }

        @Override
        public String[] supportTypes() {
            return getSupportTypes();
        }
    };

    public WebGameCallAppController(Environment environment, ICocosProxyService cocosProxyService,
                                    IGameCallAppHandler[] handlers) {
        super(environment, cocosProxyService, handlers);
    }

    /**
     * Collects distinct, non-empty handler types in handler order and skips null handlers and null
     * types, so handlers typed {A, null, A, B} give {A, B}.
     */
    public String[] getSupportTypes() {
        List<String> types = new ArrayList<>();
        IGameCallAppHandler[] handlers = getHandlers();
        if (handlers != null) {
            for (IGameCallAppHandler h : handlers) {
                if (h != null && h.getType() != null && !h.getType().isEmpty() && !types.contains(h.getType())) {
                    types.add(h.getType());
                }
            }
        }
        return types.toArray(new String[0]);
    }

    @Override
    protected void registerHandlers() {
        // Skips registration when there is no proxy or no type to serve, so a controller without
        // typed handlers never receives messages.
        if (getCocosProxyService() != null && getSupportTypes().length > 0) {
            getCocosProxyService().addGameTypeMessageHandler(messageHandler);
        }
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Removes the exact instance added in registerHandlers.
        if (getCocosProxyService() != null) {
            getCocosProxyService().removeGameTypeMessageHandler(messageHandler);
        }
    }

    /**
     * Package-private entry for one incoming message; a null type or a null handler array ends it
     * silently, and an unmatched type gets no reply at all.
     */
    void dispatch(String type, Map<String, Object> msgObj, int tag) {
        IGameCallAppHandler[] handlers = getHandlers();
        if (handlers == null || type == null) {
            return;
        }
        for (IGameCallAppHandler handler : handlers) {
            if (handler != null && type.equals(handler.getType())) {
                String replyType = handler.getTypeCallback();
                // A handler without a callback type replies under the request type plus
                // ".callback", so hg.foo replies as hg.foo.callback.
                if (replyType == null || replyType.isEmpty()) {
                    replyType = type + ".callback";
                }
                // Each call gets a fresh callback carrying that call's tag, so replies to
                // different calls of one type stay apart.
                WebCallback callback = new WebCallback(getCocosProxyService(), replyType, tag);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "web call type:%s, tag:%d", type, tag);
                }
                // Map-request types get the message as is, with an empty map in place of null; all
                // other types get toJson's string.
                if (isMapRequest(type)) {
                    handler.callApp(msgObj == null ? new HashMap<String, Object>() : msgObj, callback);
                } else {
                    handler.callApp(toJson(msgObj), callback);
                }
                // Only the first matching handler runs; later handlers of the same type are never
                // reached.
                return;
            }
        }
    }

    /**
     * Linear scan of MAP_REQUEST_TYPES with exact, case-sensitive matching.
     */
    private static boolean isMapRequest(String type) {
        for (String t : MAP_REQUEST_TYPES) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null map becomes an empty string; a map whose only entry is a string under "data" yields
     * that string itself, so {data: "{\"a\":1}"} gives {"a":1}; any other map is serialized whole
     * with org.json.
     */
    static String toJson(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        Object data = map.get("data");
        if (map.size() == 1 && data instanceof String) {
            return (String) data;
        }
        return new JSONObject(map).toString();
    }

    /** Reply channel of one web-game call. */
    static final class WebCallback implements IComGameCallAppCallBack {
        private final ICocosProxyService proxy;
        private final String replyType;
        /**
         * The caller's tag, used both as the callback id and as the tag of every reply.
         */
        private final int tag;

        WebCallback(ICocosProxyService proxy, String replyType, int tag) {
            this.proxy = proxy;
            this.replyType = replyType;
            this.tag = tag;
        }

        @Override
        public long getId() {
            return tag;
        }

        @Override
        public void callGame(Object obj) {
            // With no proxy the reply is dropped; otherwise it goes out under the reply type
            // chosen in dispatch.
            if (proxy == null) {
                return;
            }
            proxy.appCallGameWithType(replyType, toParams(obj), tag);
        }

        @Override
        public void notifyGame(String json, AppNotifyGameDefine define) {
            // Notices go out under the text of the AppNotifyGameDefine value instead of the reply
            // type, still with the caller's tag; a null define sends nothing.
            if (proxy == null || define == null) {
                return;
            }
            proxy.appCallGameWithType(String.valueOf(define), toParams(json), tag);
        }

        /**
         * Turns a reply into the proxy's parameter map. A JSON object string is spread into
         * top-level keys, and a Map is copied with its keys made strings. Anything else is wrapped
         * under "data", including a string that is not a JSON object and null, which is sent as an
         * empty string. For example, "[1,2]" fails to parse as an object and becomes {data:
         * "[1,2]"}.
         */
        static Map<String, Object> toParams(Object obj) {
            Map<String, Object> params = new HashMap<>();
            if (obj instanceof String) {
                try {
                    JSONObject json = new JSONObject((String) obj);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        // Values stay org.json types, so nested objects arrive as JSONObject or
                        // JSONArray.
                        params.put(k, json.get(k));
                    }
                    return params;
                } catch (Exception ignored) {
                    // not an object: sent as data below
                }
            } else if (obj instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
                    params.put(String.valueOf(e.getKey()), e.getValue());
                }
                return params;
            }
            params.put("data", obj == null ? "" : obj);
            return params;
        }
    }
}

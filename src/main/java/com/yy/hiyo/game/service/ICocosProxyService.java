/*
 * Declares the app side of the bridge to the running game. It keeps two registries of what the
 * game calls: one function per CocosProxyType event, and lists of message handlers. Each message
 * handler names the "hg.*" types it takes through supportTypes. Sync handlers give their answer as
 * a return value. The remaining methods push data, events and answers from the app back to the
 * game.
 */
package com.yy.hiyo.game.service;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.appbase.service.cocosproxy.IGameCallAppFunction;

import java.util.Map;

/**
 * The bridge between the running game (native/web runtime) and the app: functions the game calls
 * on the app (keyed by event type), typed message handlers (keyed by "hg.*" names), and messages
 * the app sends to the game.
 */
public interface ICocosProxyService {
    /** Registers the function that answers event {@code type}; a later one replaces it. */
    void addGameCallAppFunction(CocosProxyType type, IGameCallAppFunction function);

    /**
     * Drops the function registered for this event type.
     */
    void removeGameCallAppFunction(CocosProxyType type);

    /**
     * The handler is offered the message types listed by its supportTypes.
     */
    void addGameTypeMessageHandler(IGameMessageHandler handler);

    void removeGameTypeMessageHandler(IGameMessageHandler handler);

    /**
     * Sync handlers answer through their return value instead of a later call.
     */
    void addGameTypeMessageSyncHandler(IGameMessageSyncHandler handler);

    void removeGameTypeMessageSyncHandler(IGameMessageSyncHandler handler);

    /** Sends message {@code type} with {@code params} to the game; {@code tag} pairs it with a request. */
    void appCallGameWithType(String type, Map<String, Object> params, int tag);

    /** Sends the answer event {@code type} with a JSON body to the game. */
    void callGameFunction(CocosProxyType type, String json);

    /** Answers the game's call {@code seqId} made in {@code context} with event {@code type} and data (serialised to JSON). */
    void callGameFunction(String context, long seqId, CocosProxyType type, Object data);

    /** Notifies the game in room {@code roomId} of event {@code event} with {@code data} (serialised to JSON). */
    void appNotifyGame(String roomId, String event, Object data);

    /** Same as {@link #appNotifyGame(String, String, Object)} for an event number (CocosProxyType.getEvent()). */
    void appNotifyGame(String roomId, int event, Object data);
}

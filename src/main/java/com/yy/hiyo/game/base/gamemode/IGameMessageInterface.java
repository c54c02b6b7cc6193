/*
 * Two-way message channel with a running game. sendMessage pushes a named message with a parameter
 * map and a request id, while registered IGameMessageNotify observers receive what the game sends.
 */
package com.yy.hiyo.game.base.gamemode;

import java.util.Map;

/**
 * The message channel of a running game view: send messages to the game, and observe the
 * messages the game sends.
 */
public interface IGameMessageInterface {
    void sendMessage(String msgName, Map<String, Object> paramMap, int reqId);

    void registerGameMessageNotify(IGameMessageNotify callback);

    void unRegisterGameMessageNotify(IGameMessageNotify callback);

    /** Lowest log level the game should print. */
    int getLogMinLevel();

    /** Observer of the messages a game sends. */
    interface IGameMessageNotify {
        void onReceiveMessage(String type, Map<String, Object> msgObj, int tag);

        /**
         * Unlike onReceiveMessage, this variant returns an Object as its answer to the message.
         */
        Object onReceiveMessageSync(String type, Map<String, Object> msgObj, int tag);
    }
}

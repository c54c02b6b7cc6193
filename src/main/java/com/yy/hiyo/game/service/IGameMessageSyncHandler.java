/*
 * Answers the game's synchronous typed messages, returning the reply instead of sending it later.
 */
package com.yy.hiyo.game.service;

import java.util.Map;

/**
 * Handles typed messages the game sends synchronously; the return value is the answer.
 */
public interface IGameMessageSyncHandler {
    Object onMessageHandlerSync(String type, Map<String, Object> msgObj, int tag);

    /** A super handler is asked first, before the per-type handlers. */
    boolean isSuperHandler();

    /** The message types this handler answers; a super handler may list none. */
    default String[] supportTypes() {
        // Empty by default, so a handler that does not override this claims no types.
        return new String[0];
    }
}

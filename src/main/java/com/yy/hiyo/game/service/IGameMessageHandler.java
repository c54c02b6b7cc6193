/*
 * Receives the game's asynchronous typed messages, for the types named in supportTypes, with the
 * tag the game attached.
 */
package com.yy.hiyo.game.service;

import java.util.Map;

/**
 * Handles typed ("hg.*") messages the game sends asynchronously.
 */
public interface IGameMessageHandler {
    void onMessageHandler(String type, Map<String, Object> msgObj, int tag);

    /** The message types this handler takes. */
    String[] supportTypes();
}

/*
 * Every notification names the game by its context string and returns nothing, so callers get no
 * result back.
 */
package com.yy.game.porxy.proxy;

/**
 * App -> game notifications of the proxy channel.
 */
public interface AppCallGameApi {
    void notifyGameReady(String context);

    void notifyGameExit(String context);

    void sendAppEvent(String context, String action);

    void reportReturnCode(String uri, int time, int returnCode);
}

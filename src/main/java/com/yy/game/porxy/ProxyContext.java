/*
 * Bundles two one-method senders, so controllers can push app events and call replies without
 * holding the game's message interface themselves. Both fields are final and fixed at
 * construction. of() is the usual wiring: both senders funnel into the same
 * IGameMessageInterface.sendMessage, passing serializeNum or callType through as its third
 * argument.
 */
package com.yy.game.porxy;

import com.yy.hiyo.game.base.gamemode.IGameMessageInterface;

import java.util.Map;

/**
 * The channel through which the proxy controllers talk to a running game: app events and replies
 * to the game's calls both become messages to the game.
 */
public class ProxyContext {

    /** Sends an app event to the game. */
    public interface GameEventSender {
        void sendEvent(String event, Map<String, Object> params, int serializeNum);
    }

    /** Sends the reply of a game call back to the game. */
    public interface CallbackProxy {
        void sendCallback(String callbackName, Map<String, Object> params, int callType);
    }

    private final GameEventSender gameEventSender;
    private final CallbackProxy callbackProxy;

    public ProxyContext(GameEventSender gameEventSender, CallbackProxy callbackProxy) {
        this.gameEventSender = gameEventSender;
        this.callbackProxy = callbackProxy;
    }

    /** A context whose events and callbacks are messages on the game's message interface. */
    public static ProxyContext of(final IGameMessageInterface messageInterface) {
        // The same interface is captured by both anonymous senders, so events and callbacks always
        // reach one game.
        return new ProxyContext(new GameEventSender() {
            @Override
            public void sendEvent(String event, Map<String, Object> params, int serializeNum) {
                // A null interface is allowed: both senders then drop every message silently
                // instead of throwing.
                if (messageInterface != null) {
                    messageInterface.sendMessage(event, params, serializeNum);
                }
            }
        }, new CallbackProxy() {
            @Override
            public void sendCallback(String callbackName, Map<String, Object> params, int callType) {
                if (messageInterface != null) {
                    messageInterface.sendMessage(callbackName, params, callType);
                }
            }
        });
    }

    public GameEventSender getGameEventSender() {
        return gameEventSender;
    }

    public CallbackProxy getCallbackProxy() {
        return callbackProxy;
    }
}

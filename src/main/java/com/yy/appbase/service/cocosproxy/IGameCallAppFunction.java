/*
 * Entry point for synchronous calls from the game runtime; the event type number identifies the
 * request.
 */
package com.yy.appbase.service.cocosproxy;

import java.util.Vector;

/**
 * A function the game runtime calls synchronously on the app; returns the answer as a string.
 */
public interface IGameCallAppFunction {
    String call(String context, long seqId, int type, Vector<String> args);
}

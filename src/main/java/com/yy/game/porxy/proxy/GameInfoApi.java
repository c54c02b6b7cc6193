/*
 * Each fetch carries the game's context, a seqId for the request and string args in a Vector. All
 * methods return void, so answers never come back as return values.
 */
package com.yy.game.porxy.proxy;

import java.util.Vector;

/**
 * Information the game asks of the app, and foreground/background notices.
 */
public interface GameInfoApi {
    void fetchInfo(String context, long seqId, Vector<String> args);

    void fetchUserInfo(String context, long seqId, Vector<String> args);

    void fetchGameInfo(String context, long seqId, Vector<String> args);

    void fetchDeviceInfo(String context, long seqId, Vector<String> args);

    void notifyEnterForeground(String context);

    void notifyEnterBackground(String context);
}

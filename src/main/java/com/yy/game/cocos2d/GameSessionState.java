/*
 * Records, for one game session, each websocket url the game opens and the wall-clock time of the
 * first open. Every method locks on the instance, so opens reported from socket threads and reads
 * from other threads see one consistent list and time.
 */
package com.yy.game.cocos2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * State of one game session in a CocosGameView: the websocket urls the game opened and when the
 * first one opened.
 */
public class GameSessionState {
    private final List<String> openedUrls = new ArrayList<>();
    private long firstSocketOpenTime;

    public synchronized void onWebSocketOpened(String url) {
        // Zero means no socket has opened yet. Only the first open sets the time; later opens
        // leave it alone.
        if (firstSocketOpenTime == 0L) {
            firstSocketOpenTime = System.currentTimeMillis();
        }
        // Every open is appended, including repeats of the same url, so getOpenedCount counts
        // opens rather than distinct urls.
        openedUrls.add(url);
    }

    public synchronized List<String> getOpenedUrls() {
        // Returns a read-only copy, so the caller's list does not grow with later opens.
        return Collections.unmodifiableList(new ArrayList<>(openedUrls));
    }

    public synchronized int getOpenedCount() {
        return openedUrls.size();
    }

    public synchronized long getFirstSocketOpenTime() {
        return firstSocketOpenTime;
    }

    public synchronized boolean isSocketOpened() {
        return !openedUrls.isEmpty();
    }
}

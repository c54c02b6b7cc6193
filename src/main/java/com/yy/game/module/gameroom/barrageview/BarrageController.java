/*
 * Keeps one danmu view per game, created on demand and keyed by gid, and forwards the user's own
 * barrage text to the send listener. getDanmuView and release are synchronized on the controller,
 * so building and clearing views do not interleave. release stops and empties every view and
 * forgets them, so the next getDanmuView builds fresh ones.
 */
package com.yy.game.module.gameroom.barrageview;

import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.bean.GameInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Barrage of a game room: the danmu view that shows incoming messages (one per game) and the
 * sending of the user's own messages.
 */
public class BarrageController {
    private final BarrageSendListener sendListener;
    private final Environment environment;
    /**
     * Map from gid to that game's view. Games whose gid is null all share a single entry.
     */
    private final Map<String, BarrageDanmuView> danmuViews = new HashMap<>();

    public BarrageController(BarrageSendListener sendListener, Environment environment) {
        this.sendListener = sendListener;
        this.environment = environment;
    }

    /** The danmu view of the game, created on first use; null without a game. */
    public synchronized BarrageDanmuView getDanmuView(GameInfo gameInfo) {
        if (gameInfo == null) {
            return null;
        }
        // Because of this key, asking again for the same game returns the same view rather than a
        // new one.
        String key = gameInfo.getGid() == null ? "" : gameInfo.getGid();
        BarrageDanmuView view = danmuViews.get(key);
        if (view == null) {
            // New views are built with the environment's context, so the environment must be set
            // before the first call.
            view = new BarrageDanmuView(environment.getContext());
            danmuViews.put(key, view);
        }
        return view;
    }

    public void sendBarrage(String content) {
        if (sendListener != null) {
            sendListener.onSendMessageBarrage(content);
        }
    }

    /**
     * Each view is cleared before the map is emptied, so running animations stop and children are
     * removed before the controller drops its references.
     */
    public synchronized void release() {
        for (BarrageDanmuView v : danmuViews.values()) {
            v.clear();
        }
        danmuViews.clear();
    }
}

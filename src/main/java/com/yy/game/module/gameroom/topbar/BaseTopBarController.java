/*
 * Base for the controllers that build a game room's top bar. It holds the view listener, the
 * context, the current game, the bar now in use, and a cache of bars keyed by an integer.
 * Subclasses create the bars and must set currentTopBar. The mic and back setters here only pass
 * their value on to that bar. release drops the cache and the current bar, so the next bar is
 * built again.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;
import android.view.View;

import com.yy.framework.core.Environment;
import com.yy.hiyo.game.base.bean.GameInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks, builds and caches the top bar of a game room (one per screen direction) and relays its
 * clicks to the view listener.
 */
public abstract class BaseTopBarController<T extends TopBarViewBase> implements TopBarListener {
    protected TopBarViewListener listener;
    protected final Environment environment;
    protected final Context mContext;
    protected GameInfo currentTemplate;
    protected T currentTopBar;
    /**
     * Cache of built bars, one per integer key. Only release empties it here, and release does not
     * detach the bars from any parent view.
     */
    protected final Map<Integer, T> topBarsByScreen = new HashMap<>();

    public BaseTopBarController(TopBarViewListener viewListener, Environment environment) {
        this.listener = viewListener;
        this.environment = environment;
        // With a null environment the context is null too, and subclasses would then have no
        // context to build views with.
        this.mContext = environment == null ? null : environment.getContext();
    }

    /** The top bar for the game. */
    public abstract View createTopBar(GameInfo gameInfo);

    /** The top bar used before the game is known. */
    public abstract View createDefaultTopBar();

    public T getCurrentTopBar() {
        return currentTopBar;
    }

    public GameInfo getCurrentTemplate() {
        return currentTemplate;
    }

    public void setListener(TopBarViewListener listener) {
        this.listener = listener;
    }

    public void setMicActivated(boolean activated) {
        // Before a current bar is set, and after release, these calls do nothing and their value
        // is not remembered for a later bar.
        if (currentTopBar != null) {
            currentTopBar.setMicActivated(activated);
        }
    }

    public void setBackVisible(boolean visible) {
        if (currentTopBar != null) {
            currentTopBar.setBackVisible(visible);
        }
    }

    public void setMicVisible(boolean visible) {
        if (currentTopBar != null) {
            currentTopBar.setMicVisible(visible);
        }
    }

    /** Forgets the cached bars. */
    public void release() {
        // The listener and environment are kept, so the controller can build new bars after
        // release.
        topBarsByScreen.clear();
        currentTopBar = null;
        currentTemplate = null;
    }
}

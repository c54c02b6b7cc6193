/*
 * Abstract base for a game room's top bar. A subclass builds the view and applies the mic and back
 * state. The listener given at construction is kept final so subclasses can report clicks to it.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;
import android.view.View;

/**
 * A top bar of a game room: builds its view and tells its listener about back, mic and user
 * clicks.
 */
public abstract class TopBarViewBase {
    protected final TopBarListener topBarListener;

    public TopBarViewBase(TopBarListener topBarListener) {
        this.topBarListener = topBarListener;
    }

    /** Builds the bar's view once and returns it. */
    public abstract View createView(Context context);

    public abstract void setMicActivated(boolean activated);

    public abstract void setBackVisible(boolean visible);

    public abstract void setMicVisible(boolean visible);
}

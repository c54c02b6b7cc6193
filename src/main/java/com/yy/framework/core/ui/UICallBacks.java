package com.yy.framework.core.ui;

import android.view.KeyEvent;

/**
 * What a window tells its owner (usually its controller) about its life on the window stack.
 */
public interface UICallBacks {

    /** The window was added to the window stack. */
    void onWindowAttach(AbstractWindow window);

    /** The window was removed from the window stack. */
    void onWindowDetach(AbstractWindow window);

    /** The window became the visible top window. */
    void onWindowShown(AbstractWindow window);

    /** The window stopped being visible (another one covers it, or it was removed). */
    void onWindowHidden(AbstractWindow window);

    /** A key event reached the window; return true when consumed. */
    boolean onWindowKeyEvent(int keyCode, KeyEvent event);
}

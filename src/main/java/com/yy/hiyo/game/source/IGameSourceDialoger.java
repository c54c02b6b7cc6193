/*
 * Holds the check that decides whether the game-source dialog may be shown on a DialogLinkManager.
 */
package com.yy.hiyo.game.source;

import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

/**
 * Shows the game-source (where the game comes from) dialog.
 */
public interface IGameSourceDialoger {
    /** The dialog can be shown when no other dialog is showing. */
    static boolean canShow(DialogLinkManager linkManager) {
        // A null manager counts as unable to show, so callers need no null check of their own.
        return linkManager != null && !linkManager.isShowing();
    }
}

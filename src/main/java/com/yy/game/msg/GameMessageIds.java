/*
 * Holds one id in the 7_100_00x block; the private constructor keeps the class from being
 * instantiated.
 */
package com.yy.game.msg;

/**
 * Message ids (MsgDispatcher) of the game module's share pages.
 */
public final class GameMessageIds {
    /** Opens the preview-share page of a recorded game video (obj: the share params). */
    public static final int OPEN_PREVIEW_SHARE_PAGE = 7_100_001;

    private GameMessageIds() {
    }
}

package com.yy.game.share;

/**
 * Message ids (MsgDispatcher) of the in-game share menu.
 */
public final class ShareMsgDef {
    /** obj: the share menu's JSON config. */
    public static final int SHOW_SHARE_MENU = 7_500_001;
    public static final int HIDE_SHARE_MENU = 7_500_002;

    private ShareMsgDef() {
    }
}

/*
 * Defines integer message ids as fixed offsets from one shared base, so each id is BASE plus a
 * small number and a new id only needs an unused offset.
 */
package com.yy.appbase;

/**
 * Message ids (MsgDispatcher "what" values) owned by the app base layer. Values live in their own
 * range so they never collide with the framework's or the game module's message ids.
 */
public final class AppbaseMsgDef {
    private static final int BASE = 0x20000;

    /** Opens the game source (downloaded packages) manager page. */
    public static final int OPEN_GAME_SOURCE_PAGE = BASE + 1;

    private AppbaseMsgDef() {
    }

    /**
     * Channel related message ids.
     */
    public static final class ChannelMsgDef {
        /** Enters a channel; msg.obj carries the enter parameters. */
        public static final int ENTRY_CHANNEL = BASE + 101;
        /** Opens the debug game test window. */
        public static final int OPEN_GAME_TEST_WINDOW = BASE + 102;

        private ChannelMsgDef() {
        }
    }
}

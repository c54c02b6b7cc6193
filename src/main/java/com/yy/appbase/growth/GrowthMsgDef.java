package com.yy.appbase.growth;

/**
 * Message ids of the growth features (shortcuts, interaction guides).
 */
public final class GrowthMsgDef {
    private static final int BASE = 0x21000;

    /** Creates a launcher shortcut for a game. */
    public static final int GAME_SHORTCUT_CREATE = BASE + 1;
    /** Shows the dialog that offers a game shortcut. */
    public static final int GAME_SHORTCUT_DIALOG_SHOW = BASE + 2;
    /** Starts the PK match interaction guide; msg.obj is the game play context. */
    public static final int PK_MATCH_INTERACTION_INIT = BASE + 3;

    private GrowthMsgDef() {
    }
}

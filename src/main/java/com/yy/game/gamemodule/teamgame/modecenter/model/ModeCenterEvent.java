/*
 * Carries one int type that tells the receiver of onModeEvent which kind of action the user took.
 * The type is fixed when the event is built.
 */
package com.yy.game.gamemodule.teamgame.modecenter.model;

/**
 * A user action in the mode center: type 1/2 = a mode was picked (GameModeEvent), 3 = the
 * friend entry.
 */
public class ModeCenterEvent {
    public static final int TYPE_MODE = 1;
    public static final int TYPE_MODE_GUIDE = 2;
    public static final int TYPE_FRIEND_ENTRY = 3;

    private final int type;

    public ModeCenterEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

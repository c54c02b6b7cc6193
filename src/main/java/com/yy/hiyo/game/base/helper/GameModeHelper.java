/*
 * Names the integer game modes and tests a GameInfo against them; the class holds only constants
 * and static checks and cannot be instantiated.
 */
package com.yy.hiyo.game.base.helper;

import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * Game mode values of GameInfo.getGameMode() and checks on them.
 */
public final class GameModeHelper {
    public static final int MODE_PK = 1;
    public static final int MODE_SAME_SCREEN = 2;
    public static final int MODE_SINGLE = 3;
    public static final int MODE_TEAM = 4;
    public static final int MODE_PK_WEB = 5;
    public static final int MODE_INDIE = 6;
    public static final int MODE_2V2 = 7;
    public static final int MODE_VOICE_ROOM = 8;

    private GameModeHelper() {
    }

    /** Team games (multi-mode ones too, GameControllerManager's mode 4) invite and cancel through the team service. */
    public static boolean isTeamMode(GameInfo info) {
        // A null GameInfo counts as not a team game. Only mode 4 passes; for example MODE_2V2 (7)
        // returns false.
        if (info == null) {
            return false;
        }
        int mode = info.getGameMode();
        return mode == MODE_TEAM;
    }
}

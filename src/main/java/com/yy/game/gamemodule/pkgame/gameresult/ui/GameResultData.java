/*
 * Plain mutable holder that a caller fills and the pagers read in bind. Nothing is validated:
 * result and registerIndex take any int, and the pagers branch on the constants below.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.ArrayList;
import java.util.List;

/**
 * What a result pager shows: the result (0 draw, 1 win, 2 lose), the win-streak step of the
 * register animation (0 first, 1 second, 2+ third), the players in seat order (me first, then my
 * teammate, then the opponents), the scores and the tip line.
 */
public class GameResultData {
    public static final int RESULT_DRAW = 0;
    public static final int RESULT_WIN = 1;
    public static final int RESULT_LOSE = 2;

    public int result;
    public int registerIndex;
    /**
     * Defaults to true, so the register tasks load their animation unless the caller clears it.
     */
    public boolean showRegister = true;
    public boolean fromPlayAgain;
    public boolean goldGame;
    public String coinPoolName = "";
    public String tip = "";
    /**
     * Final references, so callers fill the existing lists rather than replace them.
     */
    public final List<UserInfoKS> players = new ArrayList<>();
    public final List<String> scores = new ArrayList<>();
}

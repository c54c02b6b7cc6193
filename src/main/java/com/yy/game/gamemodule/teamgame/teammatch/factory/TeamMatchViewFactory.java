/*
 * Chooses the view class from the game's team template. Only a non-null game with template 2 gets
 * a TeamMatchPanel; everything else, a null game included, gets a TeamMatchView.
 */
package com.yy.game.gamemodule.teamgame.teammatch.factory;

import android.content.Context;

import com.yy.game.gamemodule.teamgame.teammatch.module.TeamMatchActionListener;
import com.yy.game.gamemodule.teamgame.teammatch.ui.TeamMatchPanel;
import com.yy.game.gamemodule.teamgame.teammatch.ui.TeamMatchView;
import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * Makes the team-match window for a game: the panel style for games whose team template is
 * {@link #PANEL_TEMPLATE}, the full window otherwise.
 */
public final class TeamMatchViewFactory {
    public static final int PANEL_TEMPLATE = 2;
    /**
     * An eagerly created singleton. The factory keeps no state, so one instance serves every
     * caller.
     */
    private static final TeamMatchViewFactory INSTANCE = new TeamMatchViewFactory();

    private TeamMatchViewFactory() {
    }

    public static TeamMatchViewFactory getInstance() {
        return INSTANCE;
    }

    public TeamMatchView createView(GameInfo gameInfo, Context context, TeamMatchActionListener listener) {
        if (gameInfo != null && gameInfo.getTeamTemplate() == PANEL_TEMPLATE) {
            return new TeamMatchPanel(context, listener);
        }
        return new TeamMatchView(context, listener);
    }
}

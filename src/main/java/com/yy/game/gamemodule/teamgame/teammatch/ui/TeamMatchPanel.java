/*
 * Adds nothing to TeamMatchView; only its type matters, because the invite callback checks
 * instanceof TeamMatchPanel to choose the panel style.
 */
package com.yy.game.gamemodule.teamgame.teammatch.ui;

import android.content.Context;

import com.yy.game.gamemodule.teamgame.teammatch.module.TeamMatchActionListener;

/**
 * The team-match window in panel style (for games whose team template is shown as a panel):
 * same content, and its invite panel is opened in panel style.
 */
public class TeamMatchPanel extends TeamMatchView {

    public TeamMatchPanel(Context context, TeamMatchActionListener listener) {
        super(context, listener);
    }
}

package com.yy.game.gamemodule.base;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;

/**
 * Team matching of a team game module: a team is formed, then matched as a whole. The team
 * module's own handler (teamgame) does the work; this base only holds the team match type.
 */
public abstract class TeamMatchHandler extends DefaultController {

    protected final int teamMatchType;

    public TeamMatchHandler(Environment environment, int teamMatchType) {
        super(environment);
        this.teamMatchType = teamMatchType;
    }

    public int getTeamMatchType() {
        return teamMatchType;
    }
}

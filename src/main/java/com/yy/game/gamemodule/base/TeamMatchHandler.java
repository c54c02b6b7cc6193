/*
 * Base of a team game module's team match controller: it keeps the team match type fixed at
 * construction, and startTeamMatch and isTeamMatching both answer false until a subclass overrides
 * them, so with no override no team window ever opens.
 */
package com.yy.game.gamemodule.base;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;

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

    /**
     * Opens the team window for the context; false when it cannot be opened.
     */
    public boolean startTeamMatch(GameTeamMatchContext context) {
        return false;
    }

    /**
     * Whether a team is being formed or matched now.
     */
    public boolean isTeamMatching() {
        return false;
    }
}

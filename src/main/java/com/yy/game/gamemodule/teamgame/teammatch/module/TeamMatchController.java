/*
 * Abstract base for team-match controllers: subclasses implement startMatch and stopMatch and
 * report through the listener given at construction.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.teamgame.teammatch.interfaces.TeamMatchListener;
import com.yy.game.gamemodule.teamgame.teammatch.services.ServiceHub;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;

public abstract class TeamMatchController extends DefaultController {

    public TeamMatchListener matchCallback;
    public ServiceHub teamService;

    public TeamMatchController(Environment environment, TeamMatchListener matchCallback) {
        super(environment);
        this.matchCallback = matchCallback;
    }

    /**
     * 开始匹配
     *
     * @param context 游戏信息
     */
    public abstract void startMatch(GameTeamMatchContext context);

    /**
     * 停止匹配
     */
    public abstract void stopMatch();

    /**
     * Returns whatever teamService holds; this class never assigns it, so it is null until someone
     * sets it.
     */
    public ServiceHub getTeamService() {
        return teamService;
    }
}

/*
 * Single access point to the barrage, invite, team and game-info services.
 */
package com.yy.game.gamemodule.teamgame.teammatch.services;

public interface ServiceHub {
    BarrageService getBarrageService();

    InviteService getInviteService();

    TeamService getTeamService();

    GameInfoProvider getGameInfoProvider();
}

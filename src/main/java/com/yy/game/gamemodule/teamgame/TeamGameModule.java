/*
 * Game module for team games: it supplies the player and team-match handler, and starts a game
 * once a team match has produced a room. `createGamePlayer` lazily creates a single
 * `TeamGamePlayer` and keeps returning it. Plain match handling and game selection return null
 * here. `joinTeamMatch` turns a finished match context into a `TeamGamePlayContext`, adding
 * gold-game and teammate details from cached data, and hands it to the game center service to
 * join.
 */
package com.yy.game.gamemodule.teamgame;

import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.base.utils.FP;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.base.GameSelector;
import com.yy.game.gamemodule.base.MatchGameHandler;
import com.yy.game.gamemodule.base.TeamMatchHandler;
import com.yy.game.gamemodule.teamgame.teammatch.TeamMatchGame;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.bean.teamgame.TeamGamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;
import com.yy.hiyo.game.service.protocol.ITeamMatchLifecycle;

import java.util.ArrayList;
import java.util.List;

public class TeamGameModule extends GameModuleBase
{
  public TeamGameModule(Environment environment, int gameType)
  {
    super(environment, gameType);
  }
  
  @Override
  public GamePlayer createGamePlayer(IGameLifecycle lifecycle)
  {
    // The player is cached in the inherited field, so later calls return the same instance; the
    // lifecycle argument is not used.
    if (this.gamePlayer != null) {
      return this.gamePlayer;
    }
    this.gamePlayer = new TeamGamePlayer(getEnvironment(), this.gameType);
    return this.gamePlayer;
  }
  
  @Override
  public MatchGameHandler createMatchGameHandler(IMatchGameLifecycle lifecycle)
  {
    return null;
  }
  
  @Override
  public GameSelector createGameSelector(ISelectCallBack callBack)
  {
    return null;
  }
  
  @Override
  public TeamMatchHandler createTeamMatchHandler(ITeamMatchLifecycle lifecycle)
  {
    // Unlike the player, a new team-match handler is built on every call, using the inherited
    // team-match type.
    return new TeamMatchGame(getEnvironment(), this.teamMatchType);
  }
  
  @Override
  public void joinTeamMatch(GameTeamMatchContext context)
  {
    // A context without game info, room id or URL is ignored without joining or reporting
    // anything.
    if ((context == null) || (context.getGameInfo() == null) || (FP.empty(context.getRoomId())) || (FP.empty(context.getUrl()))) {
      return;
    }
    TeamGamePlayContext playContext = new TeamGamePlayContext(GameContextDef.JoinFrom.FROM_MATCH);
    playContext.setGameInfo(context.getGameInfo());
    playContext.setRoomId(context.getRoomId());
    playContext.setGameUrl(context.getUrl());
    playContext.setModeId(context.getMultiModeCode());
    String teamId = context.getTeamId();
    // Team info comes from the shared room data cache; when the team is not cached, no
    // "isGoldGame" extra is added to the play context.
    TeamInfo teamInfo = TeamRoomDataModel.instance.getTeamInfo(teamId);
    if (teamInfo != null) {
      playContext.addExtendValue("isGoldGame", teamInfo.isGoldGame());
    }
    playContext.setTeamId(teamId);
    ArrayList userInfoList = new ArrayList();
    List<TeamUserInfo> teamUserInfoList = context.getTeamUserInfoList();
    UserInfoModule userInfoModule = KvoModuleManager.getModule(UserInfoModule.class);
    // Teammate profiles are read from the user info cache in the same order as the match's user
    // list. When that list is null, no teammate list is set on the play context at all.
    if (teamUserInfoList != null)
    {
      for (TeamUserInfo teamUserInfo : teamUserInfoList) {
        userInfoList.add(userInfoModule.getCacheUserInfo(teamUserInfo.getUid()));
      }
      playContext.setTeamUserInfoList(userInfoList);
    }
    // Joining goes through the game center service with the same game info that was validated
    // above.
    getServiceManager().getService(IGameCenterService.class).joinGame(context.getGameInfo(), playContext);
  }
}

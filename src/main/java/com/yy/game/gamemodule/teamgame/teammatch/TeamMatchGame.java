/*
 * Acts as the hub for one team-game flow. It lazily creates the team, barrage and invite services,
 * picks a game provider for each match context, and opens either the mode center or a team window.
 * The window reports back through TeamMatchListener. onEnterGame builds a FROM_MATCH context and
 * passes it to the game center. onTeamWindowClosed drops the window and, unless the team matched
 * or a game was entered, queries the team by id through the team controller. release drops the
 * services, and the getters rebuild them on their next call.
 */
package com.yy.game.gamemodule.teamgame.teammatch;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.TeamMatchHandler;
import com.yy.game.gamemodule.teamgame.modecenter.ModeCenterHost;
import com.yy.game.gamemodule.teamgame.teammatch.interfaces.TeamMatchDependencies;
import com.yy.game.gamemodule.teamgame.teammatch.interfaces.TeamMatchListener;
import com.yy.game.gamemodule.teamgame.teammatch.model.invite.InviteInfo;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamGameBarrageController;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.game.gamemodule.teamgame.teammatch.module.MultiModeMatchWindowController;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamMatchWindowController;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamRoomController;
import com.yy.game.gamemodule.teamgame.teammatch.provider.MultiModeGameProvider;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamGameProvider;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.game.gamemodule.teamgame.teammatch.services.BarrageService;
import com.yy.game.gamemodule.teamgame.teammatch.services.GameInfoProvider;
import com.yy.game.gamemodule.teamgame.teammatch.services.InviteService;
import com.yy.game.gamemodule.teamgame.teammatch.services.ServiceHub;
import com.yy.game.gamemodule.teamgame.teammatch.services.TeamService;
import com.yy.hiyo.game.base.TeamUserInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.share.base.IIntlShareService;

import java.util.List;

/**
 * The team-match handler of team games: it owns the team services (team room, barrage, invites,
 * game info), opens the team window for a match context (the multi-mode window when the context
 * has a mode), and when the team is matched it joins the game room with the team's members.
 * Closing the window before a match leaves the team on the server.
 */
public class TeamMatchGame extends TeamMatchHandler implements ServiceHub, TeamMatchListener, TeamMatchDependencies {
    private static final String TAG = "TeamMatchGame";
    /** Team status "matched": the team has a game room. */
    private static final int STATUS_MATCHED = 7;

    /**
     * Created on first use by getTeamService and cleared by release. onTeamWindowClosed reads it
     * without creating it.
     */
    private TeamRoomController teamRoomController;
    private TeamGameBarrageController barrageController;
    private TeamInviteServicesController inviteController;
    /**
     * Null before the first startTeamMatch and after release.
     */
    private TeamGameProvider gameInfoProvider;
    private TeamMatchWindowController windowController;
    /**
     * Empty, never null: onTeamJoined maps null to empty, and every window close resets it.
     */
    private String currentTeamId = "";
    /** The window handed its team to a game (matched, or a running game resumed). */
    private boolean enteredGame;
    /** The context of the last team window opened: a round played from it returns to its coins view. */
    private GameTeamMatchContext windowContext;

    public TeamMatchGame(Environment environment, int teamMatchType) {
        super(environment, teamMatchType);
    }

    /** Opens the team window for the context; false when it cannot be opened. */
    public boolean startTeamMatch(GameTeamMatchContext context) {
        // Without a context or game info, nothing changes and false is returned.
        if (context == null || context.getGameInfo() == null) {
            return false;
        }
        // Any non-negative mode code counts as multi-mode, 0 included, so a context without a mode
        // must carry a negative code.
        boolean multiMode = context.getMultiModeCode() >= 0;
        String gid = context.getGameInfo().getGid();
        // Built before the mode-center check, so even the mode-center path switches the provider
        // and the invite data to this game.
        gameInfoProvider = multiMode ? new MultiModeGameProvider(getEnvironment(), gid, context.getMultiModeCode())
                : new TeamGameProvider(getEnvironment(), gid);
        // Invites and shares of this game use its own invite data.
        getInviteService().setInviteData(gameInfoProvider.getInviteData());
        // A game played in modes opened with none of its modes shows the mode center; its pick opens the window.
        if (ModeCenterHost.open(getEnvironment(), this, context)) {
            // The mode center took over: no window is opened, and windowContext keeps the last
            // window's context.
            return true;
        }
        // Any open window is closed first, since only one window controller is tracked.
        if (windowController != null) {
            windowController.closeWindow(false);
        }
        // Back from a round of the game: the window shows the coins (and entry coins) as the round's window did.
        if (context.getFrom() == GameContextDef.JoinFrom.FROM_PLAY_AGAIN && windowContext != null
                && gid.equals(windowContext.getGameInfo().getGid())) {
            // Copies the entry coins, and the coins UI flag (default false), from the last
            // window's context. windowContext always has game info, because it is stored only
            // after the null check at the top.
            context.setGoldEntryCoins(windowContext.getGoldEntryCoins());
            context.addExtendValue("coins_game_show_flag_ui", windowContext.getExtendValue("coins_game_show_flag_ui", false));
        }
        // Stored even if the window then fails to open.
        windowContext = context;
        // A game played in modes opens the multi-mode window.
        windowController = multiMode ? new MultiModeMatchWindowController(getEnvironment(), this, this)
                : new TeamMatchWindowController(getEnvironment(), this, this);
        // On failure the controller is dropped, so getWindowController returns null and the invite
        // panel is not shown.
        boolean opened = windowController.initWindow(context);
        if (!opened) {
            windowController = null;
        } else {
            // The window lists the friends to invite while it is open (refreshed every minute).
            getInviteService().showInvitePanel();
        }
        return opened;
    }

    /** The open team window, or null. */
    public TeamMatchWindowController getWindowController() {
        return windowController;
    }

    public String getCurrentTeamId() {
        return currentTeamId;
    }

    // ---- ServiceHub

    @Override
    public synchronized TeamService getTeamService() {
        // Synchronized so concurrent callers get one controller; release holds the same lock.
        if (teamRoomController == null) {
            teamRoomController = new TeamRoomController(getEnvironment());
        }
        return teamRoomController;
    }

    @Override
    public synchronized BarrageService getBarrageService() {
        if (barrageController == null) {
            barrageController = new TeamGameBarrageController();
        }
        return barrageController;
    }

    @Override
    public synchronized InviteService getInviteService() {
        if (inviteController == null) {
            // Built with this object as its hub and with the service manager.
            inviteController = new TeamInviteServicesController(this, getServiceManager());
        }
        return inviteController;
    }

    @Override
    public GameInfoProvider getGameInfoProvider() {
        return gameInfoProvider;
    }

    // ---- TeamMatchDependencies

    @Override
    public IIntlShareService getShareService() {
        // Looked up on every call rather than cached.
        return ServiceManagerProxy.getService(IIntlShareService.class);
    }

    @Override
    public InviteInfo getInviteInfo() {
        // Null before a game is started or after release.
        return gameInfoProvider == null ? null : gameInfoProvider.getInviteData();
    }

    // ---- TeamMatchListener

    @Override
    public void onTeamUpdated(String ownerUid, String myRoomId, String gameId, String ownerRoomId, List<TeamUserInfo> teamUsers) {
        // Only logs; the team data itself is not kept here.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onTeamUpdated owner:%s, game:%s, members:%d", ownerUid, gameId, teamUsers == null ? 0 : teamUsers.size());
        }
    }

    @Override
    public void onStateChanged(int status) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onStateChanged %d", status);
        }
    }

    @Override
    public void onMessage(String msg) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onMessage %s", msg);
        }
    }

    /** The user is in the team (created, joined or back after a round). */
    @Override
    public void onTeamJoined(String teamId) {
        // Null becomes empty, so currentTeamId is never null.
        currentTeamId = teamId == null ? "" : teamId;
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onTeamJoined %s", currentTeamId);
        }
    }

    /** The team was matched into a game room: join the game with the team's members. */
    @Override
    public void onEnterGame(String teamId, String gid, String roomId, String url, List<TeamUserInfo> users) {
        // Without both a room id and a url the call is dropped with an error log, and enteredGame
        // stays unchanged.
        if (FP.empty(roomId) || FP.empty(url)) {
            MLog.error(TAG, "onEnterGame without room, team:%s", teamId);
            return;
        }
        // The provider's game is kept when gid matches it or gid is null. A different gid, or no
        // provider game, falls back to a lookup by gid.
        GameInfo gameInfo = gameInfoProvider == null ? null : gameInfoProvider.getGameInfo();
        if (gameInfo == null || (gid != null && !gid.equals(gameInfo.getGid()))) {
            IGameInfoService infoService = getServiceManager().getService(IGameInfoService.class);
            gameInfo = infoService == null ? null : infoService.getGameInfoByGid(gid);
        }
        if (gameInfo == null) {
            MLog.error(TAG, "onEnterGame unknown game %s", gid);
            return;
        }
        // The matched team's game is entered through the game center (TeamGameModule.joinTeamMatch).
        GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_MATCH);
        context.setGameInfo(gameInfo);
        context.setTeamId(teamId);
        context.setRoomId(roomId);
        context.setUrl(url);
        context.setTeamUserInfoList(users);
        // Only a multi-mode provider with a chosen mode adds that mode's id to the context.
        if (gameInfoProvider instanceof MultiModeGameProvider && gameInfoProvider.getGameModeInfo() != null) {
            context.setMultiModeCode(gameInfoProvider.getGameModeInfo().getId());
        }
        // Set before the hand-off, even when the game center service is missing, so the next
        // window close skips the team query.
        enteredGame = true;
        IGameCenterService center = getServiceManager().getService(IGameCenterService.class);
        if (center != null) {
            center.teamMatchGame(gameInfo, context);
        }
    }

    /** The team window closed; unless the team went into a game, the team is left. */
    @Override
    public void onTeamWindowClosed(int lastStatus) {
        // Cleared first: the window is gone whatever its last status.
        windowController = null;
        if (inviteController != null) {
            inviteController.hideInvitePanel();
        }
        // The team controller's own id wins when the controller exists; otherwise the id stored by
        // onTeamJoined is used.
        String teamId = teamRoomController == null ? currentTeamId : teamRoomController.getCurrentTeamId();
        // Example: closing at status 4 with team id 'abc' and no game entered calls
        // queryTeam('abc', null). Closing at status 7, after onEnterGame, or before any team
        // controller exists does nothing.
        if (lastStatus != STATUS_MATCHED && !enteredGame && !FP.empty(teamId) && teamRoomController != null) {
            teamRoomController.queryTeam(teamId, null);
        }
        // Both are reset so the next window starts fresh.
        enteredGame = false;
        currentTeamId = "";
    }

    /** Frees the team services. */
    public synchronized void release() {
        // Each controller is released and then nulled, so the next getter builds a new one.
        if (teamRoomController != null) {
            teamRoomController.release();
            teamRoomController = null;
        }
        if (barrageController != null) {
            barrageController.release();
            barrageController = null;
        }
        // The invite controller is only dropped, not released, and windowController and
        // windowContext are left as they are.
        inviteController = null;
        gameInfoProvider = null;
    }
}

package com.yy.game.gamemodule.teamgame.teammatch.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.game.data.GameInfoService;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.gamemodule.teamgame.TeamGamePlayer;
import com.yy.game.gamemodule.teamgame.teammatch.TeamMatchGame;
import com.yy.game.gamemodule.teamgame.teammatch.model.TeamInfo;
import com.yy.game.gamemodule.teamgame.teammatch.provider.TeamRoomDataModel;
import com.yy.game.gamemodule.teamgame.teammatch.ui.TeamMatchView;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;
import com.yy.hiyo.game.base.gamemode.MultiModeInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.bean.teamgame.TeamGamePlayContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gameserver.TeamGameHandlers;

/** Team games (issue 8): the team jobs from the start against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeamGameJobsTest {
    private GameModuleStarter starter;
    private GameCenterService center;
    private TeamGameHandlers server;
    private GameInfo game;

    @Before
    public void start() {
        starter = Robolectric.buildActivity(LauncherActivity.class).setup().get().getStarter();
        center = starter.getGameCenter();
        server = starter.getTeamGameHandlers();
        starter.getGameData().putGame("team1", "Team One", 4);
        GameInfoService infos = (GameInfoService) ServiceManagerProxy.getService(IGameInfoService.class);
        infos.loadGameList();
        await(() -> infos.getGameInfoByGid("team1") != null);
        game = infos.getGameInfoByGid("team1");
        game.setTeamTemplate(2);
        // Team data is held in process-wide models: each test's server numbers its teams apart.
        long skip = 10_000L * ++runs;
        while (starter.getGameServer().state().nextId() < skip) { }
    }

    private static int runs;

    @After
    public void stop() {
        TeamMatchGame handler = handler();
        if (handler.getWindowController() != null) {
            handler.getWindowController().closeWindow(false);
        }
        handler.release();
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Window animations and delayed main-thread posts run on the looper's clock.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
        ShadowLooper.idleMainLooper();
    }

    private TeamMatchGame handler() {
        return (TeamMatchGame) center.getControllerManager().getModuleController(4, starter.getEnvironment()).resolveTeamMatchHandler();
    }

    private TeamMatchWindowController open(GameTeamMatchContext context) {
        center.teamMatchGame(game, context);
        await(() -> handler().getWindowController() != null && handler().getWindowController().teamId != null
                && !handler().getWindowController().teamId.isEmpty());
        return handler().getWindowController();
    }

    private static TeamInfo info(String teamId) {
        return TeamRoomDataModel.instance.getTeamInfo(teamId);
    }

    private boolean windowShown() {
        return starter.getEnvironment().getWindowManager().getCurrentWindow() instanceof TeamMatchView;
    }

    @Test
    public void createMatchEnterGameAndPlayAgain() {
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        String teamId = window.teamId;
        assertTrue(windowShown());
        TeamGameHandlers.Team team = server.team(teamId);
        assertTrue(team.has(AccountUtil.getUid()));
        assertEquals(1, info(teamId).getStatus());

        window.onMatchClicked();
        await(() -> center.getCurPlayingGameContext() instanceof TeamGamePlayContext);
        assertEquals(7, info(teamId).getStatus());
        TeamGamePlayContext played = (TeamGamePlayContext) center.getCurPlayingGameContext();
        assertEquals(team.roomId, played.getRoomId());
        assertEquals(teamId, played.getTeamId());

        // Play again from the game: back to the same team on the server and in the window.
        ((TeamGamePlayer) center.getControllerManager().getModuleController(4, starter.getEnvironment()).getCurrentPlayer())
                .handleState(TeamGamePlayer.STATE_PLAY_AGAIN);
        await(() -> handler().getWindowController() != null && teamId.equals(handler().getWindowController().teamId)
                && info(teamId) != null && info(teamId).getStatus() == 1);
        assertEquals(0, team.state);
        assertEquals(1, info(teamId).getStatus());
        assertTrue(windowShown());
    }

    @Test
    public void joinFriendsTeam() {
        TeamGameHandlers.Team team = server.createTeamFor(777L, "Friend", "team1", 2, 2);
        GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_IM);
        context.setTeamId(team.id);
        context.setInviteUid(777L);
        center.teamMatchGame(game, context);
        await(() -> info(team.id) != null && info(team.id).getStatus() == 4);
        assertTrue(team.has(AccountUtil.getUid()));
        assertEquals(2, info(team.id).getTeamUserInfoList().size());
        assertTrue(windowShown());
    }

    @Test
    public void cancelMatchThenLeave() {
        server.matchWaitMs = 60_000;
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        String teamId = window.teamId;
        window.onMatchClicked();
        await(() -> info(teamId).getStatus() == 2);
        assertEquals(1, server.team(teamId).state);
        window.onMatchCancel();
        await(() -> info(teamId).getStatus() == 1);
        assertEquals(0, server.team(teamId).state);

        // Back in status 1 closes the window and leaves the team on the server.
        window.onBackClicked();
        await(() -> server.team(teamId) == null);
        assertNull(server.team(teamId));
        assertNull(handler().getWindowController());
        assertFalse(windowShown());
    }

    @Test
    public void heartbeatOfALostTeamMarksItInvalid() {
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        String teamId = window.teamId;
        TeamRoomController rooms = (TeamRoomController) handler().getTeamService();
        new HeartbeatTask(rooms).run();
        await(() -> server.team(teamId).heartbeats == 1);
        assertEquals(1, info(teamId).getStatus());
        // The server loses the team: the next heartbeat is answered "not found".
        server.team(teamId).members.clear();
        new HeartbeatTask(rooms).run();
        // Status 8 closes the window, which drops the team.
        await(() -> handler().getWindowController() == null);
        assertNull(handler().getWindowController());
        assertNull(info(teamId));
        assertFalse(windowShown());
    }

    @Test
    public void multiModeTeamChangesMode() {
        GameModeInfo two = new GameModeInfo();
        two.setId(2);
        two.setName("Duo");
        two.setPlayerCount(2);
        GameModeInfo four = new GameModeInfo();
        four.setId(4);
        four.setName("Quad");
        four.setPlayerCount(4);
        MultiModeInfo modes = new MultiModeInfo();
        modes.setModeList(Arrays.asList(two, four));
        game.setMultiModeInfo(modes);
        GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setMultiModeCode(2);
        MultiModeMatchWindowController window = (MultiModeMatchWindowController) open(context);
        String teamId = window.teamId;
        assertEquals(2, server.team(teamId).template);

        window.changeMode(teamId, four);
        await(() -> window.multiModeCode == 4);
        assertEquals(4, server.team(teamId).template);
        assertEquals(4, window.multiModeCode);
        assertEquals("Quad", handler().getGameInfoProvider().getGameModeInfo().getName());
    }
}

/*
 * Exercises team-match games end to end on a started launcher activity: creating, joining,
 * matching, cancelling and leaving teams, heartbeats, reconnects, resume codes, multi-mode and
 * gold teams, the lobby's views, and calls from the running game. Setup registers a four-player
 * game team1 with team template 2 and an installed main.js. The team handler is always reached
 * through the game center's module controller for mode 4. Assertions check both the server's Team
 * objects and the client's process-wide TeamRoomDataModel, so setup moves the server's id counter
 * past earlier runs. stop() closes any open window and releases the handler, and every wait goes
 * through await, which advances the main looper's clock.
 */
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

/** Team games: the team jobs from the start against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeamGameJobsTest {
    private GameModuleStarter starter;
    /**
     * Game center of the current starter; it opens team matches and holds the playing context and
     * module controllers.
     */
    private GameCenterService center;
    /**
     * Server-side team handlers, the source of truth for membership, match state, template,
     * heartbeats and win records.
     */
    private TeamGameHandlers server;
    /**
     * The team1 GameInfo, replaced by listed() whenever the back end's list gains a field.
     */
    private GameInfo game;

    @Before
    public void start() {
        starter = Robolectric.buildActivity(LauncherActivity.class).setup().get().getStarter();
        center = starter.getGameCenter();
        server = starter.getTeamGameHandlers();
        // putGame returns the back end's mutable entry for team1 (four players), so fields added
        // to it appear in the next list load.
        java.util.Map<String, Object> entry = starter.getGameData().putGame("team1", "Team One", 4);
        entry.put("teamTemplate", 2);
        // The game's package is installed: a matched game loads in the engine.
        entry.put("jsGame", true);
        // The list is loaded asynchronously; setup waits until team1 can be read before taking its
        // GameInfo.
        GameInfoService infos = (GameInfoService) ServiceManagerProxy.getService(IGameInfoService.class);
        infos.loadGameList();
        await(() -> infos.getGameInfoByGid("team1") != null);
        game = infos.getGameInfoByGid("team1");
        java.io.File dir = new java.io.File(com.yy.game.download.GameDownloadUtils.getGameDir(game));
        dir.mkdirs();
        // A failed write becomes an AssertionError, so setup fails at once instead of leaving a
        // game that never loads.
        try {
            java.nio.file.Files.write(new java.io.File(dir, "main.js").toPath(), "game".getBytes());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Team data is held in process-wide models: each test's server numbers its teams apart.
        long skip = 10_000L * ++runs;
        // nextId() is called only for its side effect, consuming ids until the counter reaches
        // skip.
        while (starter.getGameServer().state().nextId() < skip) { }
    }

    /**
     * Static, so it grows with every setup of this class in the same loaded class.
     */
    private static int runs;

    /** The back end's list gives the game one more field (JSON name, value): the game is read again once the list carries it. */
    private void listed(String field, Object value, java.util.function.Predicate<GameInfo> carried) {
        // The field goes straight into the back end's entry; the reload then waits until carried
        // accepts the newly read GameInfo and keeps that instance.
        starter.getGameData().games.get("team1").put(field, value);
        GameInfoService infos = (GameInfoService) ServiceManagerProxy.getService(IGameInfoService.class);
        infos.loadGameList();
        await(() -> carried.test(infos.getGameInfoByGid("team1")));
        game = infos.getGameInfoByGid("team1");
    }

    /** The list's multiModeInfo of two modes: Duo (id 2, 2 players) and Quad (id 4, 4 players). */
    static java.util.Map<String, Object> duoAndQuad() {
        // Map.of makes immutable maps; the order matters, since getModeList().get(1) is taken as
        // Quad elsewhere.
        return java.util.Map.of("modeList", Arrays.asList(java.util.Map.of("id", 2, "name", "Duo", "playerCount", 2),
                java.util.Map.of("id", 4, "name", "Quad", "playerCount", 4)));
    }

    @After
    public void stop() {
        // Closes any window first and then releases the handler, so the next test starts with no
        // team window open.
        TeamMatchGame handler = handler();
        if (handler.getWindowController() != null) {
            handler.getWindowController().closeWindow(false);
        }
        handler.release();
    }

    /**
     * Gives each condition up to 8 seconds; each round advances the main looper's clock by 50 ms
     * and sleeps 10 ms of real time for background work.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Window animations and delayed main-thread posts run on the looper's clock.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
        // One last full idle flushes anything still queued, so the condition is checked after all
        // pending main-thread work.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    private TeamMatchGame handler() {
        // Mode 4's module controller resolves the team match handler; the same controller also
        // holds the current player used by the in-game tests.
        return (TeamMatchGame) center.getControllerManager().getModuleController(4, starter.getEnvironment()).resolveTeamMatchHandler();
    }

    /**
     * Opening counts as done only when the window exists and its team id is non-empty, that is,
     * once the server's create reply has been applied.
     */
    private TeamMatchWindowController open(GameTeamMatchContext context) {
        center.teamMatchGame(game, context);
        await(() -> handler().getWindowController() != null && handler().getWindowController().teamId != null
                && !handler().getWindowController().teamId.isEmpty());
        return handler().getWindowController();
    }

    /**
     * Returns null once the client has dropped the team, which the heartbeat and back tests rely
     * on.
     */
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
        // A new team starts at client status 1, the same status that cancel and play-again return
        // to.
        assertEquals(1, info(teamId).getStatus());

        window.onMatchClicked();
        await(() -> center.getCurPlayingGameContext() instanceof TeamGamePlayContext);
        // Once the game is entered the client shows the team at status 7.
        assertEquals(7, info(teamId).getStatus());
        TeamGamePlayContext played = (TeamGamePlayContext) center.getCurPlayingGameContext();
        // The play context must carry the server team's room id and the team id, so the game joins
        // that team's room.
        assertEquals(team.roomId, played.getRoomId());
        assertEquals(teamId, played.getTeamId());

        // Play again from the game: back to the same team on the server and in the window.
        ((TeamGamePlayer) center.getControllerManager().getModuleController(4, starter.getEnvironment()).getCurrentPlayer())
                .handleState(TeamGamePlayer.STATE_PLAY_AGAIN);
        await(() -> handler().getWindowController() != null && teamId.equals(handler().getWindowController().teamId)
                && info(teamId) != null && info(teamId).getStatus() == 1);
        // Server state 0 is the idle state, the same one that cancelling a match returns to.
        assertEquals(0, team.state);
        assertEquals(1, info(teamId).getStatus());
        assertTrue(windowShown());
    }

    @Test
    public void joinFriendsTeam() {
        // A team created on the server for uid 777 that the user is invited to through an IM join.
        TeamGameHandlers.Team team = server.createTeamFor(777L, "Friend", "team1", 2, 2);
        GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_IM);
        context.setTeamId(team.id);
        context.setInviteUid(777L);
        center.teamMatchGame(game, context);
        // Joining is done once the client shows status 4, with two members: the friend and the
        // user.
        await(() -> info(team.id) != null && info(team.id).getStatus() == 4);
        assertTrue(team.has(AccountUtil.getUid()));
        assertEquals(2, info(team.id).getTeamUserInfoList().size());
        assertTrue(windowShown());
    }

    @Test
    public void heartbeatOfALostTeamMarksItInvalid() {
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        String teamId = window.teamId;
        // HeartbeatTask is run directly rather than on a timer, so each run is exactly one
        // heartbeat.
        TeamRoomController rooms = (TeamRoomController) handler().getTeamService();
        new HeartbeatTask(rooms).run();
        // The server counts the heartbeats it receives; one answered heartbeat leaves the status
        // at 1.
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
        listed("multiModeInfo", duoAndQuad(), g -> g.getMultiModeInfo() != null);
        // Index 1 of the mode list from duoAndQuad(), the Quad mode with id 4.
        GameModeInfo four = game.getMultiModeInfo().getModeList().get(1);
        GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setMultiModeCode(2);
        MultiModeMatchWindowController window = (MultiModeMatchWindowController) open(context);
        String teamId = window.teamId;
        // The team's server template is the context's mode code, 2 here.
        assertEquals(2, server.team(teamId).template);

        // The change is asynchronous: the window's multiModeCode turns 4 only after the server has
        // answered, and the provider's mode then names Quad.
        window.changeMode(teamId, four);
        await(() -> window.multiModeCode == 4);
        assertEquals(4, server.team(teamId).template);
        assertEquals(4, window.multiModeCode);
        assertEquals("Quad", handler().getGameInfoProvider().getGameModeInfo().getName());
    }

    // ---- in-game jobs

    private TeamGamePlayer player() {
        return (TeamGamePlayer) center.getControllerManager().getModuleController(4, starter.getEnvironment()).getCurrentPlayer();
    }

    /**
     * The engine launcher behind the player's game view, or null before the game view exists.
     */
    private static com.yy.webgame.runtime.GameLauncher launcher(TeamGamePlayer p) {
        return com.yy.game.cocos2d.EngineLaunchers.of(p.getGameView());
    }

    /** Creates a team, matches it and waits until its game runs in the engine. */
    private TeamGamePlayer matchAndPlay() {
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        window.onMatchClicked();
        // Waits until a player exists, is playing, and its engine launcher has started the game,
        // so game calls made afterwards reach a running game.
        await(() -> player() != null && player().isPlaying() && launcher(player()) != null && launcher(player()).isGameStarted());
        assertTrue(player().isPlaying());
        return player();
    }

    private static void gameCalls(TeamGamePlayer p, String type, java.util.Map<String, Object> call) {
        // Each call is sent with request id 1.
        launcher(p).gameCallApp(type, call, 1);
    }

    /**
     * Builds the call map the game sends: context "team", seqId 1, and args holding a single JSON
     * string. The reply is expected to echo the context and seqId.
     */
    private static java.util.Map<String, Object> args(String json) {
        java.util.Map<String, Object> call = new java.util.HashMap<>();
        call.put("context", "team");
        call.put("seqId", 1);
        call.put("args", java.util.Collections.singletonList(json));
        return call;
    }

    private static boolean reported(String eventId, String key, String value) {
        // Scans all analytics records for an event with this id whose value under key equals
        // value, compared as strings.
        for (com.yy.yylite.commonbase.hiido.HiidoStatis.Record r : com.yy.yylite.commonbase.hiido.HiidoStatis.getRecords()) {
            if (r.payload instanceof com.yy.yylite.commonbase.hiido.HiidoEvent
                    && eventId.equals(((com.yy.yylite.commonbase.hiido.HiidoEvent) r.payload).getEventId())
                    && value.equals(((com.yy.yylite.commonbase.hiido.HiidoEvent) r.payload).get(key))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gamePlaysAgainInItsSeatAndAnswersMicQueriesWithReports() {
        // Records from earlier tests are cleared so the reports checked below come from this game
        // only.
        com.yy.yylite.commonbase.hiido.HiidoStatis.clearRecords();
        TeamGamePlayer p = matchAndPlay();
        String teamId = ((TeamGamePlayContext) p.gamePlayer).getTeamId();
        assertTrue(reported("20023773", "function_id", "load_success"));
        assertTrue(reported("20023777", "function_id", "show"));
        // The mic states of the team's voice room answer the game's query.
        long mate = AccountUtil.getUid();
        starter.getVoiceRooms().getRoom(((TeamGamePlayContext) p.gamePlayer).getRoomId()).setMic(mate, true);
        gameCalls(p, "micStatusQuery", args("{\"uid\":" + mate + "}"));
        await(() -> launcher(p).getEvents().stream().anyMatch(e -> "micStatusQueryCallBack".equals(e.name)));
        // The first callback event's data is turned into a string and checked by substring for the
        // uid and status 1.
        String reply = String.valueOf(launcher(p).getEvents().stream()
                .filter(e -> "micStatusQueryCallBack".equals(e.name)).findFirst().get().data);
        assertTrue(reply, reply.contains("\"uid\":" + mate) && reply.contains("\"status\":1"));
        // The reply carries the call's own context and id.
        assertTrue(reply, reply.contains("context=team") && reply.contains("seqId=1"));
        // Play again from the game: back to the team window, the same team and the game's seat.
        java.util.Map<String, Object> again = new java.util.HashMap<>();
        // The game names seat 2, and after play-again the player must hold that seat.
        again.put("seatNumber", 2);
        gameCalls(p, "hg.teamPlayAgain", again);
        await(() -> !p.isPlaying() && handler().getWindowController() != null
                && teamId.equals(handler().getWindowController().teamId) && info(teamId).getStatus() == 1);
        assertEquals(2, p.getSeatNumber());
        assertEquals(0, server.team(teamId).state);
        assertTrue(windowShown());
        assertTrue(reported("20028013", "mike_statu", "1"));
    }

    @Test
    public void teamExitFromTheGameLeavesTheTeam() {
        TeamGamePlayer p = matchAndPlay();
        String teamId = ((TeamGamePlayContext) p.gamePlayer).getTeamId();
        java.util.Map<String, Object> exit = new java.util.HashMap<>();
        // Exit type 1 makes the user leave: the server removes the team and teamOf finds nothing
        // for the user.
        exit.put("type", 1);
        gameCalls(p, "hg.teamExit", exit);
        await(() -> !p.isPlaying() && server.team(teamId) == null);
        assertFalse(p.isPlaying());
        assertNull(server.teamOf(AccountUtil.getUid()));
    }

    @Test
    public void aForceExitWithAnEmptyPayloadEndsTheGame() {
        TeamGamePlayer p = matchAndPlay();
        // args("") sends a single empty string as the payload, and the game must still end.
        gameCalls(p, "gameForceExit", args(""));
        await(() -> !p.isPlaying());
    }

    @Test
    public void backInTheGameConfirmsTheExitAndMatesBarragesShow() {
        TeamGamePlayer p = matchAndPlay();
        // A mate's barrage in the room (ThroughNotify data type 5) shows over the game.
        String json = "{\"user\":{\"uid\":777,\"avatar\":\"a\"},\"mDanmu\":{\"txt\":\"Go team\"}}";
        starter.getGameServer().push("ikxd_through_d", new ikxd.through.KxdThrough.Builder()
                .header(new common.Header.Builder().sname("ikxd_through_d").code(0L).build())
                .uri(ikxd.through.Uri.kUriSendMessageNotify)
                .send_message_notify(new ikxd.through.SendMessageNotify.Builder().type(ikxd.through.ThroughType.ThroughTypeBroadcast)
                        .data_type(5L).data(okio.ByteString.encodeUtf8(json)).broadcast_id(((TeamGamePlayContext) p.gamePlayer).getRoomId())
                        .sender_id(777L).build()).build());
        // The push is handled asynchronously; exactly one barrage is shown, and having a parent
        // means its view is attached over the game.
        await(() -> p.getBarrageViewManager().getBarrageView(game).getShownCount() == 1);
        assertEquals(1, p.getBarrageViewManager().getBarrageView(game).getShownCount());
        assertNotNull(p.getBarrageViewManager().getBarrageView(game).getParent());
        // Back asks first; yes leaves the game.
        p.onWindowKeyEvent(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // Back only opens a confirm dialog and the game keeps playing; only the positive button
        // ends it.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertTrue(p.isPlaying());
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !p.isPlaying());
        assertFalse(p.isPlaying());
    }

    // ---- keep-alive, reconnect, resume

    @Test
    public void threeFailedHeartbeatsMarkTheTeamInvalid() {
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        String teamId = window.teamId;
        TeamRoomController rooms = (TeamRoomController) handler().getTeamService();
        starter.getGameServer().setConnected(false);
        new HeartbeatTask(rooms).run();
        new HeartbeatTask(rooms).run();
        // With the link down, two failed heartbeats leave retryCount at 2 while the team stays at
        // status 1.
        await(() -> rooms.retryCount == 2);
        assertEquals(1, info(teamId).getStatus());
        // The third failure marks the team invalid, which closes the window.
        new HeartbeatTask(rooms).run();
        await(() -> handler().getWindowController() == null);
        assertNull(handler().getWindowController());
        starter.getGameServer().setConnected(true);
    }

    @Test
    public void reconnectRefreshesTheTeam() {
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        String teamId = window.teamId;
        // A friend joined while the link was down: no push reached the app.
        starter.getGameServer().setConnected(false);
        server.team(teamId).members.add(new ikxd.pkgame.UserInfo.Builder().uid(777L).nick("Friend").avatar("")
                .sex(0L).seat_number(2).b_captain(false).build());
        // Reconnecting makes the client fetch the team again, so it sees two members and status 4
        // without any push.
        starter.getGameServer().setConnected(true);
        await(() -> info(teamId) != null && info(teamId).getTeamUserInfoList().size() == 2);
        assertEquals(2, info(teamId).getTeamUserInfoList().size());
        assertEquals(4, info(teamId).getStatus());
    }

    static void confirmDialog(GameModuleStarter starter) {
        // Waits until the dialog link manager reports a dialog, then clicks the view whose text is
        // the localized yes string.
        await(() -> starter.getEnvironment().getDialogLinkManager().isShowing());
        android.view.View ok = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                com.yy.base.utils.ResourceUtils.getString(com.yy.framework.R.string.dialog_btn_yes));
        ok.performClick();
    }

    private static android.view.View find(android.view.View v, String text) {
        // Depth-first search returning the first match in child order. contentEquals compares the
        // TextView's CharSequence, spans included, against the plain String.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void runningGameAndTeamAreResumedAfterTheirCodes() {
        TeamGamePlayer p = matchAndPlay();
        String roomId = ((TeamGamePlayContext) p.gamePlayer).getRoomId();
        // Leaves the game while the room's game is still running on the server.
        p.handleState(TeamGamePlayer.STATE_EXIT);
        await(() -> !p.isPlaying());
        // The room's game still runs: a new team is answered 2003 and the game is entered again.
        center.teamMatchGame(game, new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        // The resume dialog must be confirmed before the running game in the same room is entered
        // again.
        confirmDialog(starter);
        await(() -> p.isPlaying());
        assertEquals(roomId, ((TeamGamePlayContext) p.gamePlayer).getRoomId());
        p.handleState(TeamGamePlayer.STATE_EXIT);
        await(() -> !p.isPlaying());
        // Ends the user's team game on the server and removes the user from that team, so the next
        // request hits the friend's team case (2005) instead of 2003.
        server.endGame(server.teamOf(AccountUtil.getUid()).id, true);
        server.team(server.teamOf(AccountUtil.getUid()).id).members.removeIf(u -> u.uid == AccountUtil.getUid());

        // In a friend's team already: 2005, and the window takes that team.
        TeamGameHandlers.Team team = server.createTeamFor(777L, "Friend", "team1", 2, 2);
        team.members.add(new ikxd.pkgame.UserInfo.Builder().uid(AccountUtil.getUid()).nick("me").avatar("")
                .sex(0L).seat_number(2).b_captain(false).build());
        center.teamMatchGame(game, new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        confirmDialog(starter);
        await(() -> handler().getWindowController() != null && team.id.equals(handler().getWindowController().teamId));
        assertEquals(team.id, handler().getWindowController().teamId);
        assertEquals(2, info(team.id).getTeamUserInfoList().size());
    }

    // ---- lobby

    @Test
    public void lobbyShowsWinsAndPlaysOpensProfilesAndChecksCoins() {
        // Record key "uid/team1" maps to {total, wins}: 5 games, 3 wins, as the play-count bean
        // reports below.
        server.records.put(AccountUtil.getUid() + "/team1", new int[]{5, 3});
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        com.yy.game.bean.GamePlayCountBean counts = handler().getGameInfoProvider().getPlayCount("team1");
        await(() -> counts.getTotalCount() == 5);
        assertEquals(3, counts.getWinCount());
        // The first seat is the user: the profile page opens for them.
        window.onSeatClick(0);
        await(() -> !starter.getProfilePage().opened.isEmpty());
        assertEquals(Long.valueOf(AccountUtil.getUid()), starter.getProfilePage().opened.get(0));
        // A gold game without the coins does not match.
        starter.getCoins().balances.put(AccountUtil.getUid(), 0L);
        // goldMode is set on the window directly, and with a zero balance the click must not start
        // a match.
        window.goldMode = true;
        window.onMatchClicked();
        // 600 ms of real time pass, and the looper clock advances too, before checking that the
        // server team is still in state 0.
        long until = System.currentTimeMillis() + 600;
        await(() -> System.currentTimeMillis() > until);
        assertEquals(0, server.team(window.teamId).state);
        // With 1000 coins the same click sends the match, and the server state leaves 0.
        starter.getCoins().balances.put(AccountUtil.getUid(), 1000L);
        window.onMatchClicked();
        await(() -> server.team(window.teamId).state != 0);
        assertTrue(server.team(window.teamId).state != 0);
    }

    @Test
    public void lobbyShowsTheConfiguredBackgroundAndRuleClickOpensTheRulePage() throws Exception {
        // The back end's team config names the game's background (a local image) and rule page.
        java.io.File bg = new java.io.File(starter.getEnvironment().getContext().getCacheDir(), "team1_bg.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(bg)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        String rule = "http://127.0.0.1/rules/team1";
        starter.getConfigServer().put("TEAM_GAME_CONFIG", "[{\"gid\":\"team1\",\"guideSwitch\":true,\"guideUrl\":\""
                + rule + "\",\"bgUrl\":\"" + bg.getAbsolutePath() + "\"}]");
        starter.getConfigLoader().load(com.yy.appbase.unifyconfig.BssCode.TEAM_GAME_CONFIG);
        // A new provider is built on every poll so each check reads the current config; it waits
        // until the guide URL equals rule.
        await(() -> new com.yy.game.gamemodule.teamgame.teammatch.provider
                .TeamGameProvider(starter.getEnvironment(), "team1").getGuideUrl("team1").equals(rule));
        try {
            open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
            android.view.View view = (android.view.View) starter.getEnvironment().getWindowManager().getCurrentWindow();
            await(() -> bitmapShown(view));
            assertTrue(bitmapShown(view));
            // The rule button opens the rule page in the in-app web window.
            web.WebPageStandIn web = (web.WebPageStandIn) ServiceManagerProxy.getService(com.yy.appbase.service.IWebService.class);
            // The rule button is the view whose text is "?".
            find(view, "?").performClick();
            await(() -> !web.loaded.isEmpty());
            assertEquals(rule, web.loaded.get(0).url);
        } finally {
            // UnifyConfig is a singleton, so the team config is cleared even on failure; otherwise
            // later tests would see it.
            com.yy.appbase.unifyconfig.UnifyConfig.INSTANCE.setConfigData(com.yy.appbase.unifyconfig.BssCode.TEAM_GAME_CONFIG, null);
        }
    }

    private static boolean bitmapShown(android.view.View v) {
        // An ImageView answers for itself; otherwise every child is searched, and any ImageView
        // holding a BitmapDrawable makes the result true.
        if (v instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (bitmapShown(((android.view.ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The game gets two modes (Duo 2, Quad 4); the context names Duo. */
    private GameTeamMatchContext duo() {
        listed("multiModeInfo", duoAndQuad(), g -> g.getMultiModeInfo() != null);
        GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setMultiModeCode(2);
        return context;
    }

    @Test
    public void aPlainTeamHasTheGamesTemplateAndShowsTheUsersSeat() {
        // Template 3 gives a plain team, not a multi-mode window; the server team carries template
        // 3 and seat 0 shows the user.
        listed("teamTemplate", 3, g -> g.getTeamTemplate() == 3);
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        assertFalse(window instanceof MultiModeMatchWindowController);
        assertEquals(3, server.team(window.teamId).template);
        await(() -> window.teamMatchView.getSeatUser(0) != null);
        assertEquals(AccountUtil.getUid(), window.teamMatchView.getSeatUser(0).uid);
    }

    /** Cancel shows while matching, in the plain window and in the modes window. */
    @Test
    public void cancelMatchThenLeave() {
        // The server holds matches for 60 seconds, so the matching state can be seen and cancelled
        // before a match completes.
        server.matchWaitMs = 60_000;
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        String teamId = window.teamId;
        window.onMatchClicked();
        // The window shows matching (status 2) before its request reaches the server: wait for both.
        await(() -> info(teamId).getStatus() == 2 && server.team(teamId).state == 1);
        assertEquals(1, server.team(teamId).state);
        android.view.View cancel = find(window.teamMatchView, "Cancel");
        assertEquals(android.view.View.VISIBLE, cancel.getVisibility());
        // Cancelling returns the client to status 1 and the server to state 0, and hides the
        // Cancel button.
        cancel.performClick();
        await(() -> info(teamId).getStatus() == 1);
        assertEquals(0, server.team(teamId).state);
        assertEquals(android.view.View.GONE, cancel.getVisibility());

        // Back in status 1 closes the window and leaves the team on the server.
        window.onBackClicked();
        await(() -> server.team(teamId) == null);
        assertNull(server.team(teamId));
        assertNull(handler().getWindowController());
        assertFalse(windowShown());
        // The modes window, opened with the Duo context, also shows Cancel while at status 2.
        TeamMatchWindowController modes = open(duo());
        modes.onMatchClicked();
        await(() -> info(modes.teamId).getStatus() == 2);
        assertEquals(android.view.View.VISIBLE, find(modes.teamMatchView, "Cancel").getVisibility());
    }

    @Test
    public void theModesWindowShowsTheRecord() {
        server.records.put(AccountUtil.getUid() + "/team1", new int[]{5, 3});
        TeamMatchWindowController window = open(duo());
        // The modes window shows the record as wins / total: 3 / 5 for the record {5, 3}.
        await(() -> find(window.teamMatchView, "3 / 5") != null);
        assertNotNull(find(window.teamMatchView, "3 / 5"));
    }

    @Test
    public void joiningAFullTeamSaysItIsFull() {
        TeamGameHandlers.Team team = server.createTeamFor(777L, "Friend", "team1", 2, 2);
        // With 777 and a second member 778 the team is full, so the invited user can't join.
        team.members.add(new ikxd.pkgame.UserInfo.Builder().uid(778L).nick("Other").avatar("")
                .sex(0L).seat_number(2).b_captain(false).build());
        GameTeamMatchContext context = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_IM);
        context.setTeamId(team.id);
        context.setInviteUid(777L);
        center.teamMatchGame(game, context);
        // The user is told, and a team of their own is made.
        await(() -> server.teamOf(AccountUtil.getUid()) != null);
        assertEquals(com.yy.base.utils.ResourceUtils.getString(com.yy.game.R.string.error_team_game_full),
                String.valueOf(com.yy.appbase.ui.toast.TopToastUtils.getLastText()));
        assertFalse(team.has(AccountUtil.getUid()));
    }

    /** A host's gold team context whose window shows coins, with 100 entry coins. */
    static GameTeamMatchContext goldContext() {
        // Gold mode with 100 entry coins; the coins_game_show_flag_ui extend value makes the
        // window show coins.
        GameTeamMatchContext gold = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME);
        gold.setGoldMode(true);
        gold.setGoldEntryCoins(100);
        gold.addExtendValue("coins_game_show_flag_ui", true);
        return gold;
    }

    /**
     * The host opens a gold team game whose window shows coins and plays a round; the room's game
     * server reports it won and the server settles it in coins; the user goes back to the team.
     */
    private void winAGoldRoundAndGoBackToTheTeam() {
        // Opens the gold team window and matches at once, then waits for the game to run.
        open(goldContext()).onMatchClicked();
        await(() -> player() != null && player().isPlaying());
        // The playing context must be marked as a gold game through its isGoldGame extend value.
        assertEquals(true, center.getCurPlayingGameContext().getExtendValue("isGoldGame", false));
        // Ending the team's game with true reports a win, which the server settles in coins before
        // play-again returns to the team.
        server.endGame(((TeamGamePlayContext) center.getCurPlayingGameContext()).getTeamId(), true);
        player().handleState(TeamGamePlayer.STATE_PLAY_AGAIN);
    }

    /** The team window's view showing text, once it shows. */
    private android.view.View teamShows(String text) {
        // Waits until the team window's view contains a view with exactly this text, then returns
        // it.
        await(() -> handler().getWindowController() != null && handler().getWindowController().teamMatchView != null
                && find(handler().getWindowController().teamMatchView, text) != null);
        return find(handler().getWindowController().teamMatchView, text);
    }

    @Test
    public void aGoldRoundPlaysGoldAndItsCoinsShowBackInTheTeam() {
        winAGoldRoundAndGoBackToTheTeam();
        // The window shows the round's coins and the entry coins.
        String shown = com.yy.base.utils.ResourceUtils.getString(com.yy.game.R.string.tips_my_coins) + " 1100 +100";
        assertEquals(android.view.View.VISIBLE, teamShows(shown).getVisibility());
        // The entry cost shows as -100.
        assertEquals(android.view.View.VISIBLE, find(handler().getWindowController().teamMatchView, "-100").getVisibility());
    }

    @Test
    public void aGoldWinPastTheWinLimitIsCutToItAndShownAsUpToTheLimit() {
        // The win is capped at 50: the balance shows 1050 with +50 and the up-to-limit text, and
        // the server's balance is 1050 too.
        starter.getCoins().winLimit = 50L;
        winAGoldRoundAndGoBackToTheTeam();
        String shown = com.yy.base.utils.ResourceUtils.getString(com.yy.game.R.string.tips_up_to_limit) + " 1050 +50";
        assertEquals(android.view.View.VISIBLE, teamShows(shown).getVisibility());
        assertEquals(1050L, starter.getCoins().balance(AccountUtil.getUid()));
    }

    @Test
    public void aMatesCancelIsToldWithTheirNick() {
        java.util.Map<String, Object> mate = new java.util.HashMap<>();
        mate.put("uid", 777L);
        mate.put("nick", "Friend");
        // A profile for 777 with the nick Friend, so the cancel toast can name the mate.
        starter.getGameData().profiles.put(777L, mate);
        // The match is held long enough for the mate to cancel it while the team is in state 1.
        server.matchWaitMs = 60_000;
        TeamMatchWindowController window = open(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        TeamGameHandlers.Team team = server.team(window.teamId);
        team.members.add(new ikxd.pkgame.UserInfo.Builder().uid(777L).nick("Friend").avatar("")
                .sex(0L).seat_number(2).b_captain(false).build());
        window.onMatchClicked();
        await(() -> team.state == 1);
        // Cancelled by 777 on the server; the client is told and shows the toast "Friend cancelled
        // the match".
        server.cancelMatch(team, 777L);
        await(() -> "Friend cancelled the match".equals(String.valueOf(com.yy.appbase.ui.toast.TopToastUtils.getLastText())));
        assertEquals("Friend cancelled the match", String.valueOf(com.yy.appbase.ui.toast.TopToastUtils.getLastText()));
    }
}

/*
 * Exercises the game center service as the launcher activity's start builds it. Tests cover how
 * the controller manager picks and caches controllers per mode and per play context, the join,
 * play and leave cycle of a PK game with its lifecycle callbacks and side effects, matching and
 * cancelling a match, and invite reject and timeout notifications reaching the game controller's
 * GameExtHandler. A recording GameExtHandler and a GameLifeWrapper observe what the center hands
 * on. Polling pumps the main looper, since the center posts work there.
 */
package com.yy.game.gamemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;

import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.gamemodule.cloudgame.CloudGameController;
import com.yy.game.gamemodule.componentgame.ComponentGameController;
import com.yy.game.gamemodule.gameext.GameExtHandler;
import com.yy.game.gamemodule.gameplayer.GamePlayerController;
import com.yy.game.gamemodule.pkgame.PkGameModule;
import com.yy.game.gamemodule.simplegame.indie.IndieGameController;
import com.yy.game.gamemodule.simplegame.samescreen.SameScreenModule;
import com.yy.game.gamemodule.simplegame.single.SingleGameController;
import com.yy.game.gamemodule.teamgame.TeamGameModule;
import com.yy.game.gamemodule.webgame.WebGameController;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.GameProDef;
import com.yy.hiyo.game.base.IMPKAcceptResBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game center as the start creates it: modes, a game's join/play/exit, invite events. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

    private LauncherActivity activity;
    private Environment env;
    /**
     * The concrete service, so tests can reach its controller manager and game controller.
     */
    private GameCenterService center;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        env = activity.getStarter().getEnvironment();
        center = (GameCenterService) activity.getStarter().getServiceManager().getService(IGameCenterService.class);
    }

    /**
     * A bare GameInfo with only a gid and a mode, for calls that never load a package.
     */
    private static GameInfo game(String gid, int mode) {
        GameInfo info = new GameInfo(gid);
        info.setGameMode(mode);
        return info;
    }

    /** A listed JS game whose package is in its game dir, so the engine can load it. */
    private GameInfo installed(String gid, int mode) {
        // The game is listed under the start first, then its game dir gets a main.js for the
        // engine to load.
        GameInfo info = com.yy.game.module.jscallappmodule.GameCallsTest.listed(activity.getStarter(), gid, mode, "jsGame", true);
        File pkg = new File(GameDownloadUtils.getGameDir(info));
        try {
            pkg.mkdirs();
            Files.write(new File(pkg, "main.js").toPath(), "game".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write turns into an assertion error, so the test fails at setup.
            throw new AssertionError(e);
        }
        return info;
    }

    /**
     * Advances the looper's clock 100 ms per round, so delayed posts run too. It gives up after 8
     * seconds and then asserts the condition rather than throwing a custom message.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void eachModeHasItsModuleControllerAndEachContextItsPlayController() {
        GameControllerManager manager = center.getControllerManager();
        // Index i holds the controller class for mode i. Indexes 0 and 10 are null and skipped,
        // and modes 1, 5 and 7 all expect PkGameModule.
        Class<?>[] expected = {null, PkGameModule.class, SameScreenModule.class, SingleGameController.class,
                TeamGameModule.class, PkGameModule.class, IndieGameController.class, PkGameModule.class,
                ComponentGameController.class, WebGameController.class, null, CloudGameController.class};
        for (int mode = 1; mode < expected.length; mode++) {
            if (expected[mode] != null) {
                assertSame("mode " + mode, expected[mode], manager.getModuleController(mode, env).getClass());
                // Each module controller also reports the mode it was made for.
                assertEquals(mode, manager.getModuleController(mode, env).getGameMode());
            }
        }
        // One controller per mode, kept; the PK modes each get their own.
        assertSame(manager.getModuleController(8, env), manager.getModuleController(8, env));
        assertNotSame(manager.getModuleController(1, env), manager.getModuleController(5, env));
        // Mode 10 has no controller: a debug build says so loudly.
        try {
            assertNull(manager.getModuleController(10, env));
            assertFalse(RuntimeContext.sIsDebuggable);
        } catch (RuntimeException e) {
            assertTrue(RuntimeContext.sIsDebuggable);
        }

        // Two contexts with different games in the same mode: play controllers are cached per
        // context, so a gets the same controller twice and b gets another.
        GamePlayContext a = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        a.setGameInfo(game("a", 8));
        GamePlayContext b = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        b.setGameInfo(game("b", 8));
        assertTrue(manager.getPlayController(a, env) instanceof GamePlayerController);
        assertSame(manager.getPlayController(a, env), manager.getPlayController(a, env));
        assertNotSame(manager.getPlayController(a, env), manager.getPlayController(b, env));
    }

    /** Records what the GameController hands on to its GameExtHandler. */
    static class RecordingExtHandler extends GameExtHandler {
        /**
         * Event strings in call order; each override calls the base handler first, so its
         * behaviour is kept.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onGameInviteRejected(GameInfo gameInfo) {
            super.onGameInviteRejected(gameInfo);
            events.add("rejected:" + gameInfo.getGid());
        }

        @Override
        public void onGameInviteTimeout(GameInfo gameInfo) {
            super.onGameInviteTimeout(gameInfo);
            events.add("timeout:" + gameInfo.getGid());
        }

        @Override
        public void onGameExited(GameInfo gameInfo, int exitCode) {
            super.onGameExited(gameInfo, exitCode);
            events.add("exited:" + gameInfo.getGid() + ":" + exitCode);
        }
    }

    /**
     * Installs a recording ext handler and lifecycle wrapper, sets the audio mode and the new-user
     * flags, joins a mode-1 game, checks the play side effects, then leaves and checks the exit
     * side effects.
     */
    @Test
    public void joinedGamePlaysInItsWindowAndLeavesWithTheLifecycleSideEffects() {
        RecordingExtHandler ext = new RecordingExtHandler();
        // Replaces the controller's handler so the invite and exit events it forwards are
        // recorded.
        center.getGameController().gameExtHandler = ext;
        final List<String> steps = new ArrayList<>();
        center.registerGameLifecycle(new GameLifeWrapper() {
            @Override
            public void onPreloadGame(GamePlayContext context) {
                steps.add("preload");
            }

            @Override
            public void onLoadGameFinish(GamePlayContext context, int resultCode, DefaultWindow window) {
                steps.add("load:" + resultCode);
            }

            @Override
            public void onPlayGameStart(GamePlayContext context) {
                steps.add("start");
            }

            @Override
            public void onGameExited(GamePlayContext context, int exitCode) {
                steps.add("exited:" + exitCode);
            }
        });
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // In-communication is set before joining so the load can save it. The new-user start time
        // is now and the count 3, so the game start can raise it to 4.
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        SettingFlags.setLongValue("appsflyer_new_user_start_time", System.currentTimeMillis());
        SettingFlags.setIntValue("new_user_start_game_counts", 3);
        GameInfoModule records = (GameInfoModule) KvoModuleManager.getModule(GameInfoModule.class);

        GameInfo info = installed("pk_life", 1);
        GamePlayContext context = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        // joinGame returns 0 when the join is accepted.
        assertEquals(0, center.joinGame(info, context));
        // Also stops on an exit, so a failed load ends the wait early and the checks below show
        // why.
        waitFor(() -> steps.contains("start") || steps.toString().contains("exited"));

        assertTrue(env.getWindowManager().getCurrentWindow() instanceof GameWindow);
        assertTrue(center.isPlaying());
        assertSame(info, center.getCurPlayingGame());
        assertEquals(Arrays.asList("preload", "load:0", "start"), steps);
        // Preload started the play record, the clean load counted the play, load saved the audio
        // mode, play start counted the new user's game and the PK game for the stats.
        assertEquals("pk_life", records.getPlayingInfo().getGameId());
        waitFor(() -> records.getPlayTimes("pk_life") == 1);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, center.getGameController().pendingAudioMode);
        waitFor(() -> SettingFlags.getIntValue("new_user_start_game_counts") == 4);
        waitFor(() -> FileStorageUtils.getInstance().getStrFromFile(true, "file_pk_game_count").contains("pk_life"));
        // The mode's player cannot start a second game while this one runs.
        GamePlayContext second = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        // A nonzero result means the second join was refused.
        assertTrue(center.joinGame(installed("pk_second", 1), second) != 0);

        // Switching to normal before leaving lets the last wait show that exit put back the mode
        // saved at load.
        audio.setMode(AudioManager.MODE_NORMAL);
        List<Boolean> left = new ArrayList<>();
        // The leave result comes through the callback, which must be called exactly once with
        // true.
        center.leaveCurrentGame(left::add);
        // Leaving reports exit code 1004, both to the lifecycle wrapper and to the ext handler.
        waitFor(() -> steps.contains("exited:1004"));

        assertEquals(Arrays.asList(true), left);
        assertFalse(env.getWindowManager().getCurrentWindow() instanceof GameWindow);
        assertFalse(center.isPlaying());
        assertNull(center.getCurPlayingGame());
        assertNull(records.getPlayingInfo());
        assertEquals("exited:1004", steps.get(steps.size() - 1));
        assertEquals(Arrays.asList("exited:pk_life:1004"), ext.events);
        // The exit also removed every play controller the manager held.
        assertTrue(center.getControllerManager().getAllPlayControllers().isEmpty());
        // Exit restored the audio mode saved at load.
        waitFor(() -> audio.getMode() == AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Matches a mode without a module, then a mode-1 game whose match is cancelled by
     * leaveCurrentGame. The callback records the order of start, result and cancel.
     */
    @Test
    public void aMatchGoesToItsModeAndIsCancelledByLeaving() {
        final List<String> seen = new ArrayList<>();
        IMatchGameLifecycle callback = new IMatchGameLifecycle() {
            @Override
            public void onMatchStart(GameInfo gameInfo, GameMatchContext context) {
                seen.add("start:" + gameInfo.getGid());
            }

            @Override
            public void onMatchSuccess(GameInfo gameInfo, GameMatchContext context, int resultCode) {
                seen.add("result:" + gameInfo.getGid() + ":" + resultCode);
            }

            @Override
            public void onMatchCancel(GameInfo gameInfo, GameMatchContext context) {
                seen.add("cancel:" + gameInfo.getGid());
            }
        };
        // A mode without a module answers the caller at once.
        center.matchGame(game("nomode", 10), new GameMatchContext(GameContextDef.JoinFrom.FROM_HOME), callback);
        // Only a result with code 1 is reported, with no start, before matchGame returns.
        assertEquals(Arrays.asList("result:nomode:1"), seen);

        seen.clear();
        // Mode 1 reports the start and leaves the center matching until leaveCurrentGame cancels
        // it synchronously.
        center.matchGame(game("pk_match", 1), new GameMatchContext(GameContextDef.JoinFrom.FROM_HOME), callback);
        assertTrue(center.isMatching());
        List<Boolean> left = new ArrayList<>();
        center.leaveCurrentGame(left::add);
        assertFalse(center.isMatching());
        assertEquals(Arrays.asList("start:pk_match", "cancel:pk_match"), seen);
        // The leave callback reports true even though only a match was running.
        assertEquals(Arrays.asList(true), left);
    }

    @Test
    public void rejectedAndTimedOutInvitesReachTheGameExtHandler() {
        RecordingExtHandler ext = new RecordingExtHandler();
        center.getGameController().gameExtHandler = ext;
        // Registers pk_reject in the game data and reloads the list, so the info service knows the
        // gid before the reject arrives.
        gameserver.GameDataHandlers.get().putGame("pk_reject", "Reject", 1);
        IGameInfoService infoService = activity.getStarter().getServiceManager().getService(IGameInfoService.class);
        ((com.yy.game.data.GameInfoService) infoService).loadGameList();
        waitFor(() -> infoService.getGameInfoByGid("pk_reject") != null);

        // A reject of an unknown game is dropped; a known one reaches the handler.
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_REJECT_INVITE,
                IMPKAcceptResBean.newBuilder().gameId("unknown").build()));
        assertTrue(ext.events.isEmpty());
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_REJECT_INVITE,
                IMPKAcceptResBean.newBuilder().gameId("pk_reject").accept(false).build()));
        assertEquals(Arrays.asList("rejected:pk_reject"), ext.events);

        // The start hooked the invite-timeout listener once: a sent invite left unanswered past
        // its time reaches the handler once.
        assertTrue(center.registerInviteListener());
        IGameInviteService invites = activity.getStarter().getServiceManager().getService(IGameInviteService.class);
        // The invite has state STATE_SEND_INVITE and a time 60 seconds in the past, so it is
        // already overdue; the other arguments are passed as they stand.
        invites.addGameInvite(game("pk_timeout", 1), 1001L, 2002L, "pk-1", GameProDef.STATE_SEND_INVITE,
                System.currentTimeMillis() - 60_000L, 0, false);
        // Advancing the looper two seconds lets the timeout check run; its event is appended after
        // the earlier reject.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("rejected:pk_reject", "timeout:pk_timeout"), ext.events);
    }
}

/*
 * Robolectric tests that start the program, list web games (mode 9) and cloud games (mode 11) and
 * join them through GameCenterService. Each test then drives the running game through the
 * GameLauncher that the script hook captures in game. The tests call into the app as the game
 * would, then check the messages the app sends back, the window and background it shows, and the
 * lifecycle callbacks recorded in steps. start() must install the hook and the lifecycle listener
 * before any join, and stop() removes the hook. Every wait goes through await(), which runs the
 * main looper so the app's posted work can finish.
 */
package com.yy.game.gamemodule.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.game.DR;
import com.yy.game.GameResources;
import com.yy.game.R;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.gamemodule.cloudgame.CloudGameLoadingPage;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.base.utils.ResourceUtils;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
import com.yy.webgame.runtime.GameLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Web games (mode 9) and cloud games (mode 11) from the start: played from their url. */
@RunWith(RobolectricTestRunner.class)
public class WebGameJobsTest {

    private GameModuleStarter starter;
    private GameCenterService center;
    /**
     * Set by the script hook installed in start() and read in the polling loop of await().
     * volatile makes a write from whichever thread runs the hook visible to that loop. A test sets
     * it back to null before a second play so play() waits for the new launcher.
     */
    private volatile GameLauncher game;
    /**
     * Lifecycle callbacks in the order they arrive, as "finish:<result>" or "exited:<code>". Tests
     * compare the whole list as a string, for example "[finish:1, exited:1]".
     */
    private final List<String> steps = new ArrayList<>();

    @Before
    public void start() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        starter = activity.getStarter();
        center = starter.getGameCenter();
        // The hook runs whenever a game script gets an event and keeps the latest launcher, so
        // game always points at the most recent game.
        GameLauncher.setGameScript((launcher, event) -> game = launcher);
        // Registered once per test, before any join, so both the finish and the exit of every game
        // in the test reach steps.
        center.registerGameLifecycle(new GameLifeWrapper() {
            @Override
            public void onPlayGameFinish(GamePlayContext context, int result) {
                steps.add("finish:" + result);
            }

            @Override
            public void onGameExited(GamePlayContext context, int exitCode) {
                steps.add("exited:" + exitCode);
            }
        });
    }

    @After
    public void stop() {
        GameLauncher.setGameScript(null);
    }

    /**
     * Polls every 20 ms for up to 8 seconds and idles the main looper on each pass so tasks posted
     * by the app run. A timeout does not throw inside the loop: the final assertTrue fails the
     * test. An interrupt becomes an AssertionError.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A listed web game (the list's other fields as JSON name, value pairs) whose page is on the web-game host (none when page is null). */
    private GameInfo webGame(String gid, int mode, String page, Object... fields) throws Exception {
        // With a null page no index.html is written, so the game's modulerUrl has nothing behind
        // it; the load-failure test relies on this.
        if (page != null) {
            File file = new File(starter.getEnvironment().getActivity().getCacheDir(), "webgames/" + gid + "/index.html");
            // Passes if the folder already exists or mkdirs creates it, and fails the test if
            // neither holds.
            assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
            Files.write(file.toPath(), page.getBytes());
        }
        // The default name, webGame flag and modulerUrl come first and the caller's pairs are
        // appended after them; the cloud test uses this to pass webGame false.
        List<Object> all = new ArrayList<>(java.util.Arrays.asList("gname", "Web " + gid, "webGame", true,
                "modulerUrl", starter.getHttpBackEnd().getBaseUrl() + "/webgame/" + gid + "/index.html"));
        all.addAll(java.util.Arrays.asList(fields));
        return com.yy.game.module.jscallappmodule.GameCallsTest.listed(starter, gid, mode, all.toArray());
    }

    private GameWindow play(GameInfo info) {
        GamePlayContext context = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        // joinGame must accept the join with 0 before any waiting starts.
        assertEquals(0, center.joinGame(info, context));
        // All three must hold: a launcher was captured, that launcher reports the game started,
        // and the center is playing.
        await(() -> game != null && game.isGameStarted() && center.isPlaying());
        // The current window is cast without a check, so a window of another type on top fails
        // with ClassCastException.
        return (GameWindow) starter.getEnvironment().getWindowManager().getCurrentWindow();
    }

    /**
     * Pairs alternate key and value, and insertion order is kept. A later duplicate key replaces
     * the earlier value. An odd count makes kv[i + 1] throw.
     */
    private static Map<String, Object> msg(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Keeps only "message" events with the given name, in the order the launcher recorded them.
     * Reads game, so a game must already be running.
     */
    private List<GameLauncher.Event> sent(String name) {
        List<GameLauncher.Event> all = new ArrayList<>();
        for (GameLauncher.Event e : game.getEvents()) {
            if ("message".equals(e.kind) && name.equals(e.name)) {
                all.add(e);
            }
        }
        return all;
    }

    @Test
    public void webGamePlaysFromItsUrlOverTheArBackgroundGetsProfilesAndReportsItsResult() throws Exception {
        // arGame true is what leads to the GameBackgroundWindow and the AR background checked
        // below.
        GameInfo info = webGame("w1", 9, "<html>game</html>", "arGame", true);
        GameWindow window = play(info);
        assertTrue(window instanceof GameBackgroundWindow);
        assertEquals(info.getModulerUrl(), ((Map<?, ?>) game.getGameConfig()).get("gamePath"));
        // The background is the absolute path of the local DR.ar_bg file, which may appear only
        // after a load, so the test waits for it.
        await(() -> DyResLoader.getLocalFile(DR.ar_bg).getAbsolutePath().equals(window.getBackgroundView().getImageUrl()));
        assertTrue(window.isGameStarted());

        // The game asks for a profile by uid: only a Long uid is answered, with that user's profile.
        long me = AccountUtil.getUid();
        // The same uid is sent as an int under tag 4 and as a long under tag 5. Only tag 5 is
        // answered, and the size check at the end shows that tag 4 never got a reply.
        game.gameCallApp("hg.getUserInfoFromApp", msg("uid", (int) me), 4);
        game.gameCallApp("hg.getUserInfoFromApp", msg("uid", me), 5);
        await(() -> !sent("hg.getUserInfoFromApp.callback").isEmpty());
        GameLauncher.Event reply = sent("hg.getUserInfoFromApp.callback").get(0);
        assertEquals(5, reply.tag);
        assertEquals(0, ((Map<?, ?>) reply.data).get("errCode"));
        String nick = KvoModuleManager.getModule(UserInfoModule.class).getCacheUserInfo(me).nick;
        // users is checked as text for a "nick" entry equal to the cached profile's nick.
        assertTrue(String.valueOf(((Map<?, ?>) reply.data).get("users")).contains("\"nick\":\"" + nick + "\""));
        assertEquals(1, sent("hg.getUserInfoFromApp.callback").size());

        // The result ends the game: kept in the play context, finished, exited.
        GamePlayContext context = center.getCurPlayingGameContext();
        game.gameCallApp("hg.pkResult", msg("data", "{\"score\":7}"), 6);
        await(() -> !center.isPlaying());
        assertEquals("{\"score\":7}", context.getGameResult());
        // finish comes before exited, and both carry 1.
        assertEquals("[finish:1, exited:1]", steps.toString());
        assertFalse(starter.getEnvironment().getWindowManager().hasWindow(window));
    }

    @Test
    public void twoProfileRequestsAreEachAnsweredUnderTheirOwnTag() throws Exception {
        // Two requests for the same uid under tags 4 and 5; the test checks the tags only and not
        // the order of the replies.
        play(webGame("w5", 9, "<html/>"));
        long me = AccountUtil.getUid();
        game.gameCallApp("hg.getUserInfoFromApp", msg("uid", me), 4);
        game.gameCallApp("hg.getUserInfoFromApp", msg("uid", me), 5);
        await(() -> sent("hg.getUserInfoFromApp.callback").size() == 2);
        List<Integer> tags = new ArrayList<>();
        for (GameLauncher.Event e : sent("hg.getUserInfoFromApp.callback")) {
            tags.add(e.tag);
        }
        // Sorted because the two replies may arrive in either order.
        java.util.Collections.sort(tags);
        assertEquals(java.util.Arrays.asList(4, 5), tags);
    }

    @Test
    public void menuExitAndTheGamesExitCallAskForConfirmationOrExitAtOnce() throws Exception {
        // A plain web game shows the background of its game-list entry.
        GameWindow window = play(webGame("w2", 9, "<html/>", "iconUrl", "http://127.0.0.1/w2.png"));
        // Without arGame, the entry's iconUrl is what the background shows.
        assertEquals("http://127.0.0.1/w2.png", window.getBackgroundView().getImageUrl());

        // Menu, exit: the game is told 1001, a confirm asks; no keeps playing.
        View menu = findMenu(window);
        menu.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the menu dialog is the exit entry; clicking it opens a second dialog, the
        // confirm.
        shadowOf(list).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ResourceUtils.getString(R.string.samescreen_game_exit_confirm), shadowOf(confirm).getMessage().toString());
        // The 1001 event reaches the game asynchronously, so the test waits for exactly one
        // playerEvent message.
        await(() -> sent("hg.playerEvent").size() == 1);
        // The event value is compared as the Long 1001L, so an Integer 1001 in the map would fail
        // the check.
        assertEquals(1001L, ((Map<?, ?>) sent("hg.playerEvent").get(0).data).get("event"));
        // Declining the confirm leaves the game running.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.isPlaying());

        // The game's exit call with confirm asks too; yes exits with 1002.
        game.gameCallApp("hg.exitMiniProgram", msg("data", "{\"confirm\":true}"), 7);
        // Waits until a dialog other than the menu's confirm is the latest one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !center.isPlaying());
        assertEquals("exited:1002", steps.get(steps.size() - 1));

        // Without confirm the game exits at once; a missing or non-Boolean confirm is ignored.
        game = null;
        play(webGame("w3", 9, "<html/>"));
        // Remembered so the final check can show that no dialog was opened after this point.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        game.gameCallApp("hg.exitMiniProgram", msg("data", "{}"), 8);
        // An empty object and a String confirm are both ignored: after idling, the game is still
        // playing.
        game.gameCallApp("hg.exitMiniProgram", msg("data", "{\"confirm\":\"yes\"}"), 9);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.isPlaying());
        // confirm false exits at once, with no dialog, as the check against before shows.
        game.gameCallApp("hg.exitMiniProgram", msg("data", "{\"confirm\":false}"), 10);
        await(() -> !center.isPlaying());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
    }

    /**
     * Expects exactly one view in the ext layer whose content description is "web_game_menu".
     */
    private static View findMenu(GameWindow window) {
        ArrayList<View> found = new ArrayList<>();
        window.getExtLayer().findViewsWithText(found, "web_game_menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void aWebGameWhosePageDoesNotLoadEndsAsALoadFailure() throws Exception {
        GamePlayContext context = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        // The join is still accepted with 0; the failure shows up later as exited:16.
        assertEquals(0, center.joinGame(webGame("w4", 9, null), context));
        await(() -> steps.contains("exited:16"));
        assertFalse(center.isPlaying());
        // A launcher was still created, since game is read here, but its events never included
        // startGame.
        assertFalse(game.getEvents().toString().contains("startGame"));
        assertFalse(starter.getEnvironment().getWindowManager().getCurrentWindow() instanceof GameWindow);
    }

    @Test
    public void cloudGameStreamsFromItsUrlWithTheVideoLoadingPageOverTheCloudBackground() throws Exception {
        // Mode 11 with webGame false; the loading page and the background come from the cloud-game
        // path.
        GameInfo info = webGame("c1", 11, "<html>stream</html>", "webGame", false);
        GameWindow window = play(info);
        assertTrue(window.getLoadingPage() instanceof CloudGameLoadingPage);
        assertEquals(info.getModulerUrl(), ((Map<?, ?>) game.getGameConfig()).get("gamePath"));
        await(() -> DyResLoader.getLocalFile(GameResources.cloudBgPng).getAbsolutePath().equals(window.getBackgroundView().getImageUrl()));
        // Cloud games are ended here explicitly, and the test waits until the center stops
        // playing.
        center.leaveCurrentGame(null);
        await(() -> !center.isPlaying());
    }
}

/*
 * Robolectric tests that drive the simple-game module end to end through the starter of a launched
 * LauncherActivity: same-screen games (mode 2), the single-game list and result pages (mode 3),
 * indie games (mode 6 or 3) and the MPL rank result page. Each test installs a game by registering
 * it in the game data, reloading the game list and writing a main.js into its directory. It then
 * opens pages through the game center, a notification or a dispatched message, or acts as the
 * running game through its launcher's gameCallApp. Outcomes are checked in the window manager, the
 * game center and the collections that the SimpleGameHandlers server records into. Every wait
 * polls through SimpleGamesStartTest.await, and timed behaviour is tested by advancing the main
 * looper's clock with idleFor.
 */
package com.yy.game.gamemodule.simplegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.appbase.account.AccountUtil;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.WindowMgr;
import com.yy.game.cocos2d.GameEngineHost;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.gamemodule.activity.mpl.OnMplRankGameResultShowEvent;
import com.yy.game.gamemodule.base.BaseGamePlayer;
import com.yy.game.gamemodule.base.WindowGamePlayer;
import com.yy.game.gamemodule.base.gameview.BaseGameView;
import com.yy.game.gamemodule.simplegame.single.gameresult.ui.SingleGameResultWindow;
import com.yy.game.gamemodule.simplegame.single.list.SingleGameListAdapter;
import com.yy.game.gamemodule.simplegame.single.list.SingleGameListWindow;
import com.yy.game.gamemodule.simplegame.single.list.widget.SingleGameFloatingView;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.msg.GameMessageController;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameSelectContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import gameserver.SimpleGameHandlers;

/** Simple-game jobs from the start: same screen, single list, result, bubble, MPL result page. */
@RunWith(RobolectricTestRunner.class)
public class SimpleGamePlayTest {

    /**
     * The result JSON a game posts. Its one score, 42, is the number the tests look for in
     * windows, in shares and in the server's best scores.
     */
    private static final String RESULT = "{\"result\":{\"jifen\":[\"42\"]}}";
    /**
     * The four fields are set again before every test from a freshly built activity, so no test
     * sees another test's starter, windows or server records.
     */
    private GameModuleStarter starter;
    private GameCenterService center;
    private WindowMgr windows;
    /**
     * Server handlers whose public collections (sameScreenReports, bestScores, roomScores,
     * singleRooms, joinedRooms) are seeded by tests and read back to check what the app sent.
     */
    private SimpleGameHandlers server;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume before its starter is read,
        // so the module is fully started when a test begins.
        starter = Robolectric.buildActivity(LauncherActivity.class).setup().get().getStarter();
        center = starter.getGameCenter();
        windows = starter.getEnvironment().getWindowManager();
        server = starter.getSimpleGames();
    }

    /**
     * Makes a game playable: it must be in the game data, known to the info service, and have a
     * directory holding a main.js file.
     */
    private void installGame(String gid, int mode) throws Exception {
        starter.getGameData().putGame(gid, "Game " + gid, mode);
        IGameInfoService info = starter.getServiceManager().getService(IGameInfoService.class);
        ((com.yy.game.data.GameInfoService) info).loadGameList();
        // The game is looked up by gid next, so this waits until the reload has made it known;
        // otherwise getGameDir would get null.
        SimpleGamesStartTest.await(() -> info.getGameInfoByGid(gid) != null);
        File dir = new File(GameDownloadUtils.getGameDir(info.getGameInfoByGid(gid)));
        // The directory may already exist from an earlier install; the assert only fails if it
        // neither exists nor can be made.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "main.js").toPath(), "game".getBytes());
    }

    /**
     * Always asks for game ss1 in mode 2. With the select mode "selectOpenGame" the select page is
     * skipped: the wait only ends once the exit window is current and the center reports a game
     * playing.
     */
    private SimpleGameExitWindow openSameScreen(String mode) {
        GameSelectContext select = new GameSelectContext(GameContextDef.JoinFrom.FROM_HOME);
        select.setGameId("ss1");
        select.setGameSelectMode(mode);
        center.toSelectPage(select, 2);
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SimpleGameExitWindow && center.isPlaying());
        return (SimpleGameExitWindow) windows.getCurrentWindow();
    }

    /** Opens the same-screen game to start at once; returns its launcher once the game runs. */
    private com.yy.webgame.runtime.GameLauncher startSameScreenGame() {
        // The module controller for mode 2 gives the player whose game view holds the launcher.
        // The launcher exists only after the view does, which is why launcherOf is null-checked
        // before isGameStarted inside the wait.
        openSameScreen("selectOpenGame");
        WindowGamePlayer player = (WindowGamePlayer) center.getControllerManager()
                .getModuleController(2, starter.getEnvironment()).resolvePlayer();
        SimpleGamesStartTest.await(() -> launcherOf(player.getGameView()) != null && launcherOf(player.getGameView()).isGameStarted());
        return launcherOf(player.getGameView());
    }

    /**
     * Depth-first concatenation of every TextView's text, each followed by "|". A view that is
     * neither a TextView nor a group adds nothing. For example, a bubble holding one TextView "You
     * beat 1 friend!" yields "You beat 1 friend!|", which is why one test compares against that
     * exact string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the given string exactly,
     * or null. contentEquals compares any CharSequence, so styled text still matches. Callers
     * click the result directly, so a missing label fails the test with a NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sameScreenGameIsSelectedPlayedExitedAndReported() throws Exception {
        // Mode 2 makes ss1 a same-screen game.
        installGame("ss1", 2);
        // The select page opens; its start plays the game in the exit window.
        GameSelectContext select = new GameSelectContext(GameContextDef.JoinFrom.FROM_HOME);
        select.setGameId("ss1");
        // No select mode is set here, so unlike openSameScreen the select page itself is shown
        // first.
        center.toSelectPage(select, 2);
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() != null);
        AbstractWindow page = windows.getCurrentWindow();
        assertEquals("SameScreenSelect", page.getName());
        find(page, "START").performClick();
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SimpleGameExitWindow);
        SimpleGameExitWindow window = (SimpleGameExitWindow) windows.getCurrentWindow();
        assertTrue(center.isPlaying());
        // Starting from the select page replaces it: it is gone from the window stack, not just
        // covered.
        assertFalse(windows.hasWindow(page));
        // Exit asks for confirmation; yes closes the game without a game-over report.
        window.getExtLayer().getChildAt(0).performClick();
        SimpleGamesStartTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This first exit came before any result, so sameScreenReports stays empty here. The
        // singleton checked below therefore comes only from the second play.
        SimpleGamesStartTest.await(() -> !windows.hasWindow(window));
        assertFalse(center.isPlaying());
        // Opened to start at once, the game plays until it posts its result: the game over is reported.
        gameCalls(startSameScreenGame(), com.yy.appbase.service.cocosproxy.CocosProxyType.postGameResult, RESULT);
        // Reporting is asynchronous to the game call, so the test waits for the first report
        // before asserting that there is exactly one.
        SimpleGamesStartTest.await(() -> !server.sameScreenReports.isEmpty());
        assertEquals(Collections.singletonList("ss1"), server.sameScreenReports);
        assertFalse(center.isPlaying());
    }

    @Test
    public void incentiveBubbleShowsInTheGameWindowForFiveSeconds() throws Exception {
        installGame("ss1", 2);
        // Another user (uid 9) already holds 100 for ss1. The posted 42 is below that, so the
        // current user can only rank second.
        server.bestScores.computeIfAbsent("ss1", k -> new ConcurrentHashMap<>()).put(9L, 100);
        openSameScreen("selectOpenGame");
        // The game's result goes to the server: one better score there, so the user is now #2.
        NotificationCenter.getGlobalInstance().notify(new Notification(GameNotificationDef.SINGLE_GAME_SHOW_TOAST_VIEW, RESULT));
        SimpleGamesStartTest.await(() -> find(windows.getRootView(), SingleGameFloatingView.class) != null);
        View bubble = find(windows.getRootView(), SingleGameFloatingView.class);
        assertTrue(texts(bubble).contains("#2"));
        // 4000 ms in, the bubble is still there; at 5100 ms it is gone. Its lifetime is thereby
        // pinned between 4 and 5.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(find(windows.getRootView(), SingleGameFloatingView.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(find(windows.getRootView(), SingleGameFloatingView.class) == null);
    }

    /**
     * Like the text search, but it returns the first view of the given class, depth-first, or
     * null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void singleGameListOpensWithTheListLoadedOverHttp() {
        // Two games on the server in modes 3 and 1. Only the mode-3 one may reach the list and its
        // cache.
        server.putSingleGame("s1", "Solo One", 3);
        server.putSingleGame("p1", "Pk One", 1);
        GameSelectContext select = new GameSelectContext(GameContextDef.JoinFrom.FROM_HOME);
        select.setGameId("s1");
        center.toSelectPage(select, 3);
        // Waits for both the list window (adapter non-null) and the loaded data (a current game).
        // The window can show before the HTTP answer arrives.
        SimpleGamesStartTest.await(() -> listAdapter() != null && listAdapter().getCurrentGameInfo() != null);
        // The list comes over HTTP (only the mode-3 games), is cached and shows the selected game.
        assertEquals("Solo One", listAdapter().getCurrentGameInfo().gameName);
        // The cache is the stored string file named "singlegamelist"; checking it shows the loaded
        // list was written to storage as well as shown.
        String cached = com.yy.base.utils.filestorage.FileStorageUtils.getInstance().getStrFromFile(true, "singlegamelist");
        assertTrue(cached.contains("Solo One"));
        assertFalse(cached.contains("Pk One"));
    }

    /**
     * Null whenever the list window is not current, which tests use to wait for it to open or
     * close.
     */
    private SingleGameListAdapter listAdapter() {
        AbstractWindow window = windows.getCurrentWindow();
        if (!(window instanceof SingleGameListWindow)) {
            return null;
        }
        // Breadth-first search: the list grows while it is walked, each group's children are
        // appended, and the first ViewPager found supplies the adapter.
        java.util.ArrayList<View> pagers = new java.util.ArrayList<>();
        pagers.add(window);
        for (int i = 0; i < pagers.size(); i++) {
            View v = pagers.get(i);
            if (v instanceof androidx.viewpager.widget.ViewPager) {
                return (SingleGameListAdapter) ((androidx.viewpager.widget.ViewPager) v).getAdapter();
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    pagers.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return null;
    }

    /** Game s1's result (42) goes to the result window, which shows it. */
    private void showResultOfS1() {
        // Sends the result message on the dispatcher synchronously. The bundle keys
        // "single_game_result" and "single_game_id" are the ones its handler reads for the JSON
        // and the game.
        Message msg = Message.obtain();
        msg.what = GameMessageController.MSG_SINGLE_GAME_RESULT;
        Bundle bundle = new Bundle();
        bundle.putString("single_game_result", RESULT);
        bundle.putString("single_game_id", "s1");
        msg.setData(bundle);
        MsgDispatcher.getInstance().sendMessageSync(msg);
        // The window can be current before it shows the score, so the wait needs both conditions.
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SingleGameResultWindow
                && texts(windows.getCurrentWindow()).contains("42"));
    }

    @Test
    public void singleGameResultShowsTheServersResultAndExits() throws Exception {
        installGame("s1", 3);
        showResultOfS1();
        AbstractWindow window = windows.getCurrentWindow();
        // Showing the result also uploaded it: the server now holds 42 as this user's best for s1.
        assertEquals(Integer.valueOf(42), server.bestScores.get("s1").get(AccountUtil.getUid()));
        find(window, "Exit").performClick();
        SimpleGamesStartTest.await(() -> !windows.hasWindow(window));
        assertFalse(windows.hasWindow(window));
        // An upload alone stores the record without a window.
        Message upload = Message.obtain();
        upload.what = GameMessageController.MSG_UPLOAD_SINGLE_GAME_RECORD;
        Bundle record = new Bundle();
        record.putString("gameId", "s1");
        record.putString("record", "{\"result\":{\"jifen\":[\"50\"]}}");
        upload.setData(record);
        // sendMessage, unlike sendMessageSync above, is not handled at once, hence the wait on the
        // server's best score that follows.
        MsgDispatcher.getInstance().sendMessage(upload);
        // 50 beats the stored 42, so the server's best moves up. The upload alone must not open a
        // result window, as the last assertion checks.
        SimpleGamesStartTest.await(() -> server.bestScores.get("s1").get(AccountUtil.getUid()) == 50);
        assertEquals(Integer.valueOf(50), server.bestScores.get("s1").get(AccountUtil.getUid()));
        assertFalse(windows.getCurrentWindow() instanceof SingleGameResultWindow);
    }

    @Test
    public void mplResultPageShowsTheRowAndJoinOpensTheSelectPage() throws Exception {
        installGame("m3", 3);
        // The server's score for this user in room r1 is 77, the number the result page must show.
        server.roomScores.computeIfAbsent("r1", k -> new ConcurrentHashMap<>()).put(AccountUtil.getUid(), 77);
        GamePlayContext context = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setGameInfo(starter.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid("m3"));
        // The award type is set as an extended value of the play context. The next test leaves it
        // out to cover the case without one.
        context.addExtendValue("mpl_award_type", 0);
        NotificationCenter.getGlobalInstance().notify(new Notification(GameNotificationDef.MPL_RANK_GAME_RESULT_SHOW,
                new OnMplRankGameResultShowEvent("m3", "r1", context)));
        // Waiting on the window's name and on the row's 77 covers both the page opening and its
        // data arriving.
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() != null
                && "MPLRankGameResult".equals(windows.getCurrentWindow().getName())
                && texts(windows.getCurrentWindow()).contains("77"));
        AbstractWindow window = windows.getCurrentWindow();
        assertTrue(texts(window).contains("77"));
        // Join replaces the result page with the single-game list, as the next two asserts check.
        window.findViewById(com.yy.game.R.id.btn_join).performClick();
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SingleGameListWindow);
        assertTrue(windows.getCurrentWindow() instanceof SingleGameListWindow);
        assertFalse(windows.hasWindow(window));
    }

    @Test
    public void mplResultPageJoinOpensTheSelectPageForAnMplGameWithoutAPlayType() throws Exception {
        installGame("m3", 3);
        GamePlayContext context = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setGameInfo(starter.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid("m3"));
        // Only an mpl_id is given, with no mpl_award_type; Join must still lead to the list
        // window.
        context.addExtendValue("mpl_id", "mpl7");
        NotificationCenter.getGlobalInstance().notify(new Notification(GameNotificationDef.MPL_RANK_GAME_RESULT_SHOW,
                new OnMplRankGameResultShowEvent("m3", "r1", context)));
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() != null
                && "MPLRankGameResult".equals(windows.getCurrentWindow().getName()));
        windows.getCurrentWindow().findViewById(com.yy.game.R.id.btn_join).performClick();
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SingleGameListWindow);
    }

    @Test
    public void singleGameGetsItsRoomAndUrlFromTheServerAndPlaysInItsWindow() throws Exception {
        installGame("s3", 3);
        GameInfo info = starter.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid("s3");
        // joinGame returns 0 when the join is accepted.
        assertEquals(0, center.joinGame(info, new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME)));
        BaseGamePlayer player = (BaseGamePlayer) center.getControllerManager()
                .getModuleController(3, starter.getEnvironment()).resolvePlayer();
        // The engine is only reachable once the player has a game view, so the supplier yields
        // null until then and the wait can poll it safely.
        java.util.function.Supplier<GameEngineHost> engine = () -> player.getGameView() == null ? null
                : ((BaseGameView<?>) player.getGameView()).getEngine();
        SimpleGamesStartTest.await(() -> engine.get() != null && engine.get().getState() == GameEngineHost.STATE_READY);
        // The server handed out a room and the game's url; the game runs in the exit window.
        GamePlayContext context = center.getCurPlayingGameContext();
        assertEquals(GameEngineHost.STATE_READY, engine.get().getState());
        assertTrue(windows.getCurrentWindow() instanceof SimpleGameExitWindow);
        // singleRooms maps each room id the server handed out to its game id, so this proves the
        // room in the playing context came from the server for s3.
        assertEquals("s3", server.singleRooms.get(context.getRoomId()));
        assertTrue(context.getGameUrl().contains("/game/s3"));
    }

    // ------------------------------------------------------------------ indie games (mode 6)

    private com.yy.game.gamemodule.simplegame.indie.IndieGamePlayer indie;

        /**
         * Plays the default indie game, i6 in mode 6.
         */
        private com.yy.webgame.runtime.GameLauncher playIndie(GamePlayContext context) throws Exception {
        return playIndie("i6", 6, context);
    }

    /** Joins an installed game of mode 6 or 3 (both play as indie games) and waits until it plays. */
    private com.yy.webgame.runtime.GameLauncher playIndie(String gid, int mode, GamePlayContext context) throws Exception {
        installGame(gid, mode);
        assertEquals(0, center.joinGame(starter.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(gid), context));
        // The player is resolved from the controller of the given mode, so the same helper works
        // for mode 3 games such as s1.
        indie = (com.yy.game.gamemodule.simplegame.indie.IndieGamePlayer) center.getControllerManager()
                .getModuleController(mode, starter.getEnvironment()).resolvePlayer();
        // Waits until the launcher exists and reports the game started before the exit window is
        // checked and the launcher is returned.
        SimpleGamesStartTest.await(() -> launcher() != null && launcher().isGameStarted());
        assertTrue(windows.getCurrentWindow() instanceof SimpleGameExitWindow);
        return launcher();
    }

    private com.yy.webgame.runtime.GameLauncher launcher() {
        return launcherOf(indie.getGameView());
    }

    /**
     * Launchers come from the engine's view through EngineLaunchers.of. Callers test the result
     * for null while a view is not yet ready.
     */
    private static com.yy.webgame.runtime.GameLauncher launcherOf(Object gameView) {
        return com.yy.game.cocos2d.EngineLaunchers.of(gameView);
    }

    /** The running game calls the app with one JSON argument. */
    private static void gameCalls(com.yy.webgame.runtime.GameLauncher game, com.yy.appbase.service.cocosproxy.CocosProxyType type, String json) {
        java.util.Map<String, Object> call = new java.util.HashMap<>();
        call.put("context", "i6");
        call.put("seqId", 7);
        call.put("args", Collections.singletonList(json));
        game.gameCallApp(type.name(), call, 7);
    }

    private static boolean got(com.yy.webgame.runtime.GameLauncher game, String name) {
        // Scans the launcher's event list while holding that list's monitor, so the stream is read
        // under the same lock as other code that synchronizes on the list.
        synchronized (game.getEvents()) {
            return game.getEvents().stream().anyMatch(e -> name.equals(e.name));
        }
    }

    /** The game was told the user escaped (the engine's own exit notice carries no escape flag). */
    private static boolean escaped(com.yy.webgame.runtime.GameLauncher game) {
        // Only an "appGameExit" event whose data is a map with escape set to TRUE counts. A map
        // with escape false or missing does not.
        synchronized (game.getEvents()) {
            return game.getEvents().stream().anyMatch(e -> "appGameExit".equals(e.name)
                    && e.data instanceof java.util.Map && Boolean.TRUE.equals(((java.util.Map<?, ?>) e.data).get("escape")));
        }
    }

    /** Back, then yes in the confirmation: the game exits. */
    private void exitConfirmed() {
        // Back shows a confirmation dialog rather than ending the game at once; the wait needs it
        // both created and showing before its yes button is pressed.
        windows.onBackPressed();
        SimpleGamesStartTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An escape ends the game after 500 ms (unless an exit comes first).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SimpleGamesStartTest.await(() -> !center.isPlaying());
        assertFalse(center.isPlaying());
        assertFalse(windows.getCurrentWindow() instanceof SimpleGameExitWindow);
    }

    @Test
    public void indieGameFromAnInviteUsesTheVoiceRoomThenEscapesBackToTheChannel() throws Exception {
        com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext context =
                new com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext(GameContextDef.JoinFrom.FROM_INDIE_GAME_INVITE);
        // The channel the invite came from; after the escape the user must be back in ch9.
        context.addExtendValue("extend_channel_id", "ch9");
        com.yy.webgame.runtime.GameLauncher game = playIndie(context);
        // The server handed out the room and url; the start of play is reported to it.
        SimpleGamesStartTest.await(() -> server.joinedRooms.contains("i6:" + context.getRoomId()));
        assertEquals("i6", server.singleRooms.get(context.getRoomId()));
        assertTrue(server.joinedRooms.contains("i6:" + context.getRoomId()));
        // The game joins a voice room, opens the mic, asks for mic states and leaves.
        voice.VoiceRoomStandIn rooms = starter.getVoiceRooms();
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.joinVoiceRoom, "{\"channelId\":\"vc1\"}");
        assertTrue(rooms.getRoom("vc1") != null);
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.operateMic, "{\"channelId\":\"vc1\",\"operateMic\":true}");
        // The mic change is answered to the game as an "operateMicCallback" event, which is
        // awaited before the room's mic state is checked.
        SimpleGamesStartTest.await(() -> got(game, "operateMicCallback"));
        assertTrue(rooms.getRoom("vc1").getMyStatus().isMicOpen());
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.micStatusQuery, "{\"uid\":" + AccountUtil.getUid() + "}");
        SimpleGamesStartTest.await(() -> got(game, "micStatusQueryCallBack"));
        assertTrue(got(game, "micStatusQueryCallBack"));
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.leaveVoiceRoom, "{\"channelId\":\"vc1\"}");
        // Leaving is not immediate, so the test waits for the room to disappear.
        SimpleGamesStartTest.await(() -> rooms.getRoom("vc1") == null);
        assertTrue(rooms.getRoom("vc1") == null);
        // Exit without a result: confirmed, the game is told of the escape, the user is back in the channel.
        exitConfirmed();
        // No result was posted, so the confirmed exit counts as an escape and the game gets an
        // appGameExit event with escape true.
        assertTrue(escaped(game));
        channel.RoomServiceStandIn channels = (channel.RoomServiceStandIn)
                starter.getServiceManager().getService(com.yy.hiyo.channel.base.IRoomService.class);
        SimpleGamesStartTest.await(() -> channels.getCurrentRoom() != null);
        assertEquals("ch9", channels.getCurrentRoom().channelId);
    }

    @Test
    public void matchedIndieGameKeepsItsResultOnExitAndOpensTheChatWithTheOpponent() throws Exception {
        com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext context =
                new com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext(GameContextDef.JoinFrom.FROM_MATCH);
        // Room and url are preset as a match provides them, so the app must not ask the server for
        // them; singleRooms stays empty.
        context.setRoomId("m1");
        context.setGameUrl("http://127.0.0.1/game/i6");
        com.yy.webgame.runtime.GameLauncher game = playIndie(context);
        // A matched game already has its room: no url request.
        assertTrue(server.singleRooms.isEmpty());
        // The game names all players; the app looks them up for it.
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.notifyAppAllPlayersRes, "[" + AccountUtil.getUid() + ",88]");
        SimpleGamesStartTest.await(() -> context.getUserInfo(88) != null);
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.postGameResult, RESULT);
        // The posted result is kept on the context as the raw JSON string.
        SimpleGamesStartTest.await(() -> RESULT.equals(context.getGameResult()));
        assertEquals(RESULT, context.getGameResult());
        // Exit with a result: no escape; the result ends the game and the chat with the opponent opens.
        exitConfirmed();
        // With a result in hand the exit is no escape. The opponent's chat opens, recorded as
        // "opponentUid:gameId", here "88:i6".
        assertFalse(escaped(game));
        SimpleGamesStartTest.await(() -> starter.getChannelPages().openedChats.contains("88:i6"));
        assertTrue(starter.getChannelPages().openedChats.contains("88:i6"));
    }

    @Test
    public void anotherAccountsFirstGameIsStoredAsPlayedForThatAccount() throws Exception {
        // The current uid and register time are saved so the finally block can restore the account
        // for later tests.
        long uid = AccountUtil.getUid();
        long registered = AccountUtil.getRegisterTime();
        File registry = new File(GameDownloadUtils.getGameStateConfigPath());
        installGame("ss1", 2);
        gameCalls(startSameScreenGame(), com.yy.appbase.service.cocosproxy.CocosProxyType.postGameResult, RESULT);
        // Waits until the first game ended and the game state config file was written. Only then
        // is the account switched.
        SimpleGamesStartTest.await(() -> !center.isPlaying() && registry.isFile());
        try {
            // The second account is uid + 1 with register time 0. The notification is delivered in
            // this thread so listeners react before the second play starts.
            AccountUtil.setAccount(uid + 1, 0, true, false, "US");
            NotificationCenter.getGlobalInstance().notifyInCurrentThread(new Notification(com.yy.framework.core.NotificationDef.N_LOGIN_ACCOUNT_CHANGED));
            startSameScreenGame();
            // The played flag is stored per account under "played_game" followed by the uid.
            assertTrue(com.yy.base.utils.SharedPreferencesUtils.getDefaultPrf().getBoolean("played_game" + (uid + 1), false));
        } finally {
            AccountUtil.setAccount(uid, registered, true, false, "US");
            NotificationCenter.getGlobalInstance().notifyInCurrentThread(new Notification(com.yy.framework.core.NotificationDef.N_LOGIN_ACCOUNT_CHANGED));
            // Restores the original account and announces it. The test does not return until the
            // game service reports the game "demo" as downloaded.
            SimpleGamesStartTest.await(() -> starter.getServiceManager().getService(com.yy.hiyo.game.service.IGameService.class).isGameDownloaded("demo"));
        }
    }

    @Test
    public void indieGameForcedToExitTellsTheGameAndEnds() throws Exception {
        com.yy.webgame.runtime.GameLauncher game = playIndie(new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME));
        // A forced exit carries exitCode 1005 and exitType 1001. It ends the game with no
        // confirmation dialog.
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.gameForceExit, "{\"exitCode\":1005,\"exitType\":1001}");
        SimpleGamesStartTest.await(() -> !center.isPlaying());
        assertFalse(center.isPlaying());
        // No result was posted, so the forced exit is reported to the game as an escape and no
        // opponent chat opens.
        assertTrue(escaped(game));
        assertTrue(starter.getChannelPages().openedChats.isEmpty());
    }

    /** Plays single game s1 from home until the result it posts is in its context. */
    private com.yy.webgame.runtime.GameLauncher playSingleToItsResult() throws Exception {
        // A single-game context (mode 3) makes s1 play through the indie helper. It returns once
        // the posted result is held in that context.
        com.yy.hiyo.game.service.bean.singlegame.SingleGamePlayContext context =
                new com.yy.hiyo.game.service.bean.singlegame.SingleGamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        com.yy.webgame.runtime.GameLauncher game = playIndie("s1", 3, context);
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.postGameResult, RESULT);
        SimpleGamesStartTest.await(() -> RESULT.equals(context.getGameResult()));
        return game;
    }

    @Test
    public void singleGameResultShowsTheLocalScoreWhenTheServerIsSlowAndItsButtonsAct() throws Exception {
        playSingleToItsResult();
        // The server takes its time: after 1.5 s the window shows the game's own score.
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        // The result endpoint blocks for up to 5 s on the latch before answering with code 1, so
        // the server's answer comes too late for the result window.
        gameserver.HttpBackEnd.get().handle("/single/result", r -> {
            slow.await(5, java.util.concurrent.TimeUnit.SECONDS);
            return "{\"code\":1}";
        });
        try {
            // The user exits: the game's result opens the result window.
            exitConfirmed();
            AbstractWindow window = windows.getCurrentWindow();
            assertTrue(window instanceof SingleGameResultWindow);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertFalse(texts(window).contains("42"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(texts(window).contains("42"));
            // Rank opens the rank page; share opens the share panel for the result page.
            find(window, "Rank").performClick();
            SimpleGamesStartTest.await(() -> !starter.getChannelPages().openedRanks.isEmpty());
            // The rank page was opened exactly once, with the Boolean argument TRUE.
            assertEquals(Collections.singletonList(Boolean.TRUE), starter.getChannelPages().openedRanks);
            find(window, "Share").performClick();
            // The share panel is recorded under the name "single_game_result_page".
            assertTrue(((gamecalls.ShareStandIn) starter.getServiceManager().getService(com.yy.hiyo.share.base.IIntlShareService.class))
                    .getPanels().contains("single_game_result_page"));
            // Play again: the same game starts again and the result window goes.
            find(window, "Again").performClick();
            SimpleGamesStartTest.await(() -> center.isPlaying() && windows.getCurrentWindow() instanceof SimpleGameExitWindow);
            assertTrue(center.isPlaying());
            assertFalse(windows.hasWindow(window));
        } finally {
            // Releases the blocked server handler whatever the outcome, so its thread does not
            // hang into later tests.
            slow.countDown();
        }
    }

    @Test
    public void singleGameListPlayButtonPlaysTheShownGame() throws Exception {
        installGame("s1", 3);
        // The game must be both installed locally and listed by the server for PLAY to start it.
        server.putSingleGame("s1", "Solo One", 3);
        GameSelectContext select = new GameSelectContext(GameContextDef.JoinFrom.FROM_HOME);
        select.setGameId("s1");
        center.toSelectPage(select, 3);
        SimpleGamesStartTest.await(() -> listAdapter() != null && listAdapter().getCurrentGameInfo() != null);
        find(windows.getCurrentWindow(), "PLAY").performClick();
        SimpleGamesStartTest.await(() -> center.isPlaying() && windows.getCurrentWindow() instanceof SimpleGameExitWindow);
        // PLAY starts the game shown on the page with a single-game play context for s1.
        assertTrue(center.getCurPlayingGameContext() instanceof com.yy.hiyo.game.service.bean.singlegame.SingleGamePlayContext);
        assertEquals("s1", center.getCurPlayingGameContext().getGameInfo().getGid());
    }

    @Test
    public void singleGameResultSharesThePickedChannelWithTheScore() throws Exception {
        installGame("s1", 3);
        showResultOfS1();
        // The panel shows; the user picks a channel: the result goes there with the game's card.
        find(windows.getCurrentWindow(), "Share").performClick();
        gamecalls.ShareStandIn share = (gamecalls.ShareStandIn) starter.getServiceManager()
                .getService(com.yy.hiyo.share.base.IIntlShareService.class);
        // Picks channel 5 in the open share panel; the panel must close and exactly one share must
        // be recorded.
        share.getShownPanel().pick(5);
        assertFalse(share.getShownPanel().isOpen());
        assertEquals(1, share.getShares().size());
        gamecalls.ShareStandIn.Shared shared = share.getShares().get(0);
        assertEquals(5, shared.channelId);
        // The share carries the game's card with id s1, the score 42 in its text and a link naming
        // s1.
        assertEquals("s1", shared.data.getHagoShareData().getId());
        assertTrue(shared.data.getText().contains("42"));
        assertTrue(shared.data.getGotoUrl().contains("s1"));
    }

    /** The game ids of the list pages, in order. */
    private java.util.List<String> listedGames() {
        // Collects the game id of each page in order and stops at the first id seen twice. If the
        // adapter's count exceeds the number of games and the ids repeat, each game is listed
        // once. An adapter whose pages are s2, s1, s2, s1 yields [s2, s1].
        SingleGameListAdapter adapter = listAdapter();
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            String id = adapter.getGameInfo(i).gameId;
            if (ids.contains(id)) {
                break;
            }
            ids.add(id);
        }
        return ids;
    }

    /**
     * Opens the single-game list for s1 without waiting; callers wait on listAdapter themselves.
     */
    private void openSingleList() {
        GameSelectContext select = new GameSelectContext(GameContextDef.JoinFrom.FROM_HOME);
        select.setGameId("s1");
        center.toSelectPage(select, 3);
    }

    @Test
    public void singleGameListItemBackButtonClosesTheList() {
        server.putSingleGame("s1", "Solo One", 3);
        openSingleList();
        SimpleGamesStartTest.await(() -> listAdapter() != null && listAdapter().getCurrentGameInfo() != null);
        AbstractWindow window = windows.getCurrentWindow();
        // The back button inside the list item closes the list window, not just the page.
        window.findViewById(com.yy.game.R.id.single_game_item_back).performClick();
        SimpleGamesStartTest.await(() -> !windows.hasWindow(window));
        assertFalse(windows.getCurrentWindow() instanceof SingleGameListWindow);
    }

    @Test
    public void singleGameListMergesPlaysAndScoresAndLoadsAtMostOncePer30Seconds() throws Exception {
        // Only s2 is installed; s1 comes from the server alone and carries this user's best score
        // of 30.
        installGame("s2", 3);
        server.putSingleGame("s1", "Solo One", 3);
        server.putSingleGame("s2", "Solo Two", 3);
        server.bestScores.computeIfAbsent("s1", k -> new ConcurrentHashMap<>()).put(AccountUtil.getUid(), 30);
        // s2 was played here: the local play info puts it first.
        com.yy.hiyo.game.kvomodule.GameInfoModule games =
                com.yy.appbase.kvomodule.KvoModuleManager.getModule(com.yy.hiyo.game.kvomodule.GameInfoModule.class);
        GameInfo s2 = starter.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid("s2");
        // A start and stop of play records s2 as played locally. That local info must put s2 ahead
        // of s1 and set its played flag.
        games.startPlayGame(s2);
        games.stopPlayGame(s2);
        openSingleList();
        // The middle page info brings the best score of s1.
        SimpleGamesStartTest.await(() -> listedGames().size() == 2 && listAdapter().getGameInfo(1).historyBest == 30);
        assertEquals(java.util.Arrays.asList("s2", "s1"), listedGames());
        assertTrue(listAdapter().getGameInfo(0).havePlayed);
        assertEquals(30, listAdapter().getGameInfo(1).historyBest);
        // A new best score refreshes the page.
        Message upload = Message.obtain();
        upload.what = GameMessageController.MSG_UPLOAD_SINGLE_GAME_RECORD;
        Bundle record = new Bundle();
        record.putString("gameId", "s1");
        record.putString("record", "{\"result\":{\"jifen\":[\"50\"]}}");
        upload.setData(record);
        MsgDispatcher.getInstance().sendMessage(upload);
        // The upload of 50 beats the best of 30; the list page must refresh to 50 without being
        // reopened.
        SimpleGamesStartTest.await(() -> listAdapter().getGameInfo(1).historyBest == 50);
        assertEquals(50, listAdapter().getGameInfo(1).historyBest);
        // Closed and opened again within 30 s: no new load, the server's new game is not listed.
        server.putSingleGame("s3", "Solo Three", 3);
        windows.onBackPressed();
        SimpleGamesStartTest.await(() -> listAdapter() == null);
        openSingleList();
        // Gives any load half a second to land before asserting that the list still has only two
        // games.
        long until = System.currentTimeMillis() + 500;
        SimpleGamesStartTest.await(() -> System.currentTimeMillis() > until);
        assertEquals(2, listedGames().size());
        // After 30 s the list loads again and is cached with the new game.
        windows.onBackPressed();
        // Advances the main looper's clock 31 s, past the 30 s window, so the next opening must
        // load the list over HTTP again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        openSingleList();
        SimpleGamesStartTest.await(() -> listedGames().size() == 3);
        assertEquals(3, listedGames().size());
        // The reload also rewrites the cached list, which must now name the third game.
        SimpleGamesStartTest.await(() -> com.yy.base.utils.filestorage.FileStorageUtils.getInstance()
                .getStrFromFile(true, "singlegamelist").contains("Solo Three"));
        assertTrue(com.yy.base.utils.filestorage.FileStorageUtils.getInstance()
                .getStrFromFile(true, "singlegamelist").contains("Solo Three"));
    }

    @Test
    public void backKeyEndsTheSameScreenGameAndTheNextSelectStartsOne() throws Exception {
        installGame("ss1", 2);
        SimpleGameExitWindow window = openSameScreen("selectOpenGame");
        // Back here ends the game at once, with no confirmation: the game and its window go, and
        // nothing is reported to the server.
        windows.onBackPressed();
        SimpleGamesStartTest.await(() -> !center.isPlaying() && !windows.hasWindow(window));
        assertFalse(center.isPlaying());
        assertFalse(windows.hasWindow(window));
        assertTrue(server.sameScreenReports.isEmpty());
        // The next select with "selectOpenGame" starts a game again, so the ended one left no
        // state behind that blocks a new start.
        openSameScreen("selectOpenGame");
        assertTrue(center.isPlaying());
    }

    @Test
    public void sameScreenGameSelectAndGameOverPlayTheirSounds() throws Exception {
        // Media players stand in for the decoder: each effect the app opens plays for 200 ms.
        java.util.List<org.robolectric.shadows.ShadowMediaPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Every media source reports a 200 ms duration, and each created player's shadow is
        // collected in creation order.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        installGame("ss1", 2);
        com.yy.webgame.runtime.GameLauncher game = startSameScreenGame();
        // Starting the game has opened exactly one sound, and it is playing.
        assertEquals(1, players.size());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.postGameResult, RESULT);
        // The game-over result opens a second sound that is also started.
        SimpleGamesStartTest.await(() -> players.size() == 2);
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void twoQuickResultsOfASameScreenGameFinishItOnce() throws Exception {
        java.util.List<Integer> finishes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Counts finishes through the lifecycle callback; each call adds its result code.
        center.registerGameLifecycle(new com.yy.hiyo.game.service.protocol.GameLifeWrapper() {
            @Override
            public void onPlayGameFinish(GamePlayContext context, int resultCode) {
                finishes.add(resultCode);
            }
        });
        installGame("ss1", 2);
        com.yy.webgame.runtime.GameLauncher game = startSameScreenGame();
        // Two results posted back to back must produce a single report and a single finish.
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.postGameResult, RESULT);
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.postGameResult, RESULT);
        SimpleGamesStartTest.await(() -> !center.isPlaying());
        // Runs any pending main-looper work, so a second report or finish would be recorded before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ss1"), server.sameScreenReports);
        // The one finish carries result code 1.
        assertEquals(Collections.singletonList(1), finishes);
    }

    @Test
    public void singleGameScoreShowsTheBubbleOfTheFriendsItPasses() throws Exception {
        // The current user's friend list holds user 88, whose best for s1 is 10. The posted 42
        // passes that friend.
        starter.getGameData().friends.put(AccountUtil.getUid(),
                Collections.singletonList(new ikxd.apigateway.UserInfo.Builder().uid(88L).build()));
        server.bestScores.computeIfAbsent("s1", k -> new ConcurrentHashMap<>()).put(88L, 10);
        com.yy.webgame.runtime.GameLauncher game = playIndie("s1", 3,
                new com.yy.hiyo.game.service.bean.singlegame.SingleGamePlayContext(GameContextDef.JoinFrom.FROM_HOME));
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.postGameResult, RESULT);
        SimpleGamesStartTest.await(() -> find(windows.getRootView(), SingleGameFloatingView.class) != null);
        // The exact text includes the "|" that texts appends after each TextView, so the bubble
        // holds exactly one TextView.
        assertEquals("You beat 1 friend!|", texts(find(windows.getRootView(), SingleGameFloatingView.class)));
    }

    @Test
    public void singleGameForcedToExitOnlyUploadsItsScore() throws Exception {
        com.yy.webgame.runtime.GameLauncher game = playSingleToItsResult();
        // A forced exit after a posted result sends the score to the server without a result
        // window.
        gameCalls(game, com.yy.appbase.service.cocosproxy.CocosProxyType.gameForceExit, "{\"exitCode\":1005,\"exitType\":1001}");
        // The upload is awaited through the server's best-score map gaining the s1 entry. Its
        // value must be the posted 42 for this user.
        SimpleGamesStartTest.await(() -> server.bestScores.containsKey("s1"));
        assertEquals(Integer.valueOf(42), server.bestScores.get("s1").get(AccountUtil.getUid()));
        assertFalse(center.isPlaying());
        assertFalse(windows.getCurrentWindow() instanceof SingleGameResultWindow);
    }
}

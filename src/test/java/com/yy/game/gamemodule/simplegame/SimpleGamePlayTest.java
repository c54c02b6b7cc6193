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

    private static final String RESULT = "{\"result\":{\"jifen\":[\"42\"]}}";
    private GameModuleStarter starter;
    private GameCenterService center;
    private WindowMgr windows;
    private SimpleGameHandlers server;

    @Before
    public void start() {
        starter = Robolectric.buildActivity(LauncherActivity.class).setup().get().getStarter();
        center = starter.getGameCenter();
        windows = starter.getEnvironment().getWindowManager();
        server = starter.getSimpleGames();
    }

    private void installGame(String gid, int mode) throws Exception {
        starter.getGameData().putGame(gid, "Game " + gid, mode);
        IGameInfoService info = starter.getServiceManager().getService(IGameInfoService.class);
        ((com.yy.game.data.GameInfoService) info).loadGameList();
        SimpleGamesStartTest.await(() -> info.getGameInfoByGid(gid) != null);
        File dir = new File(GameDownloadUtils.getGameDir(info.getGameInfoByGid(gid)));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "main.js").toPath(), "game".getBytes());
    }

    private SimpleGameExitWindow openSameScreen(String mode) {
        GameSelectContext select = new GameSelectContext(GameContextDef.JoinFrom.FROM_HOME);
        select.setGameId("ss1");
        select.setGameSelectMode(mode);
        center.toSelectPage(select, 2);
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SimpleGameExitWindow && center.isPlaying());
        return (SimpleGameExitWindow) windows.getCurrentWindow();
    }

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
        installGame("ss1", 2);
        // The select page opens; its start plays the game in the exit window.
        GameSelectContext select = new GameSelectContext(GameContextDef.JoinFrom.FROM_HOME);
        select.setGameId("ss1");
        center.toSelectPage(select, 2);
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() != null);
        AbstractWindow page = windows.getCurrentWindow();
        assertEquals("SameScreenSelect", page.getName());
        find(page, "START").performClick();
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SimpleGameExitWindow);
        SimpleGameExitWindow window = (SimpleGameExitWindow) windows.getCurrentWindow();
        assertTrue(center.isPlaying());
        assertFalse(windows.hasWindow(page));
        // Exit asks for confirmation; yes closes the game without a game-over report.
        window.getExtLayer().getChildAt(0).performClick();
        SimpleGamesStartTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SimpleGamesStartTest.await(() -> !windows.hasWindow(window));
        assertFalse(center.isPlaying());
        // Opened to start at once, the game plays until it is over: the game over is reported.
        openSameScreen("selectOpenGame");
        GamePlayContext context = center.getCurPlayingGameContext();
        WindowGamePlayer player = (WindowGamePlayer) center.getControllerManager()
                .getModuleController(2, starter.getEnvironment()).resolvePlayer();
        player.onPlayGameFinish(context, 1);
        SimpleGamesStartTest.await(() -> !server.sameScreenReports.isEmpty());
        assertEquals(Collections.singletonList("ss1"), server.sameScreenReports);
        assertFalse(center.isPlaying());
    }

    @Test
    public void incentiveBubbleShowsInTheGameWindowForFiveSeconds() throws Exception {
        installGame("ss1", 2);
        server.bestScores.computeIfAbsent("ss1", k -> new ConcurrentHashMap<>()).put(9L, 100);
        openSameScreen("selectOpenGame");
        // The game's result goes to the server: one better score there, so the user is now #2.
        NotificationCenter.getGlobalInstance().notify(new Notification(GameNotificationDef.SINGLE_GAME_SHOW_TOAST_VIEW, RESULT));
        SimpleGamesStartTest.await(() -> find(windows.getRootView(), SingleGameFloatingView.class) != null);
        View bubble = find(windows.getRootView(), SingleGameFloatingView.class);
        assertTrue(texts(bubble).contains("#2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(find(windows.getRootView(), SingleGameFloatingView.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(find(windows.getRootView(), SingleGameFloatingView.class) == null);
    }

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
        server.putSingleGame("s1", "Solo One", 3);
        server.putSingleGame("p1", "Pk One", 1);
        GameSelectContext select = new GameSelectContext(GameContextDef.JoinFrom.FROM_HOME);
        select.setGameId("s1");
        center.toSelectPage(select, 3);
        SimpleGamesStartTest.await(() -> listAdapter() != null && listAdapter().getCurrentGameInfo() != null);
        // The list comes over HTTP (only the mode-3 games), is cached and shows the selected game.
        assertEquals("Solo One", listAdapter().getCurrentGameInfo().gameName);
        String cached = com.yy.base.utils.filestorage.FileStorageUtils.getInstance().getStrFromFile(true, "singlegamelist");
        assertTrue(cached.contains("Solo One"));
        assertFalse(cached.contains("Pk One"));
    }

    private SingleGameListAdapter listAdapter() {
        AbstractWindow window = windows.getCurrentWindow();
        if (!(window instanceof SingleGameListWindow)) {
            return null;
        }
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

    @Test
    public void singleGameResultShowsTheServersResultAndExits() throws Exception {
        installGame("s1", 3);
        Message msg = Message.obtain();
        msg.what = GameMessageController.MSG_SINGLE_GAME_RESULT;
        Bundle bundle = new Bundle();
        bundle.putString("single_game_result", RESULT);
        bundle.putString("single_game_id", "s1");
        msg.setData(bundle);
        MsgDispatcher.getInstance().sendMessageSync(msg);
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SingleGameResultWindow
                && texts(windows.getCurrentWindow()).contains("42"));
        AbstractWindow window = windows.getCurrentWindow();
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
        MsgDispatcher.getInstance().sendMessage(upload);
        SimpleGamesStartTest.await(() -> server.bestScores.get("s1").get(AccountUtil.getUid()) == 50);
        assertEquals(Integer.valueOf(50), server.bestScores.get("s1").get(AccountUtil.getUid()));
        assertFalse(windows.getCurrentWindow() instanceof SingleGameResultWindow);
    }

    @Test
    public void mplResultPageShowsTheRowAndJoinOpensTheSelectPage() throws Exception {
        installGame("m3", 3);
        server.roomScores.computeIfAbsent("r1", k -> new ConcurrentHashMap<>()).put(AccountUtil.getUid(), 77);
        GamePlayContext context = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        context.setGameInfo(starter.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid("m3"));
        context.addExtendValue("mpl_award_type", 0);
        NotificationCenter.getGlobalInstance().notify(new Notification(GameNotificationDef.MPL_RANK_GAME_RESULT_SHOW,
                new OnMplRankGameResultShowEvent("m3", "r1", context)));
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() != null
                && "MPLRankGameResult".equals(windows.getCurrentWindow().getName())
                && texts(windows.getCurrentWindow()).contains("77"));
        AbstractWindow window = windows.getCurrentWindow();
        assertTrue(texts(window).contains("77"));
        window.findViewById(com.yy.game.R.id.btn_join).performClick();
        SimpleGamesStartTest.await(() -> windows.getCurrentWindow() instanceof SingleGameListWindow);
        assertTrue(windows.getCurrentWindow() instanceof SingleGameListWindow);
        assertFalse(windows.hasWindow(window));
    }

    @Test
    public void singleGameGetsItsRoomAndUrlFromTheServerAndPlaysInItsWindow() throws Exception {
        installGame("s3", 3);
        GameInfo info = starter.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid("s3");
        assertEquals(0, center.joinGame(info, new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME)));
        BaseGamePlayer player = (BaseGamePlayer) center.getControllerManager()
                .getModuleController(3, starter.getEnvironment()).resolvePlayer();
        java.util.function.Supplier<GameEngineHost> engine = () -> player.getGameView() == null ? null
                : ((BaseGameView<?>) player.getGameView()).getEngine();
        SimpleGamesStartTest.await(() -> engine.get() != null && engine.get().getState() == GameEngineHost.STATE_READY);
        // The server handed out a room and the game's url; the game runs in the exit window.
        GamePlayContext context = center.getCurPlayingGameContext();
        assertEquals(GameEngineHost.STATE_READY, engine.get().getState());
        assertTrue(windows.getCurrentWindow() instanceof SimpleGameExitWindow);
        assertEquals("s3", server.singleRooms.get(context.getRoomId()));
        assertTrue(context.getGameUrl().contains("/game/s3"));
    }
}

package com.yy.game.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.module.gameroom.ui.GameWindowConfig;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInfoSource;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameMessageHandler;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.webgame.runtime.GameLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import gameserver.GameNetHandlers;
import gameserver.HttpBackEnd;

/** Jobs of the game engine bridge, run from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineBridgeTest {

    private LauncherActivity activity;
    private CocosProxyService proxy;
    private GameEngineHost host;
    private ViewGroup container;
    private File pkg;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        proxy = (CocosProxyService) activity.getStarter().getServiceManager().getService(ICocosProxyService.class);
        pkg = new File(activity.getFilesDir(), "game/lua/g1");
        assertTrue(pkg.isDirectory() || pkg.mkdirs());
        Files.write(new File(pkg, "main.js").toPath(), "game".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        if (host != null && host.getState() != GameEngineHost.STATE_EXITED) {
            host.exit();
            waitFor(() -> host.getState() == GameEngineHost.STATE_EXITED || host.getState() == GameEngineHost.STATE_ERROR);
        }
    }

    private GameLauncher run(boolean js, int socketType, String path) {
        GameInfo info = GameInfo.newBuilder(GameInfoSource.values()[0]).gid("g1").build();
        info.setJSGame(js);
        info.setSocketType(socketType);
        GamePlayContext ctx = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        ctx.setGameInfo(info);
        ctx.setRoomId("room1");
        GameWindow window = new GameWindow(activity, null, null, new GameWindowConfig(false));
        container = window.getGameContainer();
        host = new GameEngineHost(activity, activity.getStarter().getEnvironment(), ctx, proxy);
        host.start(container, path, new String[]{path});
        waitFor(() -> host.getState() >= GameEngineHost.STATE_READY);
        return ((CocosGameView) host.getGameView()).gameLauncher;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static GameLauncher.Event event(GameLauncher l, String kind, int tag) {
        for (GameLauncher.Event e : l.getEvents()) {
            if (e.kind.equals(kind) && e.tag == tag) {
                return e;
            }
        }
        return null;
    }

    private static GameLauncher.Event awaitEvent(GameLauncher l, String kind, int tag) {
        waitFor(() -> event(l, kind, tag) != null);
        return event(l, kind, tag);
    }

    private static GameLauncher.Event message(GameLauncher l, String name) {
        for (GameLauncher.Event e : l.getEvents()) {
            if (e.kind.equals("message") && name.equals(e.name)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void gamePackageLoadsRunsPausesAndExits() {
        GameLauncher launcher = run(true, 0, pkg.getPath());
        assertEquals(GameEngineHost.STATE_READY, host.getState());
        assertEquals(1, container.getChildCount());
        assertEquals(pkg.getPath(), ((Map<?, ?>) launcher.getGameConfig()).get("gamePath"));
        Map<?, ?> runtime = (Map<?, ?>) launcher.getRuntimeConfig();
        assertEquals("jsEngine", runtime.get("engineName"));
        assertTrue(String.valueOf(runtime.get("writableDir")).endsWith("writeable/g1/"));
        assertFalse(String.valueOf(runtime.get("lang")).isEmpty());
        assertNotNull(message(launcher, "appGameReady"));

        host.hide();
        assertTrue(launcher.isPaused());
        assertFalse(host.isShown());
        host.show();
        assertFalse(launcher.isPaused());
        assertTrue(host.isShown());

        host.exit();
        waitFor(() -> host.getState() == GameEngineHost.STATE_EXITED);
        assertNotNull(message(launcher, "appGameExit"));
        assertFalse(launcher.isGameStarted());
        assertEquals(0, container.getChildCount());
        assertNull(proxy.getAttachedGame());
    }

    @Test
    public void missingPackageFailsTheStart() {
        GameLauncher launcher = run(true, 0, new File(pkg, "absent").getPath());
        assertEquals(GameEngineHost.STATE_ERROR, host.getState());
        assertEquals(GameLauncher.ERROR_GAME_NOT_FOUND, host.getLastErrorCode());
        assertFalse(launcher.isGameStarted());
    }

    @Test
    public void gameCallsReachAppFunctionsAndRepliesReachTheGame() {
        GameLauncher launcher = run(true, 0, pkg.getPath());
        final Vector<String> got = new Vector<>();
        proxy.addGameCallAppFunction(CocosProxyType.getFriendList, (context, seqId, type, args) -> {
            got.addAll(args);
            assertEquals(CocosProxyType.getFriendList.getEvent(), type);
            proxy.callGameFunction(context, seqId, CocosProxyType.getFriendListCallBack, Arrays.asList(11, 12));
            return "";
        });
        Map<String, Object> call = new HashMap<>();
        call.put("context", "ctx");
        call.put("seqId", 7);
        call.put("args", Arrays.asList("{\"limit\":2}"));
        launcher.gameCallApp("getFriendList", call, 7);
        assertEquals(Arrays.asList("{\"limit\":2}"), got);
        GameLauncher.Event reply = message(launcher, "getFriendListCallBack");
        assertEquals(7, reply.tag);
        assertEquals("[11,12]", ((Map<?, ?>) reply.data).get("data"));

        // Typed messages go to the handler listing the type; app notices reach the game.
        proxy.addGameTypeMessageHandler(new IGameMessageHandler() {
            @Override
            public void onMessageHandler(String type, Map<String, Object> msgObj, int tag) {
                proxy.appCallGameWithType(type + ".res", msgObj, tag);
            }

            @Override
            public String[] supportTypes() {
                return new String[]{"hg.ping"};
            }
        });
        launcher.gameCallApp("hg.ping", new HashMap<String, Object>(), 3);
        assertEquals(3, message(launcher, "hg.ping.res").tag);
        proxy.appNotifyGame("room1", CocosProxyType.onMicStatusChange.getEvent(), "on");
        assertEquals("on", ((Map<?, ?>) message(launcher, "onMicStatusChange").data).get("data"));

        // Once removed, the call is no longer answered.
        proxy.removeGameCallAppFunction(CocosProxyType.getFriendList);
        got.clear();
        launcher.gameCallApp("getFriendList", call, 8);
        assertTrue(got.isEmpty());
    }

    @Test
    public void directWebSocketRoundTripsThroughTheServer() {
        GameLauncher launcher = run(true, 2, pkg.getPath());
        launcher.gameOpenWebSocket(GameNetHandlers.getSocketUrl(), "game", 1);
        assertEquals("game", awaitEvent(launcher, "wsOpen", 1).name);
        assertTrue(host.getGameView().getSessionState().isSocketOpened());
        launcher.gameSendWebSocketString("hello", 1);
        assertEquals("{\"seq\":1,\"echo\":\"hello\"}", awaitEvent(launcher, "wsString", 1).data);
        launcher.gameSendWebSocketBinary(new byte[]{1, 2, 3}, 1);
        assertTrue(Arrays.equals(new byte[]{3, 2, 1}, (byte[]) awaitEvent(launcher, "wsBinary", 1).data));
        launcher.gameCloseWebSocket(1);
        awaitEvent(launcher, "wsClose", 1);
    }

    @Test
    public void proxiedWebSocketRoundTripsThroughTheProtocolChannel() {
        GameLauncher launcher = run(true, 1, pkg.getPath());
        launcher.gameOpenWebSocket("ws://game.server/room", "", 2);
        awaitEvent(launcher, "wsOpen", 2);
        launcher.gameSendWebSocketString("hi", 2);
        assertEquals("{\"seq\":1,\"echo\":\"hi\"}", awaitEvent(launcher, "wsString", 2).data);
        launcher.gameCloseWebSocket(2);
        awaitEvent(launcher, "wsClose", 2);
    }

    @Test
    public void httpRequestsAreAnsweredToTheGame() {
        GameLauncher launcher = run(true, 0, pkg.getPath());
        String url = HttpBackEnd.get().getBaseUrl() + "/game/kv?key=score";
        launcher.gameHttpSend(3, url, "42".getBytes(StandardCharsets.UTF_8), "POST");
        GameLauncher.Event posted = awaitEvent(launcher, "httpSuccess", 3);
        assertEquals("200", posted.name);
        launcher.gameHttpSend(4, url, null, "GET");
        assertEquals("{\"key\":\"score\",\"value\":\"42\"}",
                new String((byte[]) awaitEvent(launcher, "httpSuccess", 4).data, StandardCharsets.UTF_8));
        launcher.gameHttpSend(5, "http://127.0.0.1:1/none", null, "GET");
        awaitEvent(launcher, "httpFailure", 5);

        // After the game exits no new request is sent.
        host.exit();
        waitFor(() -> host.getState() == GameEngineHost.STATE_EXITED);
        launcher.gameHttpSend(6, url, null, "GET");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(event(launcher, "httpSuccess", 6));
    }

    @Test
    public void fileDownloadsAreReportedToTheGame() throws Exception {
        GameLauncher launcher = run(true, 0, pkg.getPath());
        File src = new File(activity.getCacheDir(), "level1.json");
        Files.write(src.toPath(), "{\"level\":1}".getBytes(StandardCharsets.UTF_8));
        HttpBackEnd.get().serveFile("/cdn/level1.json", src);
        launcher.gameDownloadFile(HttpBackEnd.get().getBaseUrl() + "/cdn/level1.json", 5);
        File got = new File(awaitEvent(launcher, "downloadSuccess", 5).name);
        assertEquals("{\"level\":1}", new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));
        assertTrue(got.getPath().contains("g1"));

        launcher.gameDownloadFile(HttpBackEnd.get().getBaseUrl() + "/cdn/missing.json", 6);
        awaitEvent(launcher, "downloadFailure", 404);
    }

    @Test
    public void olderProxyRoutesGameCallsToItsServices() {
        GameLauncher launcher = run(false, 0, pkg.getPath());
        Map<String, Object> call = new HashMap<>();
        call.put("context", "c1");
        call.put("seqId", 9L);
        launcher.gameCallApp("getDeviceInfoFromApp", call, 0);
        waitFor(() -> message(launcher, "appGetDeviceInfoCallback") != null);
        Map<?, ?> reply = (Map<?, ?>) message(launcher, "appGetDeviceInfoCallback").data;
        assertEquals(9L, ((Number) reply.get("seqId")).longValue());
        assertTrue(String.valueOf(reply.get("jsonData")).contains("screenSize"));

        // Net-proxy data of a Lua game goes out on the game-proxy channel and the server's answer
        // comes back to the game as proxy data.
        launcher.gameSendToNetProxy("c1", "[1,5,\"ws://game\"]".getBytes(StandardCharsets.UTF_8), new byte[0]);
        waitFor(() -> event(launcher, "netProxy", 0) != null);
        byte[][] data = (byte[][]) event(launcher, "netProxy", 0).data;
        assertEquals("[1,5]", new String(data[0], StandardCharsets.UTF_8));
    }
}

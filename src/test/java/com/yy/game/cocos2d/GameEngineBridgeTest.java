/*
 * Starts the launcher activity under Robolectric and joins games through the game center, as a
 * user would. It then drives and inspects the engine through the `GameLauncher` the engine
 * creates, whose recorded events stand for what the game receives. The tests cover the window
 * player's lifecycle, a missing package, call and message routing, direct and proxied sockets,
 * HTTP, downloads, the older proxy, SDK-served packages and `GameJsModel` messages. `run` joins a
 * game and waits for the engine, `waitFor` advances the main looper until a condition holds, and
 * `tearDown` exits any game a test left running.
 */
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
import com.yy.appbase.core.DefaultWindowController;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.gamemodule.base.WindowGamePlayer;
import com.yy.game.gamemodule.base.gameview.BaseGameView;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.jscallappmodule.GameCallsTest;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import gameserver.GameNetHandlers;
import gameserver.HttpBackEnd;

/** Jobs of the game engine bridge, run from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineBridgeTest {

    /**
     * Set by `setUp`; the player, host and container are set by `run`, or by the SDK test itself.
     */
    private LauncherActivity activity;
    private CocosProxyService proxy;
    private IGameCenterService center;
    private WindowGamePlayer player;
    private GameEngineHost host;
    private ViewGroup container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        proxy = (CocosProxyService) activity.getStarter().getServiceManager().getService(ICocosProxyService.class);
        center = activity.getStarter().getServiceManager().getService(IGameCenterService.class);
    }

    @After
    public void tearDown() {
        // Exits any game still running and waits for the engine to end in EXITED or ERROR, so that
        // the next test starts without a player.
        if (player != null && player.isPlaying()) {
            center.leaveCurrentGame(null);
            waitFor(() -> host.getState() == GameEngineHost.STATE_EXITED || host.getState() == GameEngineHost.STATE_ERROR);
        }
    }

    /** Joins listed game gid (a component game, mode 8) through the center; its package is its game dir. */
    private GameLauncher run(String gid, boolean js, int socketType) {
        // Lists the game with mode 8 and the given `jsGame` and `socketType` values.
        GameInfo info = GameCallsTest.listed(activity.getStarter(), gid, 8, "jsGame", js, "socketType", socketType);
        // The gid "absent" gets no package directory; the missing-package test relies on this.
        if (!"absent".equals(gid)) {
            File pkg = new File(GameDownloadUtils.getGameDir(info));
            assertTrue(pkg.isDirectory() || pkg.mkdirs());
            try {
                // A non-empty `main.js` is written so that the game directory holds a script.
                Files.write(new File(pkg, "main.js").toPath(), "game".getBytes(StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        GamePlayContext ctx = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        ctx.setGameInfo(info);
        ctx.setRoomId("room1");
        // The center answers 0 when it accepts the join.
        assertEquals(0, center.joinGame(info, ctx));
        player = (WindowGamePlayer) activity.getStarter().getGameCenter().getControllerManager()
                .getModuleController(8, activity.getStarter().getEnvironment()).getCurrentPlayer();
        BaseGameView<?> view = (BaseGameView<?>) player.getGameView();
        host = view.getEngine();
        container = view.getRoomWindow().getGameContainer();
        // States are compared numerically, so any state at or past READY ends the wait.
        waitFor(() -> host.getState() >= GameEngineHost.STATE_READY);
        return ((CocosGameView) host.getGameView()).gameLauncher;
    }

    private GameLauncher run(boolean js, int socketType) {
        return run("g1", js, socketType);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Eight-second limit. Each round moves the main looper on by 100 ms and sleeps 10 ms of
        // real time, so that background threads also make progress.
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

    /**
     * Returns the first recorded event with this kind and tag, or null.
     */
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

    /**
     * Returns the first message event with this name, or null.
     */
    private static GameLauncher.Event message(GameLauncher l, String name) {
        for (GameLauncher.Event e : l.getEvents()) {
            if (e.kind.equals("message") && name.equals(e.name)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void joinedGameLoadsRunsPausesAndExits() {
        GameLauncher launcher = run(true, 0);
        // The player exposes a context only while playing, so this waits until the join has fully
        // started.
        waitFor(() -> player.getCurrentPlayContext() != null && center.isPlaying());
        assertEquals(GameEngineHost.STATE_READY, host.getState());
        // The engine's view is the game container's only child while the game runs.
        assertEquals(1, container.getChildCount());
        String dir = GameDownloadUtils.getGameDir(player.getCurrentPlayContext().getGameInfo());
        assertEquals(dir, ((Map<?, ?>) launcher.getGameConfig()).get("gamePath"));
        Map<?, ?> runtime = (Map<?, ?>) launcher.getRuntimeConfig();
        assertEquals("jsEngine", runtime.get("engineName"));
        // Each game gets its own writable directory named after its gid.
        assertTrue(String.valueOf(runtime.get("writableDir")).endsWith("writeable/g1/"));
        assertFalse(String.valueOf(runtime.get("lang")).isEmpty());
        assertEquals(true, runtime.get("localStorageInSubThread"));
        assertNotNull(message(launcher, "appGameReady"));
        AbstractWindow gameWindow = (AbstractWindow) player.getGameView().getWindow();
        // The game window pushed by `WindowGamePlayer` is on top.
        assertEquals(gameWindow, activity.getStarter().getEnvironment().getWindowManager().getCurrentWindow());

        // Another window over the game pauses it; back on top, it resumes.
        DefaultWindow cover = new DefaultWindow(activity, new DefaultWindowController(activity.getStarter().getEnvironment()), "Cover");
        activity.getStarter().getEnvironment().getWindowManager().pushWindow(cover, false);
        assertTrue(launcher.isPaused());
        assertFalse(host.isShown());
        activity.getStarter().getEnvironment().getWindowManager().popWindow(false, cover);
        assertFalse(launcher.isPaused());
        assertTrue(host.isShown());

        // Leaving through the center runs the player's exit: the engine exits, the container
        // empties and the proxy lets the game go.
        center.leaveCurrentGame(null);
        waitFor(() -> host.getState() == GameEngineHost.STATE_EXITED);
        assertNotNull(message(launcher, "appGameExit"));
        assertFalse(launcher.isGameStarted());
        assertEquals(0, container.getChildCount());
        assertNull(proxy.getAttachedGame());
        assertFalse(center.isPlaying());
    }

    @Test
    public void missingPackageFailsTheJoinedGame() {
        AtomicInteger loadResult = new AtomicInteger(1);
        center.registerGameLifecycle(new GameLifeWrapper() {
            @Override
            public void onLoadGameFinish(GamePlayContext context, int resultCode, DefaultWindow window) {
                loadResult.set(resultCode);
            }
        });
        // No package is written for "absent", so the engine cannot start the game.
        GameLauncher launcher = run("absent", true, 0);
        assertFalse(launcher.isGameStarted());
        // The player is told of the failure, gives up the game and the engine lets it go.
        waitFor(() -> !player.isPlaying());
        // The engine's "no package" (-1006) reaches the lifecycle as the load failure (1): the error toast shows.
        assertEquals(1, loadResult.get());
        // The toast text appears asynchronously, so the test waits for it.
        waitFor(() -> "Game info error".equals(String.valueOf(com.yy.appbase.ui.toast.TopToastUtils.getLastText())));
        assertNull(proxy.getAttachedGame());
        assertEquals(0, container.getChildCount());
        assertFalse(center.isPlaying());
    }

    @Test
    public void gameCallsReachAppFunctionsAndRepliesReachTheGame() {
        GameLauncher launcher = run(true, 0);
        final Vector<String> got = new Vector<>();
        // The handler answers through `callGameFunction` with the seqId it received, so the reply
        // message carries tag 7 and the list serialized as "[11,12]".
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
        // The map's context, seqId and args reach the function; the last argument is the call's
        // tag.
        launcher.gameCallApp("getFriendList", call, 7);
        assertEquals(Arrays.asList("{\"limit\":2}"), got);
        GameLauncher.Event reply = message(launcher, "getFriendListCallBack");
        assertEquals(7, reply.tag);
        assertEquals("[11,12]", ((Map<?, ?>) reply.data).get("data"));

        // Typed messages go to the handler listing the type; app notices reach the game.
        proxy.addGameTypeMessageHandler(new IGameMessageHandler() {
            @Override
            public void onMessageHandler(String type, Map<String, Object> msgObj, int tag) {
                // Answers under the type plus ".res" with the same tag, so the reply can be found
                // by name with tag 3.
                proxy.appCallGameWithType(type + ".res", msgObj, tag);
            }

            @Override
            public String[] supportTypes() {
                return new String[]{"hg.ping"};
            }
        });
        launcher.gameCallApp("hg.ping", new HashMap<String, Object>(), 3);
        assertEquals(3, message(launcher, "hg.ping.res").tag);
        // Addressed to "room1", the room id `run` set on the context.
        proxy.appNotifyGame("room1", CocosProxyType.onMicStatusChange.getEvent(), "on");
        assertEquals("on", ((Map<?, ?>) message(launcher, "onMicStatusChange").data).get("data"));

        // Once removed, the call is no longer answered.
        proxy.removeGameCallAppFunction(CocosProxyType.getFriendList);
        got.clear();
        // Tag 8 distinguishes this attempt from the answered call.
        launcher.gameCallApp("getFriendList", call, 8);
        assertTrue(got.isEmpty());
    }

    @Test
    public void directWebSocketRoundTripsThroughTheServer() {
        // Socket type 2 is the direct case; the URL comes from the test server's handlers.
        GameLauncher launcher = run(true, 2);
        launcher.gameOpenWebSocket(GameNetHandlers.getSocketUrl(), "game", 1);
        assertEquals("game", awaitEvent(launcher, "wsOpen", 1).name);
        assertTrue(host.getGameView().getSessionState().isSocketOpened());
        launcher.gameSendWebSocketString("hello", 1);
        // The server echoes each string together with its sequence number, which starts at 1.
        assertEquals("{\"seq\":1,\"echo\":\"hello\"}", awaitEvent(launcher, "wsString", 1).data);
        launcher.gameSendWebSocketBinary(new byte[]{1, 2, 3}, 1);
        // The server sends binary frames back reversed.
        assertTrue(Arrays.equals(new byte[]{3, 2, 1}, (byte[]) awaitEvent(launcher, "wsBinary", 1).data));
        launcher.gameCloseWebSocket(1);
        awaitEvent(launcher, "wsClose", 1);
    }

    @Test
    public void proxiedWebSocketRoundTripsThroughTheProtocolChannel() {
        // Socket type 1 is the proxied case; the URL is not dialled directly but reaches the
        // server through the protocol channel.
        GameLauncher launcher = run(true, 1);
        launcher.gameOpenWebSocket("ws://game.server/room", "", 2);
        awaitEvent(launcher, "wsOpen", 2);
        launcher.gameSendWebSocketString("hi", 2);
        assertEquals("{\"seq\":1,\"echo\":\"hi\"}", awaitEvent(launcher, "wsString", 2).data);
        launcher.gameCloseWebSocket(2);
        awaitEvent(launcher, "wsClose", 2);
    }

    @Test
    public void httpRequestsAreAnsweredToTheGame() {
        GameLauncher launcher = run(true, 0);
        String url = HttpBackEnd.get().getBaseUrl() + "/game/kv?key=score";
        // The POST stores "42" under the key score, and the GET then reads it back.
        launcher.gameHttpSend(3, url, "42".getBytes(StandardCharsets.UTF_8), "POST");
        GameLauncher.Event posted = awaitEvent(launcher, "httpSuccess", 3);
        assertEquals("200", posted.name);
        launcher.gameHttpSend(4, url, null, "GET");
        assertEquals("{\"key\":\"score\",\"value\":\"42\"}",
                new String((byte[]) awaitEvent(launcher, "httpSuccess", 4).data, StandardCharsets.UTF_8));
        // Nothing listens on port 1, so the request fails.
        launcher.gameHttpSend(5, "http://127.0.0.1:1/none", null, "GET");
        awaitEvent(launcher, "httpFailure", 5);

        // After the game exits no new request is sent.
        center.leaveCurrentGame(null);
        waitFor(() -> host.getState() == GameEngineHost.STATE_EXITED);
        launcher.gameHttpSend(6, url, null, "GET");
        // 300 ms of looper time gives a late answer the chance to show up before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(event(launcher, "httpSuccess", 6));
    }

    @Test
    public void fileDownloadsAreReportedToTheGame() throws Exception {
        GameLauncher launcher = run(true, 0);
        File src = new File(activity.getCacheDir(), "level1.json");
        Files.write(src.toPath(), "{\"level\":1}".getBytes(StandardCharsets.UTF_8));
        HttpBackEnd.get().serveFile("/cdn/level1.json", src);
        launcher.gameDownloadFile(HttpBackEnd.get().getBaseUrl() + "/cdn/level1.json", 5);
        // The success event's name carries the path of the downloaded file, which is placed under
        // the game's own directory.
        File got = new File(awaitEvent(launcher, "downloadSuccess", 5).name);
        assertEquals("{\"level\":1}", new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));
        assertTrue(got.getPath().contains("g1"));

        launcher.gameDownloadFile(HttpBackEnd.get().getBaseUrl() + "/cdn/missing.json", 6);
        // The failure is matched on tag 404, not on the request's id 6.
        awaitEvent(launcher, "downloadFailure", 404);
    }

    @Test
    public void olderProxyRoutesGameCallsToItsServices() {
        // `jsGame` false selects the older proxy path.
        GameLauncher launcher = run(false, 0);
        Map<String, Object> call = new HashMap<>();
        call.put("context", "c1");
        // A Long seqId must come back as the same number in the reply.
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
        // A frame with a blank header still reaches the game.
        activity.getStarter().getGameServer().push("ikxd_gameproxy_d", new ikxd.gameproxy.GameProxy.Builder()
                .header(new common.Header.Builder().sname("ikxd_gameproxy_d").roomid("room1").build())
                .uri(ikxd.gameproxy.Uri.kUriGameDataNotify).game_data_notify(new ikxd.gameproxy.GameDataNotify.Builder()
                        .header(okio.ByteString.encodeUtf8(" ")).body(okio.ByteString.encodeUtf8("x")).build()).build());
        // Two net-proxy events: the answer to the send above and the pushed frame.
        waitFor(() -> launcher.getEvents().stream().filter(e -> e.kind.equals("netProxy")).count() == 2);
    }

    @Test
    public void sdkGameIsPreloadedThroughTheSdkAndReportsItsPlay() throws Exception {
        // A listed game the SDK serves, its package zipped on the CDN: the SDK downloads and unzips it.
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        // The package is a zip built in memory that holds only `main.js`.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("main.js"));
            out.write("game".getBytes(StandardCharsets.UTF_8));
        }
        GameInfo info = GameCallsTest.listed(activity.getStarter(), "sdk1", 8, "jsGame", true, "newGameLoad", true,
                "modulerUrl", gameserver.PackageCdn.get().putPackage("sdk1.zip", zip.toByteArray()));
        // Where the SDK unpacks the game, which then becomes the game's path.
        File pkg = new File(activity.getStarter().getGameBridge().getCacheDir("games"), "sdk1");
        // Cleared so that only this game's steps are collected below.
        com.yy.yylite.commonbase.hiido.HiidoStatis.clearRecords();
        GamePlayContext ctx = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        ctx.setGameInfo(info);
        assertEquals(0, center.joinGame(info, ctx));
        player = (WindowGamePlayer) activity.getStarter().getGameCenter().getControllerManager()
                .getModuleController(8, activity.getStarter().getEnvironment()).getCurrentPlayer();
        waitFor(() -> ((BaseGameView<?>) player.getGameView()).getEngine().getState() >= GameEngineHost.STATE_READY);
        host = ((BaseGameView<?>) player.getGameView()).getEngine();
        GameLauncher launcher = ((CocosGameView) host.getGameView()).gameLauncher;
        assertEquals(pkg.getAbsolutePath(), ((Map<?, ?>) launcher.getGameConfig()).get("gamePath"));
        assertTrue(new File(pkg, "main.js").isFile());

        center.leaveCurrentGame(null);
        waitFor(() -> host.getState() == GameEngineHost.STATE_EXITED);
        java.util.List<String> steps = new java.util.ArrayList<>();
        // Each merged normal event is reduced to gid/action/d3 for a compact comparison.
        for (com.yy.yylite.commonbase.hiido.HiidoStatis.Record r : com.yy.yylite.commonbase.hiido.HiidoStatis.getRecords()) {
            if (r.payload instanceof com.yy.yylite.commonbase.hiido.HiidoNormalEvent) {
                com.yy.yylite.commonbase.hiido.HiidoNormalEvent e = (com.yy.yylite.commonbase.hiido.HiidoNormalEvent) r.payload;
                steps.add(e.getDimens().get("d1") + "/" + e.getAction() + "/" + e.getDimens().get("d3"));
            }
        }
        // Exactly three steps, in order: unzip and runtime start with 0, then exit with 1004.
        assertEquals(Arrays.asList("sdk1/unzip/0", "sdk1/startRuntime/0", "sdk1/exit/1004"), steps);
        assertTrue(com.yy.hiidostatis.api.HiidoSDK.instance().getRecords().stream()
                .anyMatch(r -> "game_play_init".equals(r.act) && r.content.get("ud2") != null));
    }

    private static boolean logged(String tag, String text) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void gameJsModelMessagesAreAnsweredAndTheWebNotifyArrives() {
        // The current user is registered as the other player, so messages come back to this
        // client.
        long me = com.yy.appbase.account.AccountUtil.getUid();
        GameJsModel.instance.registerWebMsgNotify(com.yy.hiyo.game.base.GameModel.newBuilder()
                .otherInfo(new com.yy.appbase.kvo.UserInfoKS(me)).build());
        try {
            GameJsModel.instance.pkGameSendReq("move", "{\"x\":1}");
            GameJsModel.instance.transMsgToWebReq("chat", "{\"text\":\"hi\"}");
            waitFor(() -> logged("GameJsModel", "kUriTransMsgToWebNotify_have receive"));
            assertFalse(logged("GameServer", "no handler for ikxd_appweb_d"));
        } finally {
            GameJsModel.instance.unRegisterWebMsgNotify();
        }
    }

    @Test
    public void gameStartLoadsTheManifestsEngineLibraryAndTheScriptVm() {
        run(true, 0);
        // Joining and starting a game leaves the script VM ready.
        assertTrue(GameLauncher.isScriptVMReady());
    }
}

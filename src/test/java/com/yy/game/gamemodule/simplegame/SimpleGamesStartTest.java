/*
 * Drives simple-game work through a fully started launcher activity under Robolectric. It covers
 * the new-user game answers sent over the message dispatcher, and the game SDK bridge: its API
 * host, token-signed requests, logging, analytics, background executor, file store and app-to-game
 * calls. Each test gets the starter that setup() builds on a fresh activity. Replies arrive on the
 * main looper or on background threads, so the tests wait through await, which pumps the looper
 * until the condition holds.
 */
package com.yy.game.gamemodule.simplegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.framework.core.MsgDispatcher;
import com.yy.game.cocos2d.CocosProxyService;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.msg.GameMessageDef;
import com.yy.hago.gamesdk.HagoGameSdk;
import com.yy.hago.gamesdk.interfaces.ICommonCallback;
import com.yy.hago.gamesdk.interfaces.IHagoBridge;
import com.yy.hiyo.game.base.gamemode.IGameMessageInterface;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Simple-game jobs through the start: new-user answers, the game SDK bridge. */
@RunWith(RobolectricTestRunner.class)
public class SimpleGamesStartTest {

    /**
     * Assigned in start() before every test; the tests reach the environment, HTTP back end,
     * bridges and service manager through it.
     */
    private GameModuleStarter starter;

    @Before
    public void start() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        starter = activity.getStarter();
    }

    /**
     * Polls for up to 5 seconds. Each round idles the main looper so queued posts run, then sleeps
     * 20 ms so background threads can progress. The closing assertion re-checks the condition
     * once, so a timeout fails with "timed out" rather than returning quietly.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void newUserGuideCountsWinsOfTheRecordedUser() {
        MsgDispatcher dispatcher = MsgDispatcher.getInstance();
        // sendMessageSync returns the handler's answer as an Object, so it is compared with a
        // boxed Boolean; right after start the guide answers false.
        assertEquals(Boolean.FALSE, dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_RESULT_GUIDE));
        // The guest account the start created is a new registration: its wins are counted.
        await(() -> {
            // A win is sent on every poll until the count rises above zero, so the loop keeps
            // trying until the account's wins are being counted.
            dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_WIN);
            return ((Integer) dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT)) > 0;
        });
        // Once counting works, one more win must raise the count by exactly one, for example 3
        // then 4; count + 1 is boxed and compared with the returned Integer.
        int count = (Integer) dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT);
        dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_GAME_WIN);
        assertEquals(count + 1, dispatcher.sendMessageSync(GameMessageDef.MSG_NEW_USER_WIN_COUNT));
        // The count is kept in this file under the app's files directory; it is awaited because it
        // may be written after the message has answered.
        File saved = new File(starter.getEnvironment().getContext().getFilesDir(), "newusergameresult.txt");
        await(saved::exists);
        assertTrue(saved.exists());
    }

    @Test
    public void newUserMatchAiIsAnsweredAndOffWithoutPlay() {
        // Delivered on the test thread, so the account change is handled before the match-AI query
        // below.
        NotificationCenter.getGlobalInstance().notifyInCurrentThread(new Notification(NotificationDef.N_LOGIN_ACCOUNT_CHANGED));
        // A user that has never played is not matched against AI.
        assertEquals(Boolean.FALSE, MsgDispatcher.getInstance().sendMessageSync(GameMessageDef.MSG_NEW_USER_MATCH_AI));
    }

    /**
     * True if any log line captured by Robolectric under the tag contains the text as a substring.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void sdkBridgeServesBackEndTokenExecutorLogStatsFilesAndCallsTheGame() {
        IHagoBridge bridge = HagoGameSdk.getBridge();
        gameserver.HttpBackEnd backEnd = starter.getHttpBackEnd();
        // The bridge's API host must be the back end's base URL, so SDK requests land on the
        // handler registered below.
        assertEquals(backEnd.getBaseUrl(), bridge.getApiHost());
        // An SDK request goes through the bridge's client to the back end with the sign-in token,
        // and is logged (MLog) and reported (analytics) with its code.
        backEnd.handle("/gamesdk/echo", r -> r.method + " " + r.headers.get("x-auth-token"));
        AtomicReference<String> answer = new AtomicReference<>();
        // Both callbacks fill answer, so the await below ends on success or on error; an error
        // arrives as "error <code>" and then fails the equality check.
        HagoGameSdk.request("/gamesdk/echo", "{}", new ICommonCallback<String>() {
            public void onSuccess(String value) { answer.set(value); }
            public void onError(int code, String msg) { answer.set("error " + code); }
        });
        await(() -> answer.get() != null);
        assertFalse(bridge.getToken().isEmpty());
        assertEquals("POST " + bridge.getToken(), answer.get());
        assertTrue(logged("gamesdk", "request /gamesdk/echo code:200"));
        // A return-code analytics record must exist for this uri, with the code held as the string
        // "200".
        assertTrue(HiidoStatis.getRecords().stream().anyMatch(r -> r.payload instanceof HiidoStatis.ReturnCode
                && "/gamesdk/echo".equals(((HiidoStatis.ReturnCode) r.payload).uri)
                && "200".equals(((HiidoStatis.ReturnCode) r.payload).code)));
        // Debug logs reach MLog at the debug level; the executor runs a task in the background.
        bridge.getLogger().d("gamesdk", "debug line");
        assertTrue(logged("gamesdk", "debug line"));
        AtomicReference<Thread> ran = new AtomicReference<>();
        bridge.getExecutor().post(() -> ran.set(Thread.currentThread()));
        await(() -> ran.get() != null);
        // The posted task must have run on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), ran.get());
        // The file store writes to disk and reads it back (past its cache).
        assertTrue(bridge.getFileFunction().write("g1", "best", "42"));
        // With the cache cleared, the read below has to come from the file on disk.
        starter.getGameBridge().getFileStore().clearCache();
        assertTrue(bridge.getFileFunction().fileOf("g1", "best").getPath()
                .startsWith(starter.getEnvironment().getContext().getFilesDir().getPath()));
        assertEquals("42", bridge.getFileFunction().read("g1", "best"));
        // An app-calls-game message reaches the running game.
        List<String> received = new CopyOnWriteArrayList<>();
        // A game that records each message as name/reqId/value of "k"; the list is copy-on-write
        // because it may be filled on another thread.
        IGameMessageInterface game = new IGameMessageInterface() {
            public void sendMessage(String msgName, Map<String, Object> paramMap, int reqId) {
                received.add(msgName + "/" + reqId + "/" + paramMap.get("k"));
            }
            public void registerGameMessageNotify(IGameMessageNotify callback) { }
            public void unRegisterGameMessageNotify(IGameMessageNotify callback) { }
            public int getLogMinLevel() { return 0; }
        };
        CocosProxyService proxy = (CocosProxyService) starter.getServiceManager().getService(ICocosProxyService.class);
        // The game is attached only around the call. The list is checked without awaiting, so the
        // message must reach the game before appCallGame returns, giving exactly "sdkEvent/7/v".
        proxy.attachGame(game);
        bridge.appCallGame("sdkEvent", 7, Collections.singletonMap("k", (Object) "v"));
        proxy.detachGame(game);
        assertEquals(Collections.singletonList("sdkEvent/7/v"), received);
    }
}

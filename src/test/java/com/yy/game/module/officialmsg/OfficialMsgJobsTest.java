/*
 * Tests the official-account flow against the sub-account server taken from the launcher's
 * starter. start registers game g1 with account sa-g1 and waits until the game info service knows
 * g1. ask sends the subscribe call through OfficialMsgSendHandler and returns the SubscribeDialog
 * it opens. The tests then press follow or not-follow and check the code replied to the game and
 * the server's subscriptions. The last test sends check calls for three games whose account and
 * subscription state differ.
 */
package com.yy.game.module.officialmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.game.R;
import com.yy.game.data.GameInfoService;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg.OfficialMsgSendHandler;
import com.yy.game.module.officialmsg.subscribe.SubscribeDialog;
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine;
import com.yy.hiyo.game.base.module.jscallappmodule.IComGameCallAppCallBack;
import com.yy.hiyo.game.service.IGameInfoService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import gameserver.SubAccountHandlers;

/** Official accounts: the game asks to subscribe, the dialog asks the user. */
@RunWith(RobolectricTestRunner.class)
public class OfficialMsgJobsTest {
    private SubAccountHandlers server;
    /**
     * Replies may be added from a callback thread while the test thread polls, hence the
     * copy-on-write list.
     */
    private final List<String> replies = new CopyOnWriteArrayList<>();

    /**
     * Polls for up to 10 seconds, running the main looper each round so posted work completes, and
     * sleeping 20 ms so background threads can progress; on timeout it fails with "timed out".
     */
    static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Before
    public void start() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        server = activity.getStarter().getSubAccounts();
        server.accounts.put("g1", "sa-g1");
        Map<String, Object> game = new HashMap<>();
        game.put("gid", "g1");
        game.put("gname", "Game One");
        activity.getStarter().getGameData().games.put("g1", game);
        IGameInfoService info = ServiceManagerProxy.getService(IGameInfoService.class);
        ((GameInfoService) info).loadGameList();
        // The dialog text is checked for the game name, so the game list must have loaded before
        // any test runs.
        waitFor(() -> info.getGameInfoByGid("g1") != null);
    }

    /** The game's call, as the game-call router hands it to the handler; returns the dialog shown. */
    private SubscribeDialog ask() {
        new OfficialMsgSendHandler().callApp("{\"gameId\":\"g1\",\"triggerType\":1}", new IComGameCallAppCallBack() {
            @Override public long getId() { return 1; }
            @Override public void callGame(Object data) { replies.add(String.valueOf(data)); }
            @Override public void notifyGame(String json, AppNotifyGameDefine define) { }
        });
        // Stops at whichever comes first; a reply before the dialog means the handler answered the
        // game without asking the user, which the next assertion rejects.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscribeDialog || !replies.isEmpty());
        assertTrue(replies.toString(), replies.isEmpty());
        SubscribeDialog dialog = (SubscribeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("Game One"));
        return dialog;
    }

    private int replyCode() throws Exception {
        waitFor(() -> !replies.isEmpty());
        // Only the first reply is read, as the JSON object's code field.
        return new JSONObject(replies.get(0)).getInt("code");
    }

    @Test
    public void followSubscribesOnTheServerAndTellsTheGame() throws Exception {
        SubscribeDialog dialog = ask();
        dialog.getFollowButton().performClick();
        assertFalse(dialog.isShowing());
        // Following closes the dialog and replies code 0, and the server then holds sa-g1.
        assertEquals(0, replyCode());
        assertTrue(server.subscribed.contains("sa-g1"));
    }

    @Test
    public void notFollowTellsTheFailureAndSubscribesNothing() throws Exception {
        SubscribeDialog dialog = ask();
        dialog.getNotFollowText().performClick();
        // Declining replies -1 and leaves the server's subscription set empty.
        assertEquals(-1, replyCode());
        assertTrue(server.subscribed.isEmpty());
    }

    @Test
    public void checkAnswersFromTheAccountInfoAndTheMemberState() {
        // g1 has an account and is subscribed, g2 has an account without a subscription, and g3
        // has no account mapping at all.
        server.subscribed.add("sa-g1");
        server.accounts.put("g2", "sa-g2");
        // Answers are keyed by game, because the three replies may come back in any order and from
        // other threads.
        Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<>();
        for (String gid : new String[]{"g1", "g2", "g3"}) {
            new com.yy.game.module.jscallappmodule.handlers.comhandlers.officialMsg.OfficialMsgCheckHandler().callApp(
                    "{\"gameId\":\"" + gid + "\"}", new IComGameCallAppCallBack() {
                        @Override public long getId() { return 1; }
                        // Each loop pass captures its own gid, so every reply is stored under the
                        // game it was sent for.
                        @Override public void callGame(Object data) { answers.put(gid, String.valueOf(data)); }
                        @Override public void notifyGame(String json, AppNotifyGameDefine define) { }
                    });
        }
        // All three calls are sent before waiting, so they may be handled at the same time.
        waitFor(() -> answers.size() == 3);
        assertTrue(answers.get("g1").contains("\"code\":0"));
        assertTrue(answers.get("g2").contains("not subscribed"));
        assertTrue(answers.get("g3").contains("no account info"));
    }
}

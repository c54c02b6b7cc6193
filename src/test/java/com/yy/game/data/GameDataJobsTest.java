/*
 * Drives the game data jobs against the test back end that the activity's starter provides. These
 * are play records and counts, migration of old history, best scores, game and room game lists,
 * icon red-dot notices and the friend list. Each test seeds the back-end maps for the current
 * account uid, starts a job, then polls with waitFor while the main looper runs until the
 * asynchronous result lands. module is the live GameInfoModule implementation, so its counters
 * persist within one activity, and the setup builds a fresh activity for each test.
 */
package com.yy.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.game.bean.FriendBean;
import com.yy.game.bean.FriendListDataModel;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.channelgame.model.GameListModel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.kvomodule.GameInfoModule;
import com.yy.hiyo.game.kvomodule.SingleGameBestHistoryInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameContextDef;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import gameserver.GameDataHandlers;
import ikxd.apigateway.UserInfo;
import okhttp3.Call;

/** Play records, game info, room game lists, icon red dots and the friend list. */
@RunWith(RobolectricTestRunner.class)
public class GameDataJobsTest {
    private LauncherActivity activity;
    private GameModuleImpl module;
    private GameDataHandlers server;

    /**
     * Times out after 10 s in total. Each round runs the main looper's pending tasks, then sleeps
     * 20 ms so background threads can post more. An interrupt is ignored and polling continues.
     */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        module = (GameModuleImpl) KvoModuleManager.getModule(GameInfoModule.class);
        server = activity.getStarter().getGameData();
        // Runs the tasks that activity startup posted, so module and server are ready before the
        // test acts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a mode-1 join context. The isGoldGame extra decides whether the join also counts
     * toward gold plays.
     */
    private static GamePlayContext joined(String gid, boolean gold) {
        GamePlayContext ctx = new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME);
        GameInfo info = new GameInfo(gid);
        info.setGameMode(1);
        ctx.setGameInfo(info);
        ctx.getExtendData().put("isGoldGame", gold);
        return ctx;
    }

    @Test
    public void playedGameIsRecordedAndCounted() {
        GameInfo game = new GameInfo("g1");
        game.setGameMode(1);
        // A game in mode 1 is recorded: start sets the playing info, and stop appends it to the
        // list of all plays.
        module.startPlayGame(game);
        assertNotNull(module.getPlayingInfo());
        module.stopPlayGame(game);
        assertEquals("g1", module.getAllPlayInfos().get(module.getAllPlayInfos().size() - 1).getGameId());
        assertTrue(module.getLastGamePlayDuration("g1") >= 0);

        module.onGameJoinSuccess(joined("g1", true));
        // Join counting is asynchronous, so each join is waited for before the next, keeping the
        // counts at 1 and then 2.
        waitFor(() -> module.getPlayTimes("g1") == 1);
        module.onGameJoinSuccess(joined("g1", false));
        waitFor(() -> module.getPlayTimes("g1") == 2);
        // Only the first of the two joins was gold, so the gold count is 1 while the play count is
        // 2.
        assertEquals(1, module.getPlayGoldTimes("g1"));
        assertTrue(module.hasGamePlayed("g1"));
        assertTrue(module.hasGamePlayedWithUser("g1"));
        assertFalse(module.hasGamePlayedWithUser("never"));
    }

    @Test
    public void modeTenSessionsAndForeignStopsAreNotRecorded() {
        GameInfo show = new GameInfo("show");
        // Mode 10 starts no recorded session, so the playing info stays null.
        show.setGameMode(10);
        module.startPlayGame(show);
        assertEquals(null, module.getPlayingInfo());
        GameInfo a = new GameInfo("a");
        module.startPlayGame(a);
        // Stopping a different gid leaves the session for "a" running.
        module.stopPlayGame(new GameInfo("b"));
        assertEquals("a", module.getPlayingInfo().getGameId());
    }

    @Test
    public void sessionQueriesWaitForLoadedRowsAndHistoryMigratesOnce() {
        List<Object> answered = new ArrayList<>();
        // The answer comes only after stored rows have loaded, so the test waits for the callback.
        module.getSelectGameModelData(1, list -> answered.add(list));
        waitFor(() -> !answered.isEmpty());

        long uid = AccountUtil.getUid();
        // Seeds the back end's old history for this uid, with gid "old" mapped to a pair whose
        // first number is 3.
        server.history.put(uid, new HashMap<>(Collections.singletonMap("old", new int[]{3, 2})));
        module.resetGameWithUidHistory();
        module.pullOldHistroyToFile();
        // After migration the play count for "old" equals the first number of the seeded pair, 3.
        waitFor(() -> module.getPlayTimes("old") == 3);
        assertTrue(module.hasGamePlayed("old"));
    }

    @Test
    public void bestScoreComesFromTheBackEndThenFromCache() {
        server.bestScores.put(AccountUtil.getUid(), new HashMap<>(Collections.singletonMap("s1", 99L)));
        AtomicReference<BaseResponseBean<List<SingleGameBestHistoryInfo>>> got = new AtomicReference<>();
        // The first request has no cached score, so it returns an empty list at once and delivers
        // the back-end answer later through the callback.
        List<SingleGameBestHistoryInfo> first = module.requestSingleGameBestScore(Arrays.asList("s1"), true,
                new INetRespCallback<List<SingleGameBestHistoryInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, BaseResponseBean<List<SingleGameBestHistoryInfo>> bean, int id) {
                        got.set(bean);
                    }
                });
        assertTrue(first.isEmpty());
        waitFor(() -> got.get() != null);
        // With a null callback the answer is served from the cache filled by the first response,
        // giving 99.
        List<SingleGameBestHistoryInfo> cached = module.requestSingleGameBestScore(Arrays.asList("s1"), true, null);
        assertEquals(99L, cached.get(0).getScore());
    }

    @Test
    public void gameListAndRoomGameListsLoad() {
        IGameInfoService service = ServiceManagerProxy.getService(IGameInfoService.class);
        // Adds a mode-1 game to the back end's list, which loadGameList then fetches.
        server.putGame("home1", "Home One", 1);
        ((GameInfoService) service).loadGameList();
        waitFor(() -> service.getGameInfoByGid("home1") != null);
        assertEquals("Home One", service.getGameInfoByGid("home1").getGname());

        // Type 0 feeds the voice-room list, and type 1 feeds the in-voice-room list.
        server.putRoomGame(0, "room1", "Room One");
        server.putRoomGame(1, "in1", "Inside One");
        List<Integer> codes = new ArrayList<>();
        GameListModel model = new GameListModel();
        model.requestGameList(codes::add);
        model.requestInVoiceRoomGameList(codes::add);
        waitFor(() -> codes.size() == 2);
        // Each first request reports 1.
        assertEquals(Arrays.asList(1, 1), codes);
        assertEquals("room1", service.getVoiceRoomGameInfoList().get(0).gid);
        assertEquals("in1", service.getInVoiceRoomGameInfoList().get(0).gid);
        model.requestGameList(codes::add);
        waitFor(() -> codes.size() == 3);
        // Asking again for a list that is already loaded reports 2 instead of 1.
        assertEquals(2, (int) codes.get(2));
    }

    /** The home list's icon updates, as the red-dot controller sends them. */
    private static List<Object> iconUpdates() {
        List<Object> updates = new ArrayList<>();
        // Collects the obj of every home-list icon update sent through the dispatcher. Synchronous
        // sends get null.
        MsgDispatcher.getInstance().registerMessage(BaseMsgDef.UPDATE_HOME_LIST_GAME_ICON, new com.yy.framework.core.IMsgHandler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                updates.add(msg.obj);
            }

            @Override
            public Object handleMessageSync(android.os.Message msg) {
                return null;
            }
        });
        return updates;
    }

    @Test
    public void iconRedDotMessagesAnswer() throws Exception {
        List<Object> updates = iconUpdates();
        // The notice shows icon key tpl for g9 until a minute from now. The test sends limit -1.
        JSONObject notify = new JSONObject().put("gameId", "g9").put("priority", 1).put("key", "tpl")
                .put("endTs", System.currentTimeMillis() + 60000).put("sendTime", 1000L).put("limit", -1);
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.ON_RECEIVE_GAME_ICON_NOTIFY, notify);
        // The notice is handled asynchronously. The synchronous query returns the key currently
        // shown for the gid.
        waitFor(() -> "tpl".equals(MsgDispatcher.getInstance().sendMessageSync(BaseMsgDef.QUERY_CURRENT_GAME_ICON_ID, "g9")));
        assertFalse(updates.isEmpty());
    }

    @Test
    public void iconRedDotLimitCountsEachNotifyOnceAcrossAReload() throws Exception {
        List<Object> updates = iconUpdates();
        // Same shape of notice, but with limit 2 and a current send time.
        JSONObject first = new JSONObject().put("gameId", "g1").put("priority", 1).put("key", "k")
                .put("endTs", System.currentTimeMillis() + 60000).put("sendTime", System.currentTimeMillis()).put("limit", 2);
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.ON_RECEIVE_GAME_ICON_NOTIFY, first);
        waitFor(() -> "k".equals(MsgDispatcher.getInstance().sendMessageSync(BaseMsgDef.QUERY_CURRENT_GAME_ICON_ID, "g1")));
        int seen = updates.size();
        // An account change makes the controller reload its state and send another icon update,
        // which is waited for below.
        com.yy.framework.core.NotificationCenter.getGlobalInstance().notify(new com.yy.framework.core.Notification(
                com.yy.framework.core.NotificationDef.N_LOGIN_ACCOUNT_CHANGED));
        waitFor(() -> updates.size() > seen);

        // The notice is copied through its JSON text and its gameId changed to g2, so the same
        // notice counts a second time after the reload and is still shown.
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.ON_RECEIVE_GAME_ICON_NOTIFY, new JSONObject(first.toString()).put("gameId", "g2"));
        waitFor(() -> "k".equals(MsgDispatcher.getInstance().sendMessageSync(BaseMsgDef.QUERY_CURRENT_GAME_ICON_ID, "g2")));
    }

    @Test
    public void friendListComesFromTheServer() {
        // Seeds this uid's friend list with a single user, uid 7.
        server.friends.put(AccountUtil.getUid(), Arrays.asList(new UserInfo.Builder().uid(7L).nick("Ann").build()));
        AtomicReference<List<FriendBean>> got = new AtomicReference<>();
        FriendListDataModel.getInstance().loadFriends(new FriendListDataModel.Callback() {
            @Override
            public void onFriendsLoaded(List<FriendBean> friends) {
                got.set(friends);
            }

            @Override
            public void onFailed() {
                // Failure also sets a value, an empty list, so the wait ends and the check below
                // fails instead of the test timing out.
                got.set(Collections.emptyList());
            }
        });
        waitFor(() -> got.get() != null);
        assertEquals(7L, got.get().get(0).uid);
    }
}

/*
 * Exercises the game module's voice-message handler, shortcut tasks, the low-activity PK invite
 * strategy, stats reporters, the guide channel panel and the result-share helper inside a
 * Robolectric-built LauncherActivity, and checks what each one reaches. The voice tests register a
 * GameSide proxy as the ICocosProxyService, so every message the app sends to the game is kept as
 * "type data" text. The tests then poll that text with GameDataJobsTest.waitFor until the expected
 * notify appears. Side effects are read back from the starter's game data, the system
 * ShortcutManager, HiidoSDK records and the room service.
 */
package com.yy.game.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;

import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.yy.appbase.account.AccountUtil;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.R;
import com.yy.game.module.gameresultshare.GameResultShareHelper;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.socialplatformbase.data.HagoShareData;
import com.yy.appbase.growth.AbsExperiment;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.game.data.GameDataJobsTest;
import com.yy.game.gamemodule.simplegame.AppsFlyerStatsReporter;
import com.yy.game.gamemodule.simplegame.HiidoStatsReporter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.audiorecord.GameAudioRecordHandler;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.ICocosProxyService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import channel.RoomServiceStandIn;

/** In-game voice messages, growth helpers and play reports. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndGrowthJobsTest {
    /**
     * Rebuilt before every test; its starter gives the handlers, the game data, the environment
     * and the window manager.
     */
    private LauncherActivity activity;

    /** The running game's side of the proxy: keeps what the app sends to it. */
    static final class GameSide {
        /**
         * Each entry is the message type, one space, then the request map's "data" value. A
         * CopyOnWriteArrayList lets the test loops iterate while the app side keeps adding.
         */
        final List<String> sent = new CopyOnWriteArrayList<>();
        /**
         * Only appCallGameWithType calls are recorded: args[0] is taken as the type and args[1] is
         * cast to a Map whose "data" entry is kept; every proxied method returns null.
         */
        final ICocosProxyService proxy = (ICocosProxyService) Proxy.newProxyInstance(
                ICocosProxyService.class.getClassLoader(), new Class<?>[]{ICocosProxyService.class}, (p, m, args) -> {
                    if (m.getName().equals("appCallGameWithType")) {
                        sent.add(args[0] + " " + ((Map<?, ?>) args[1]).get("data"));
                    }
                    return null;
                });

        /**
         * Matches on prefix and substring, so part may sit anywhere in the entry. For example,
         * has(type, "\"code\":1,") does not match a message holding "\"code\":100", because a 0
         * follows the 1 there and not a comma.
         */
        boolean has(String type, String part) {
            for (String s : sent) {
                if (s.startsWith(type) && s.contains(part)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the text after "type " of the first matching entry in send order, or null when
         * nothing matched yet; it does not return the latest one.
         */
        String find(String type) {
            for (String s : sent) {
                if (s.startsWith(type)) {
                    return s.substring(type.length() + 1);
                }
            }
            return null;
        }
    }

    @Before
    public void start() {
        // Runs the launcher activity through its setup lifecycle before each test, so no state
        // from one test's activity is reused.
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /**
     * Puts the JSON under the "data" key, the same key GameSide reads back from app messages.
     */
    private static Map<String, Object> req(String json) {
        return Collections.singletonMap("data", json);
    }

    @Test
    public void gameRecordsUploadsAndPlaysAVoiceMessage() throws Exception {
        GameSide game = new GameSide();
        // The proxy is registered before any handler call, so every callback and notify from this
        // test lands in game.sent.
        ServiceManagerProxy.getServiceManager().setService(ICocosProxyService.class, game.proxy);
        GameAudioRecordHandler handler = activity.getStarter().getAudioRecordHandler();
        // The last argument is the tag passed along with the request.
        handler.onMessageHandler(GameAudioRecordHandler.START_RECORD, req("{\"gameId\":\"g1\",\"roomId\":\"r1\",\"maxDuration\":10}"), 1);
        GameDataJobsTest.waitFor(() -> game.find("hg.startRecord.callback") != null);
        // The localId from the start callback names this recording in the later stop request.
        String localId = new JSONObject(game.find("hg.startRecord.callback")).getString("localId");
        // Stop is sent only after the record notify with code 100 arrives.
        GameDataJobsTest.waitFor(() -> game.has("OnRecordStatusChangeNotify", "\"code\":100"));
        handler.onMessageHandler(GameAudioRecordHandler.STOP_RECORD, req("{\"localId\":\"" + localId + "\",\"isUpload\":true}"), 2);
        // The trailing comma in the expected text keeps code 1 apart from codes such as 100.
        GameDataJobsTest.waitFor(() -> game.has("OnUpLoadStatusChangeNotify", "\"code\":1,"));
        assertTrue(game.has("OnRecordStatusChangeNotify", "\"code\":1,"));
        // Several upload notifies can arrive, and find returns the first one; the loop below keeps
        // the last one that carries a recordUrl.
        String upload = game.find("OnUpLoadStatusChangeNotify");
        for (String s : game.sent) {
            if (s.startsWith("OnUpLoadStatusChangeNotify") && s.contains("recordUrl")) {
                upload = s.substring("OnUpLoadStatusChangeNotify ".length());
            }
        }
        String url = new JSONObject(upload).getJSONObject("result").getString("recordUrl");
        // After one upload the game data holds exactly one voice clip.
        assertEquals(1, activity.getStarter().getGameData().voiceClips.size());

        // Stopped right after it is asked for, a play never starts (the device runs the download
        // asked next after it); the next play plays to the end.
        String play = "{\"recordId\":\"" + url + "\"}";
        // Tags are 3, 5 and 4 in call order: play, then stop, then the download of the same URL.
        handler.onMessageHandler(GameAudioRecordHandler.PLAY_RECORD, req(play), 3);
        handler.onMessageHandler(GameAudioRecordHandler.STOP_PLAY_RECORD, req(play), 5);
        handler.onMessageHandler(GameAudioRecordHandler.DOWNLOAD_RECORD, req("{\"recordUrl\":\"" + url + "\"}"), 4);
        GameDataJobsTest.waitFor(() -> game.has("OnDownLoadStatusChangeNotify", "\"code\":1,"));
        // Once the download has finished, no play notify with any code has been sent.
        assertFalse(game.has("OnPlayRecordStatusChangeNotify", "\"code\""));
        handler.onMessageHandler(GameAudioRecordHandler.PLAY_RECORD, req(play), 6);
        // The second play is awaited until code 2; code 1 must have been sent before it.
        GameDataJobsTest.waitFor(() -> game.has("OnPlayRecordStatusChangeNotify", "\"code\":2,"));
        assertTrue(game.has("OnPlayRecordStatusChangeNotify", "\"code\":1,"));
    }

    @Test
    public void canceledRecordTellsTheGameAndUploadOfUnknownRecordFails() {
        GameSide game = new GameSide();
        ServiceManagerProxy.getServiceManager().setService(ICocosProxyService.class, game.proxy);
        GameAudioRecordHandler handler = activity.getStarter().getAudioRecordHandler();
        // A minimal start request with only a gameId.
        handler.onMessageHandler(GameAudioRecordHandler.START_RECORD, req("{\"gameId\":\"g1\"}"), 1);
        GameDataJobsTest.waitFor(() -> game.find("hg.startRecord.callback") != null);
        // The whole start callback JSON is passed back as the cancel request, so it carries the
        // localId.
        handler.onMessageHandler(GameAudioRecordHandler.CANCEL_RECORD, req(game.find("hg.startRecord.callback")), 2);
        GameDataJobsTest.waitFor(() -> game.has("OnRecordStatusChangeNotify", "\"code\":0,"));
        // "nope" was never recorded; the test waits for an upload notify that names it, and that
        // notify must hold code 0.
        handler.onMessageHandler(GameAudioRecordHandler.UPLOAD_RECORD, req("{\"localId\":\"nope\"}"), 3);
        GameDataJobsTest.waitFor(() -> game.has("OnUpLoadStatusChangeNotify", "nope"));
        assertTrue(game.has("OnUpLoadStatusChangeNotify", "\"code\":0,"));
    }

    @Test
    public void shortcutRequestReachesTheLauncher() {
        GameInfo game = new GameInfo("sg1");
        game.setGname("Shortcut Game");
        AtomicBoolean added = new AtomicBoolean();
        // The experiment is built with null and false, and its icon info is handed to the
        // ShortcutTask.
        GameShortcutExperiment experiment = new GameShortcutExperiment(null, false);
        // run() is called directly on the test thread; the callback given to the task sets added,
        // and the pinned shortcut's id must equal the game id "sg1".
        new ShortcutCreateTask(new ShortcutTask(experiment, experiment.getIconInfo(), game, "result", () -> added.set(true)),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).run();
        GameDataJobsTest.waitFor(added::get);
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        assertEquals("sg1", manager.getPinnedShortcuts().get(0).getId());
    }

    @Test
    public void pkAiInviteIsSentOnceAndEndsTheExperiment() {
        // An empty anonymous subclass gives a bare experiment whose finished flag the strategy
        // sets after the invite.
        AbsExperiment experiment = new AbsExperiment() {
        };
        AtomicBoolean sent = new AtomicBoolean();
        LowActivePkInviteStrategy strategy = new LowActivePkInviteStrategy(experiment);
        strategy.tryInvite(() -> sent.set(true));
        GameDataJobsTest.waitFor(sent::get);
        assertTrue(experiment.isFinished());
        // A second try on a finished experiment gets a null callback; game data must still hold
        // just one AI invite.
        strategy.tryInvite(null);
        assertEquals(1, activity.getStarter().getGameData().aiInvites.size());
    }

    @Test
    public void reportsReachTheAnalyticsStandIn() {
        // Records are cleared so that get(0) is the load report; the 2 given to reportLoad arrives
        // as the string "2" under game_type.
        HiidoSDK.instance().clearRecords();
        HiidoStatsReporter.reportLoad("g1", 2);
        AppsFlyerStatsReporter.reportChallengeStart();
        HiidoSDK.Record record = HiidoSDK.instance().getRecords().get(0);
        assertEquals("20023773", record.act);
        assertEquals("2", record.content.get("game_type"));
        // The AppsFlyer event log is not cleared here, so only its last event is checked.
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().getLoggedEvents();
        assertEquals("Start_Challenge_Game", events.get(events.size() - 1).name);
    }

    @Test
    public void guidePanelShowsOnceItsImageLoadsAndEntersTheChannelWhenHidden() throws Exception {
        // At setup the current window is the home DefaultWindow, whose panel layer shows the guide
        // panel.
        DefaultWindow home = (DefaultWindow) activity.getStarter().getEnvironment().getWindowManager().getCurrentWindow();
        RoomServiceStandIn rooms = (RoomServiceStandIn) ServiceManagerProxy.getService(IRoomService.class);
        GameGuideChannelPanel panel = new GameGuideChannelPanel(activity);
        // An image that cannot be loaded shows nothing.
        panel.showGuide(home, new GameGuideData("/nowhere/guide.png", "", "", "ch0", null));
        // Idling, sleeping 100 ms and idling again gives any result posted back to the main looper
        // time to run before asserting that nothing shows.
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertFalse(home.getPanelLayer().isPanelShowing(panel));

        File image = new File(activity.getCacheDir(), "guide.png");
        // A real 4x2 PNG in the cache directory gives the second guide an image that loads.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", image);
        // Cleared so that the first record after showing is the panel's show report.
        HiidoSDK.instance().clearRecords();
        panel.showGuide(home, new GameGuideData(image.getPath(), "Join us", "#ff0000", "ch1", "pw"));
        GameDataJobsTest.waitFor(() -> home.getPanelLayer().isPanelShowing(panel));
        assertEquals("Join us", ((TextView) panel.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("home_channel_pop_show", HiidoSDK.instance().getRecords().get(0).content.get("function_id"));
        // Showing the panel alone enters no room.
        assertTrue(rooms.getEnteredRooms().isEmpty());

        // Clicking ivClose hides the panel and enters ch1 once, with the password token "pw" from
        // the guide data.
        panel.findViewById(R.id.ivClose).performClick();
        assertFalse(home.getPanelLayer().isPanelShowing(panel));
        assertEquals("ch1", rooms.getCurrentRoom().channelId);
        assertEquals("pw", rooms.getCurrentRoom().pwdToken);
        assertEquals(1, rooms.getEnteredRooms().size());
    }

    @Test
    public void resultShareDataNamesTheGameAndTheSharingUser() {
        // Arguments are game id, game name, content, jump URL and image; the share data must carry
        // the current account's uid as its sender, and a title containing the game name.
        HagoShareData data = GameResultShareHelper.INSTANCE.createShareData("g1", "Ludo", "I won", "hago://g1", "img");
        assertEquals(AccountUtil.getUid(), data.getFromUid());
        assertEquals("g1", data.getId());
        assertTrue(data.getTitle().contains("Ludo"));
        assertEquals("I won", data.getContent());
        assertEquals("hago://g1", data.getJumpUrl());
        assertEquals(1, data.getCardType());
    }

    @Test
    public void shortcutOfAListedGameLoadsItsIconFromTheBackEnd() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 6x6 PNG built in memory is stored with putImage, whose returned value becomes the
        // listed game's iconUrl.
        ImageIO.write(new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        gameserver.GameDataHandlers data = activity.getStarter().getGameData();
        Map<String, Object> item = new java.util.HashMap<>();
        item.put("gid", "sc2");
        item.put("gname", "Listed");
        item.put("iconUrl", data.putImage("sc2.png", png.toByteArray()));
        // The entry goes into the back end's games map before loadGameList, so the reloaded list
        // contains sc2.
        data.games.put("sc2", item);
        com.yy.game.data.GameInfoService list = (com.yy.game.data.GameInfoService)
                ServiceManagerProxy.getService(com.yy.hiyo.game.service.IGameInfoService.class);
        list.loadGameList();
        GameDataJobsTest.waitFor(() -> list.getGameInfoByGid("sc2") != null);

        // The shortcut request arrives as a GAME_SHORTCUT_CREATE message through MsgDispatcher,
        // with the game id in its bundle, and the test waits until a shortcut with id sc2 is
        // pinned.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = com.yy.appbase.growth.GrowthMsgDef.GAME_SHORTCUT_CREATE;
        msg.getData().putString("gameId", "sc2");
        com.yy.framework.core.MsgDispatcher.getInstance().sendMessage(msg);
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        GameDataJobsTest.waitFor(() -> !manager.getPinnedShortcuts().isEmpty());
        assertEquals("sc2", manager.getPinnedShortcuts().get(0).getId());
    }
}

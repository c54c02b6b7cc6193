/*
 * Starts games through the GameCenterService inside a Robolectric LauncherActivity, then makes the
 * calls a running game makes to the app and checks the answers the game receives and the effects
 * on services, windows, the clipboard and stats. GameLauncher.setGameScript hands each launched
 * GameLauncher to the volatile field game; tests call gameCallApp on it and read answers from its
 * event list, with seen marking the events already read. play writes a main.js into the game's
 * directory, joins through the center and returns the GameWindow. waitFor polls a condition while
 * idling the main looper, and stop clears the script and leaves any game so nothing carries into
 * the next test. Services from the starter's service manager (payment, share, channels, ads, web
 * pages) are cast back to their concrete classes and read to confirm each call reached them.
 */
package com.yy.game.module.jscallappmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.ui.PanelLayer;
import com.yy.game.R;
import com.yy.game.cocos2d.CocosProxyService;
import com.yy.game.data.GameInfoService;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.wallet.base.IConsumeService;
import com.yy.webgame.runtime.GameLauncher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gamecalls.PaymentStandIn;
import gamecalls.ShareStandIn;

/** Calls from a game the game center started reach their handlers and are answered to the game. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    LauncherActivity activity;
    GameModuleStarter starter;
    GameCenterService center;
    CocosProxyService proxy;
    /**
     * volatile, so the test thread polling it sees the launcher however the script is called; play
     * and several tests wait until it is non-null.
     */
    volatile GameLauncher game;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        starter = activity.getStarter();
        center = starter.getGameCenter();
        // Cast to the concrete CocosProxyService so tests can read which game-call functions are
        // bound.
        proxy = (CocosProxyService) starter.getServiceManager().getService(ICocosProxyService.class);
        // The script receives every launched launcher, so game is set as soon as a game starts.
        GameLauncher.setGameScript((launcher, event) -> game = launcher);
    }

    @After
    public void stop() {
        // The script is static, so it is reset after every test.
        GameLauncher.setGameScript(null);
        // A game left running (an AR game's recorder) would hold on into the next test.
        center.leaveCurrentGame(null);
        // Runs the work that leaving the game posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a listed web game (mode 9) or PK game (mode 1) through the game center from its package. */
    private GameWindow play(boolean web) throws Exception {
        // A web game uses gid "gweb" and mode 9; a PK game uses "gpk" and mode 1; both get the
        // webGame field set to the flag.
        return play(listed(starter, web ? "gweb" : "gpk", web ? 9 : 1, "webGame", web));
    }

    /** A game in the back end's catalogue (the list's other fields as JSON name, value pairs), as the loaded game list gives it. */
    public static GameInfo listed(GameModuleStarter starter, String gid, int mode, Object... fields) {
        // Fields are read as name, value pairs; the loop needs i + 1 < length, so an odd trailing
        // name is dropped. For example, ("webGame", true) adds one entry.
        Map<String, Object> entry = starter.getGameData().putGame(gid, "Game " + gid, mode);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            entry.put((String) fields[i], fields[i + 1]);
        }
        IGameInfoService infos = starter.getServiceManager().getService(IGameInfoService.class);
        ((GameInfoService) infos).loadGameList();
        waitFor(() -> infos.getGameInfoByGid(gid) != null);
        return infos.getGameInfoByGid(gid);
    }

    private GameWindow play(GameInfo info) throws Exception {
        // A main.js is written into the game's directory before joining, and the join is expected
        // to return 0.
        File dir = new File(GameDownloadUtils.getGameDir(info));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "main.js").toPath(), "game".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, center.joinGame(info, new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME)));
        // Waits for both the captured launcher and the center's playing state.
        waitFor(() -> game != null && center.isPlaying());
        // At that point the window manager's current window is the game window.
        return (GameWindow) starter.getEnvironment().getWindowManager().getCurrentWindow();
    }

    private static Map<String, Object> msg(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Pairs again, but without the i + 1 guard: an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void call(String type, Map<String, Object> msg, int tag) {
        // The tag goes with the call and appears on the answer events, where some tests match on
        // e.tag.
        game.gameCallApp(type, msg, tag);
    }

    /** Events before this index are answers already read. */
    int seen;

    private Map<?, ?> reply(String name) {
        // Returns the data of the earliest "message" event with the name at or after seen, not the
        // latest; Math.min keeps seen past the list's end from throwing and yields an empty range.
        java.util.List<GameLauncher.Event> events = game.getEvents();
        for (GameLauncher.Event e : events.subList(Math.min(seen, events.size()), events.size())) {
            if (e.kind.equals("message") && name.equals(e.name)) {
                return (Map<?, ?>) e.data;
            }
        }
        return null;
    }

    private Map<?, ?> await(String name) {
        // Re-reads after the wait, so it returns the same earliest match the condition found.
        waitFor(() -> reply(name) != null);
        return reply(name);
    }

    private static JSONObject data(Map<?, ?> reply) throws Exception {
        // The answer's data is turned into a string before parsing, so it may be a String or any
        // object whose text is JSON.
        return new JSONObject(String.valueOf(reply.get("data")));
    }

    /** Waits up to 5 s for the condition, running the main looper; fails when it times out. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each idle and sleep, so one already true returns at
        // once; one false at every check fails with "timed out" after about 5 s of 10 ms sleeps.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }


    /** Calls a native game's legacy/int event with its request JSON; the reply comes under reply. */
    private Map<?, ?> nativeCall(String event, String args, String reply) {
        // seen is moved to the current end first, so only an answer to this call counts; context
        // "c" and seqId 1 are fixed and args is passed as raw text.
        seen = game.getEvents().size();
        call(event, msg("context", "c", "seqId", 1L, "args", args), 1);
        return await(reply);
    }

    private static boolean reported(String functionId) {
        // Only records whose payload is a HiidoEvent are checked, by their function_id.
        for (com.yy.yylite.commonbase.hiido.HiidoStatis.Record r : com.yy.yylite.commonbase.hiido.HiidoStatis.getRecords()) {
            if (r.payload instanceof com.yy.yylite.commonbase.hiido.HiidoEvent
                    && functionId.equals(((com.yy.yylite.commonbase.hiido.HiidoEvent) r.payload).get("function_id"))) {
                return true;
            }
        }
        return false;
    }

    private long me() {
        // The current account's uid, used as the owner of the friends list and in expected
        // answers.
        return com.yy.appbase.account.AccountUtil.getUid();
    }

    @Test
    public void startedGameIsAnsweredAndItsExitUnbindsTheCalls() throws Exception {
        play(true);
        call("hg.getAppInfo", msg(), 7);
        // The answer carries the activity's own package name.
        assertEquals(activity.getPackageName(), await("hg.getAppInfo.callback").get("packageName"));

        center.leaveCurrentGame(null);
        waitFor(() -> !center.isPlaying());
        // After the game exits, the game-call binder is no longer bound.
        assertFalse(starter.getGameCallAppBinder().isBound());
    }

    @Test
    public void nativeGameBindsEventsAndItsExitUnbindsThem() throws Exception {
        play(false);
        // A native game binds its functions on the proxy while it plays; after it exits, the same
        // lookups return null.
        assertNotNull(proxy.getGameCallAppFunction(CocosProxyType.requestLocationPermission));
        assertNotNull(proxy.getGameCallAppFunction(CocosProxyType.groupInterface));
        center.leaveCurrentGame(null);
        waitFor(() -> !center.isPlaying());
        assertNull(proxy.getGameCallAppFunction(CocosProxyType.requestLocationPermission));
        assertNull(proxy.getGameCallAppFunction(CocosProxyType.groupInterface));
    }

    @Test
    public void permissionsAreAnsweredUnderTheirCallbacks() throws Exception {
        // Permissions are granted before play, so both checks answer with the permission held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        play(false);
        call("requestLocationPermission", msg("context", "ctx1", "seqId", 42L, "args", "{}"), 42);
        // The answer echoes the caller's context "ctx1".
        Map<?, ?> location = await("requestLocationPermissionCallback");
        assertEquals("ctx1", location.get("context"));
        assertTrue(data(location).getBoolean("hasPermission"));

        call("requestRecordAudioPermission", msg("context", "ctx2", "seqId", 43L, "args", "{\"gameId\":\"gpk\"}"), 43);
        // The record-audio answer comes under onRecordAudioPermission, echoing the gameId with
        // result 1.
        Map<?, ?> record = await(CocosProxyType.onRecordAudioPermission.name());
        assertEquals("gpk", data(record).getString("gameId"));
        assertEquals(1, data(record).getInt("result"));
    }

    @Test
    public void paymentIsAnsweredUnpaid() throws Exception {
        play(true);
        // item_id is sent as the string "5" and reaches the payment requests as the int 5, with
        // the current game's id as gameId.
        call("hg.requestPayment", msg("transaction_id", "t1", "item_id", "5", "openid", "o", "pageId", "p"), 3);
        Map<?, ?> reply = await("hg.requestPayment");
        assertEquals(PaymentStandIn.CODE_UNPAID, reply.get("errCode"));
        PaymentStandIn payment = (PaymentStandIn) starter.getServiceManager().getService(IConsumeService.class);
        assertEquals("gweb", payment.getRequests().get(0).gameId);
        assertEquals(5, payment.getRequests().get(0).itemId);
    }

    @Test
    public void hagoShareGoesToTheShareSdkAndAnswersTheShareCode() throws Exception {
        play(true);
        // The share is expected on channel 13, and the game gets shareCode 1.
        call("hg.hagoShare", msg("data", "{\"id\":\"gweb\"}"), 4);
        assertEquals(1, await("hg.hagoShare.callback").get("shareCode"));
        ShareStandIn share = (ShareStandIn) starter.getServiceManager().getService(IIntlShareService.class);
        assertEquals(13, share.getShares().get(0).channelId);
    }

    @Test
    public void hideLoadingHidesTheWindowsLoadingPageAndCloseWindowEndsTheGame() throws Exception {
        GameWindow window = play(true);
        // The loading page is shown first so that hiding it can be observed.
        window.getLoadingPage().show();
        call("hg.hideLoading", msg(), 9);
        assertEquals(0, await("hg.hideLoading.callback").get("code"));
        waitFor(() -> window.getLoadingPage().getVisibility() != View.VISIBLE);

        // closeWindow alone ends the game.
        call("hg.closeWindow", msg(), 10);
        waitFor(() -> !center.isPlaying());
    }

    @Test
    public void feedbackPanelSubmitsToReportFeedbackAndClosesOnSuccess() throws Exception {
        final Message[] got = new Message[1];
        // A controller registered for REPORT_FEEDBACK keeps a copy of the message it handles; the
        // submit click must produce it.
        new DefaultController(starter.getEnvironment()) {
            {
                registerMessage(BaseMsgDef.REPORT_FEEDBACK);
            }

            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) makes a separate message, so the test does not keep the
                // instance passed to handleMessage.
                got[0] = Message.obtain(msg);
            }
        };
        GameWindow window = play(true);
        PanelLayer panels = window.getPanelLayer();
        call("hg.showGameFeedbackDialog", msg(), 5);
        waitFor(panels::hasPanelShowing);

        View root = window.getRootView();
        ((EditText) root.findViewById(R.id.fk_suggest_edit)).setText("lag");
        ((EditText) root.findViewById(R.id.fk_phone_number)).setText("me@x");
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> got[0] != null);
        // The content sent must end with the game id and the typed suggestion joined as
        // "--gweb----lag".
        assertTrue(got[0].getData().getString("feedback_content").endsWith("--gweb----lag"));
        assertEquals("me@x", got[0].getData().getString("feedback_contact"));
        ((com.yy.hiyo.wallet.base.feedback.FeedbackCallBack) got[0].obj).onSuccess();
        waitFor(() -> !panels.hasPanelShowing());
    }

    @Test
    public void groupMessageGoesToTheChannelIsAnsweredAndRelayedToTheGame() throws Exception {
        play(true);
        // params is itself JSON text inside the request, not a nested object.
        JSONObject req = new JSONObject().put("groupId", "gweb").put("uri", "sendMsg").put("seq", "1")
                .put("params", new JSONObject().put("cseq", "c1").put("content", "hi").toString());
        call("hg.sendGroupReq", msg("data", req.toString()), 11);
        // The callback data is a GroupRequestEntity object, with code 0 and a response that echoes
        // the client cseq.
        GroupRequestEntity answer = (GroupRequestEntity) await("hg.sendGroupReq.callback").get("data");
        assertEquals(0, answer.getCode());
        assertEquals("c1", new JSONObject(answer.getResponse()).getString("cseq"));
        gamecalls.ChannelCenterStandIn channels = (gamecalls.ChannelCenterStandIn)
                starter.getServiceManager().getService(com.yy.hiyo.channel.base.IChannelCenterService.class);
        assertEquals("hi", ((gamecalls.ChannelCenterStandIn.Channel) channels.getChannel("gweb")).getSent().get(0).getContent());
        // The sent message is also relayed to the game as a GroupMsgNotify whose data contains
        // onReceiveMsgs.
        String notice = String.valueOf(await(String.valueOf(
                com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine.GroupMsgNotify)).get("data"));
        assertTrue(notice, notice.contains("onReceiveMsgs"));
    }

    @Test
    public void groupMessageReachesAGamePlayedAgainOnlyOnce() throws Exception {
        play(true);
        center.leaveCurrentGame(null);
        waitFor(() -> !center.isPlaying());
        // Reset so the second play waits for the new launcher instead of returning on the old one.
        game = null;
        play(true);
        JSONObject req = new JSONObject().put("groupId", "gweb").put("uri", "sendMsg").put("seq", "1")
                .put("params", new JSONObject().put("cseq", "c1").put("content", "hi").toString());
        call("hg.sendGroupReq", msg("data", req.toString()), 11);
        await("hg.sendGroupReq.callback");
        String notify = String.valueOf(AppNotifyGameDefine.GroupMsgNotify);
        waitFor(() -> reply(notify) != null);
        // The extra wait gives any repeated relay time to arrive; exactly one onReceiveMsgs notify
        // must be counted for the second session.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, game.getEvents().stream().filter(e -> notify.equals(e.name)
                && String.valueOf(((Map<?, ?>) e.data).get("data")).contains("onReceiveMsgs")).count());
    }

    @Test
    public void infoAndUserQueriesAreAnsweredFromTheProfileCacheAndFriends() throws Exception {
        // Friends are keyed by the current uid; the one friend has uid 77.
        starter.getGameData().friends.put(me(), java.util.Collections.singletonList(
                new ikxd.apigateway.UserInfo.Builder().uid(77L).build()));
        play(true);
        String nick = com.yy.appbase.kvomodule.KvoModuleManager.getModule(com.yy.appbase.kvomodule.module.UserInfoModule.class)
                .getCacheUserInfo(me()).nick;
        // gameCallAppSync returns its answer directly instead of through an event.
        assertEquals(nick, new JSONObject(String.valueOf(game.gameCallAppSync("hg.getUserInfo", msg(), 1))).getString("nickName"));
        call("hg.getFriendUids", msg(), 2);
        // The uid list puts the friend 77 first and the current uid after it.
        assertEquals("[77," + me() + "]", await("hg.getFriendUids").get("uids"));
        call("hg.getUserInfoByUids", msg("uids", "[" + me() + "]"), 3);
        Map<?, ?> users = await("hg.getUserInfoByUids.callback");
        assertEquals(0, users.get("errCode"));
        assertEquals(nick, new org.json.JSONArray(String.valueOf(users.get("users"))).getJSONObject(0).getString("nick"));
        // An empty uid list is still answered, exactly once for tag 4.
        call("hg.getUserInfoByUids", msg("uids", "[]"), 4);
        waitFor(() -> reply("hg.getUserInfoByUids.callback") != null && game.getEvents().stream()
                .filter(e -> e.tag == 4 && "hg.getUserInfoByUids.callback".equals(e.name)).count() == 1);
        call("hg.getSelfUserInfo", msg(), 5);
        assertEquals(nick, await("hg.getSelfUserInfo.callback").get("nick"));
        call("hg.gameAction", msg(), 6);
        assertEquals(com.yy.hiyo.game.base.singlegame.indie.GameAction.DEFAULT, await("hg.gameAction.callback").get("data"));
    }

    @Test
    public void lifecycleAndWindowCallsReachTheirHandlers() throws Exception {
        // Cleared so that reported sees only this test's events.
        com.yy.yylite.commonbase.hiido.HiidoStatis.clearRecords();
        play(true);
        call("hg.gameLoadProgress", msg("progress", 40), 1);
        call("hg.gameLoadFinish", msg(), 2);
        call("hg.gameReady", msg(), 3);
        waitFor(() -> reported("game_load_progress") && reported("game_load_finish") && reported("game_ready"));
        assertEquals(0, await("hg.gameReady.callback").get("code"));
        call("hg.getWindowState", msg(), 4);
        // While the game plays, its window reports visible, and the orientation answer is
        // "portrait".
        assertTrue((Boolean) await("hg.getWindowState.callback").get("visible"));
        call("hg.getScreenOrientation", msg(), 5);
        assertEquals("portrait", await("hg.getScreenOrientation.callback").get("orientation"));
        call("hg.showToast", msg("text", "hello"), 6);
        waitFor(() -> "hello".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        call("hg.vibrate", msg("duration", 20), 7);
        assertEquals(0, await("hg.vibrate.callback").get("code"));
        call("hg.keyboard", msg("show", true), 8);
        // Idles so the keyboard request has run before the soft input is checked.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Hidden twice, it stays hidden.
        call("hg.keyboard", msg("show", false), 9);
        call("hg.keyboard", msg("show", false), 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void shareCallsReachTheShareSdkAndTheAppMessages() throws Exception {
        // Read before play so it is the same pages object the calls write to.
        gamecalls.AppPagesStandIn pages = starter.getAppPages();
        play(true);
        ShareStandIn share = (ShareStandIn) starter.getServiceManager().getService(IIntlShareService.class);
        // innerShare and outerShare are JSON text nested in the data JSON.
        call("hg.showSharePanel", msg("data", new JSONObject().put("innerShare", "{\"title\":\"t\"}")
                .put("outerShare", "{\"text\":\"o\"}").toString()), 1);
        waitFor(() -> !share.getPanels().isEmpty());
        assertEquals("gweb", share.getPanels().get(0));
        // The user picks the in-app channel: its share carries the game's inner share data.
        share.getShownPanel().pick(13);
        assertEquals("t", share.getShares().get(0).data.getTitle());
        call("hg.postToBBS", msg("text", "post", "gid", "gweb"), 2);
        // postToBBS produces a share on channel 14 with the web flag set.
        waitFor(() -> share.getShares().stream().anyMatch(x -> x.channelId == 14 && x.web));
        call("hg.showShareMenu", msg("title", "t", "goToUrl", "u", "imageUrl", "i", "content", "c"), 3);
        // shareMenu holds the menu as JSON text while shown and becomes null after hideShareMenu.
        waitFor(() -> pages.shareMenu != null);
        assertEquals("t", new JSONObject(pages.shareMenu).getString("title"));
        call("hg.hideShareMenu", msg(), 4);
        waitFor(() -> pages.shareMenu == null);
        // A picture given only as base64 goes out as a file.
        call("hg.commonShare", msg("base64Image", "aGk="), 5);
        assertNotNull(await("hg.commonShare.callback"));
        // The last share's image path must point to a file holding the text asserted below.
        String img = share.getShares().get(share.getShares().size() - 1).data.getImgPath();
        assertEquals("hi", new String(java.nio.file.Files.readAllBytes(new java.io.File(img).toPath())));
    }

    @Test
    public void sharePanelWithAnUnreadableInnerShareIsNotShown() throws Exception {
        play(true);
        ShareStandIn share = (ShareStandIn) starter.getServiceManager().getService(IIntlShareService.class);
        // The first call's innerShare is the text "null", and it shows no panel; after the second
        // call, exactly one panel must have been shown.
        call("hg.showSharePanel", msg("data", new JSONObject().put("innerShare", "null")
                .put("outerShare", "{\"text\":\"o\"}").toString()), 1);
        call("hg.showSharePanel", msg("data", new JSONObject().put("innerShare", "{\"title\":\"t\"}")
                .put("outerShare", "{\"text\":\"o\"}").toString()), 2);
        waitFor(() -> !share.getPanels().isEmpty());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep and idle give a panel from the first call time to appear before the count is
        // checked.
        assertEquals(1, share.getPanels().size());
        share.getShownPanel().pick(13);
        assertEquals("t", share.getShares().get(0).data.getTitle());
    }

    @Test
    public void shareMenuAndUserQueryWithMissingFieldsAreStillServed() throws Exception {
        gamecalls.AppPagesStandIn pages = starter.getAppPages();
        play(true);
        call("hg.showShareMenu", msg("title", "t", "imageUrl", "i", "content", "c"), 1);
        waitFor(() -> pages.shareMenu != null);
        // A missing goToUrl is served as an empty string.
        assertEquals("", new JSONObject(pages.shareMenu).getString("goToUrl"));
        call("hg.getUserInfoByUids", msg(), 2);
        // With no uids at all, the answer's errMsg is "json parse error".
        assertEquals("json parse error", await("hg.getUserInfoByUids.callback").get("errMsg"));
    }

    @Test
    public void previewSharePageOpensOnTheGamesRecordedClip() throws Exception {
        play(true);
        // The clip is written at the path getCachePath gives for gweb and rec.mp4, the same name
        // the call passes as preViewPath.
        File clip = new File(com.yy.game.module.gameroom.ui.GameEngineConfigHelper.INSTANCE.getCachePath("gweb", "rec.mp4"));
        assertTrue(clip.getParentFile().isDirectory() || clip.getParentFile().mkdirs());
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The call must open a GameVideoShareWindow as the current window.
        call("hg.openPreviewSharePage", msg("preViewPath", "rec.mp4", "coverPath", "c.png", "gameId", "gweb"), 1);
        waitFor(() -> starter.getEnvironment().getWindowManager().getCurrentWindow()
                instanceof com.yy.game.gamemodule.argame.ui.GameVideoShareWindow);
    }

    @Test
    public void inviteAndImFromAGameGoToTheOtherUser() throws Exception {
        play(true);
        // imDelivered collects the IM requests; the invite adds the first one and the in-game
        // message the second.
        java.util.List<?> delivered = starter.getInviteHandlers().imDelivered;
        call("hg.gameInvite", msg("gameId", "gweb", "toUserId", 88), 1);
        waitFor(() -> delivered.size() == 1);
        call("hg.sendMsgInGame", msg("gameId", "gweb", "toUserId", 89, "content", "come"), 2);
        waitFor(() -> delivered.size() == 2);
        com.yy.hiyo.im.base.ImMsgReqParam im = (com.yy.hiyo.im.base.ImMsgReqParam) delivered.get(1);
        assertEquals(89, im.toUid);
        assertTrue(im.content, im.content.contains("come"));
        // showProfile must open the profile page for uid 89.
        call("hg.showProfile", msg("uid", 89L, "gid", "gweb"), 3);
        waitFor(() -> starter.getProfilePage().opened.contains(89L));
    }

    @Test
    public void legacyFriendCallsOfANativeGameAreAnswered() throws Exception {
        starter.getGameData().friends.put(me(), java.util.Collections.singletonList(
                new ikxd.apigateway.UserInfo.Builder().uid(77L).nick("f").build()));
        java.util.List<String> home = starter.getAppPages().homeSources;
        play(false);
        // Uid 77 is in the friends list; 66 is answered with relation 1 only after addFriend for
        // it returned code 1.
        assertEquals(3, data(nativeCall("getRelationShip", "{\"uid\":77}", "getRelationShipCallBack")).getInt("relation"));
        assertEquals(1, data(nativeCall("addFriend", "{\"uid\":66}", "addFriendCallBack")).getInt("code"));
        assertEquals(1, data(nativeCall("getRelationShip", "{\"uid\":66}", "getRelationShipCallBack")).getInt("relation"));
        String friends = String.valueOf(nativeCall("getFriendList", "{}", "getFriendListCallBack").get("data"));
        assertTrue(friends, friends.contains("77"));
        call("sendImMsg", msg("args", "{\"gameId\":\"gpk\",\"toUserId\":90,\"content\":\"hi\"}"), 3);
        waitFor(() -> starter.getInviteHandlers().imDelivered.size() == 1);
        // A jump to the unknown game "nope" opens home, with an empty string as its source.
        call("jumpToGame", msg("args", "{\"gameId\":\"nope\"}"), 4);
        waitFor(() -> !home.isEmpty());
        assertEquals("", home.get(0));
    }

    @Test
    public void legacyRechargeGoldAndGuestQueriesAreAnswered() throws Exception {
        play(false);
        assertTrue(data(nativeCall("rechargeSwitch", "{\"gameId\":\"gpk\"}", "rechargeSwitchCallback")).getBoolean("isOpen"));
        assertEquals(1000, data(nativeCall("queryUserGoldInfo", "{}", "queryUserGoldInfoCallback")).getLong("gold"));
        assertTrue(data(nativeCall("isLoginGuest", "{\"gameId\":\"gpk\"}", "isLoginGuestCallback")).getBoolean("isGuest"));
        // Args that are not JSON are answered with code -1 instead of a guest flag.
        assertEquals(-1, data(nativeCall("isLoginGuest", "not json", "isLoginGuestCallback")).getInt("code"));
    }

    @Test
    public void metricsShortcutWebPageAndClipboard() throws Exception {
        com.yy.yylite.commonbase.hiido.HiidoStatis.clearRecords();
        File icon = new File(activity.getCacheDir(), "icon.png");
        // An 8x8 PNG in the cache directory becomes the listed game's iconUrl, the icon used for
        // the shortcut.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(icon));
        GameWindow window = play(listed(starter, "gweb", 9, "webGame", true, "iconUrl", icon.getAbsolutePath()));
        // The returnCode 3 is recorded as a ReturnCode payload with code "3".
        call("hg.reportMetrics", msg("uri", "load", "time", 12, "returnCode", 3), 1);
        waitFor(() -> com.yy.yylite.commonbase.hiido.HiidoStatis.getRecords().stream().anyMatch(r ->
                r.payload instanceof com.yy.yylite.commonbase.hiido.HiidoStatis.ReturnCode
                        && "3".equals(((com.yy.yylite.commonbase.hiido.HiidoStatis.ReturnCode) r.payload).code)));
        call("hg.showWebPage", msg("url", "http://127.0.0.1/page", "orientation", 1), 2);
        web.WebPageStandIn pages = (web.WebPageStandIn) starter.getServiceManager().getService(com.yy.appbase.service.IWebService.class);
        waitFor(() -> !pages.loaded.isEmpty());
        // The page opened with orientation 1 is recorded with orientation 0.
        assertEquals(0, pages.loaded.get(0).orientation);
        call("hg.copyClipBoard", msg("value", "code42"), 3);
        android.content.ClipboardManager clip = (android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("code42", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
        call("hg.createShortCut", msg("showDialog", 0), 4);
        android.content.pm.ShortcutManager shortcuts = activity.getSystemService(android.content.pm.ShortcutManager.class);
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        // showDialog 0 pins the shortcut, whose id is the current game's id.
        assertEquals("gweb", shortcuts.getPinnedShortcuts().get(0).getId());
    }

    @Test
    public void videoOverlayPlaysPausesResumesAndFinishesUnderTheCallsId() throws Exception {
        GameWindow window = play(true);
        // The call's tag 21 comes back as the id 21L in each video notify, and the player view is
        // tagged with its src.
        call("hg.createVideo", msg("src", "http://127.0.0.1/v.mp4", "width", 100, "height", 50), 21);
        assertEquals(21L, await(String.valueOf(AppNotifyGameDefine.StartVideo)).get("id"));
        assertNotNull(window.findViewWithTag("http://127.0.0.1/v.mp4"));
        call("hg.createVideo.pause", msg(), 21);
        assertEquals(21L, await(String.valueOf(AppNotifyGameDefine.PauseVideo)).get("id"));
        call("hg.createVideo.resume", msg(), 21);
        assertEquals(21L, await(String.valueOf(AppNotifyGameDefine.ResumeVideo)).get("id"));
        call("hg.createVideo.finish", msg(), 21);
        assertEquals(21L, await(String.valueOf(AppNotifyGameDefine.StopVideo)).get("id"));
        // The finished video is gone: another pause of its id reaches no player.
        seen = game.getEvents().size();
        call("hg.createVideo.pause", msg(), 21);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reply(String.valueOf(AppNotifyGameDefine.PauseVideo)));
    }

    @Test
    public void bannerShowsHidesAndShowsAgain() throws Exception {
        GameWindow window = play(true);
        android.widget.RelativeLayout ads = window.getGameView().getAdContainer();
        call("hg.showBannerAd", msg("adUnitId", 7), 1);
        assertEquals(0, await("hg.showBannerAd.callback").get("errCode"));
        // After a show, the ad container's last child holds at least one view.
        assertTrue(((android.view.ViewGroup) ads.getChildAt(ads.getChildCount() - 1)).getChildCount() > 0);
        call("hg.hideBannerAd", msg(), 2);
        // A hide makes the container GONE, and a later show makes it VISIBLE again.
        waitFor(() -> ads.getVisibility() == View.GONE);
        call("hg.showBannerAd", msg("adUnitId", 7), 3);
        waitFor(() -> ads.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rewardAndLegacyAdsAreAnsweredFromTheAdsSdk() throws Exception {
        play(true);
        call("hg.showRewardAd", msg("gid", "gweb", "localAdId", 5), 1);
        assertEquals(1, await("hg.showRewardAd.callback").get("result"));
        // A localAdId of 0 is still answered under tag 2; only the presence of the answer is
        // checked.
        call("hg.showRewardAd", msg("gid", "gweb", "localAdId", 0), 2);
        waitFor(() -> game.getEvents().stream().anyMatch(e -> e.tag == 2 && "hg.showRewardAd.callback".equals(e.name)));
        center.leaveCurrentGame(null);
        waitFor(() -> !center.isPlaying());
        game = null;
        // seen returns to 0 because the new launcher's events start empty.
        seen = 0;
        play(false);
        assertEquals(1, data(nativeCall("showAd", "{\"gid\":\"gpk\",\"localAdId\":5}", "showAdCallback")).getInt("result"));
        // The cache check for 6 answers 0 before requestAd for it and 1 after; a request without
        // localAdId answers -1.
        assertEquals(0, data(nativeCall("checkAdCache", "{\"localAdId\":6}", "checkAdCacheCallback")).getInt("result"));
        call("requestAd", msg("args", "{\"localAdId\":6}"), 2);
        assertEquals(1, data(nativeCall("checkAdCache", "{\"localAdId\":6}", "checkAdCacheCallback")).getInt("result"));
        assertEquals(-1, data(nativeCall("checkAdCache", "{}", "checkAdCacheCallback")).getInt("result"));
    }

    @Test
    public void gameGroupRequestsAreServedByTheGroupProcessors() throws Exception {
        play(true);
        // Each request carries groupId, uri, seq and params; the getGroupInfo answer echoes the
        // groupId.
        JSONObject req = new JSONObject().put("groupId", "team1").put("uri", "getGroupInfo").put("seq", "1").put("params", "{}");
        call("hg.sendGroupReq", msg("data", req.toString()), 1);
        GroupRequestEntity info = (GroupRequestEntity) await("hg.sendGroupReq.callback").get("data");
        assertEquals("team1", new JSONObject(info.getResponse()).getString("groupId"));
        seen = game.getEvents().size();
        // req.put changes the same object, so each call sends the previous fields with only the
        // uri replaced.
        call("hg.sendGroupReq", msg("data", req.put("uri", "nothing").toString()), 2);
        call("hg.sendGroupReq", msg("data", req.put("uri", "getGroupState").toString()), 3);
        // reply returns the earliest callback after seen, so getting getGroupState here shows the
        // "nothing" request produced no callback ahead of it.
        GroupRequestEntity state = (GroupRequestEntity) await("hg.sendGroupReq.callback").get("data");
        assertEquals("getGroupState", state.getUri());
    }

    @Test
    public void rewardAdRewardsOnlyWhenTheSdkReportsTheVideoClosed() throws Exception {
        com.yy.yylite.commonbase.hiido.HiidoStatis.clearRecords();
        play(true);
        call("hg.showRewardAd", msg("gid", "gweb", "localAdId", 5), 1);
        assertEquals(1, await("hg.showRewardAd.callback").get("result"));
        // The first show, with the ad service from setup, is reported as reward_ad_verified.
        waitFor(() -> reported("reward_ad_verified"));
        // An ad that loads and shows but ends in an error is not rewarded.
        com.yy.yylite.commonbase.hiido.HiidoStatis.clearRecords();
        // This ad service loads, logs an impression and then reports error 4 "skipped"; the answer
        // must carry result 0 with that message and no reward report.
        starter.getServiceManager().setService(com.yy.hiyo.wallet.base.IAdService.class, new gamecalls.AdStandIn() {
            @Override
            public void loadAd(int adId, com.yy.socialplatformbase.callback.IAdCallback callback) {
                callback.onAdLoadSuccess(new com.yy.socialplatformbase.data.AdEntity(adId, 0, "ad"));
                callback.onLoggingImpression();
                callback.onError(4, "skipped");
            }
        });
        // Moved past the first answer so that await reads the one for tag 2.
        seen = game.getEvents().size();
        call("hg.showRewardAd", msg("gid", "gweb", "localAdId", 5), 2);
        Map<?, ?> skipped = await("hg.showRewardAd.callback");
        assertEquals(0, skipped.get("result"));
        assertEquals("skipped", skipped.get("msg"));
        assertFalse(reported("reward_ad_verified"));
    }

    @Test
    public void startRecordIsTheVoiceRecorderOfAGameAndTheCameraOfAnArGame() throws Exception {
        play(true);
        // In a web game, startRecord is the voice recorder and answers under
        // hg.startRecord.callback.
        call("hg.startRecord", msg("data", "{\"gameId\":\"gweb\",\"maxDuration\":10}"), 1);
        assertNotNull(await("hg.startRecord.callback"));
        center.leaveCurrentGame(null);
        waitFor(() -> !center.isPlaying());
        game = null;
        // The AR game is listed with arGame and jsGame set; seen is reset for its new launcher.
        play(listed(starter, "gar", 1, "arGame", true, "jsGame", true));
        seen = 0;
        call("hg.startRecord", msg("recordDuration", 30), 2);
        assertNotNull(await("hg.onRecordStart.callback"));
        // The wait gives a voice-record callback time to appear; only hg.onRecordStart.callback
        // may be sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reply("hg.startRecord.callback"));
    }
}

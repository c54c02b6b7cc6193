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
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.module.jscallappmodule.gamegroup.GroupRequestEntity;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.ICocosProxyService;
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
    volatile GameLauncher game;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        starter = activity.getStarter();
        center = starter.getGameCenter();
        proxy = (CocosProxyService) starter.getServiceManager().getService(ICocosProxyService.class);
        GameLauncher.setGameScript((launcher, event) -> game = launcher);
    }

    @After
    public void stop() {
        GameLauncher.setGameScript(null);
    }

    /** Starts a web game (mode 9) or a PK game (mode 1) through the game center from its package. */
    private GameWindow play(boolean web) throws Exception {
        GameInfo info = new GameInfo(web ? "gweb" : "gpk");
        info.setWebGame(web);
        info.setGameMode(web ? 9 : 1);
        File dir = new File(GameDownloadUtils.getGameDir(info));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "main.js").toPath(), "game".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, center.joinGame(info, new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME)));
        waitFor(() -> game != null && center.isPlaying());
        return (GameWindow) starter.getEnvironment().getWindowManager().getCurrentWindow();
    }

    private static Map<String, Object> msg(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void call(String type, Map<String, Object> msg, int tag) {
        game.gameCallApp(type, msg, tag);
    }

    private Map<?, ?> reply(String name) {
        for (GameLauncher.Event e : game.getEvents()) {
            if (e.kind.equals("message") && name.equals(e.name)) {
                return (Map<?, ?>) e.data;
            }
        }
        return null;
    }

    private Map<?, ?> await(String name) {
        waitFor(() -> reply(name) != null);
        return reply(name);
    }

    private static JSONObject data(Map<?, ?> reply) throws Exception {
        return new JSONObject(String.valueOf(reply.get("data")));
    }

    private static void waitFor(BooleanSupplier condition) {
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

    @Test
    public void startedGameIsAnsweredAndItsExitUnbindsTheCalls() throws Exception {
        play(true);
        call("hg.getAppInfo", msg(), 7);
        assertEquals(activity.getPackageName(), await("hg.getAppInfo.callback").get("packageName"));

        center.leaveCurrentGame(null);
        waitFor(() -> !center.isPlaying());
        assertFalse(starter.getGameCallAppBinder().isBound());
    }

    @Test
    public void nativeGameBindsEventsAndItsExitUnbindsThem() throws Exception {
        play(false);
        assertNotNull(proxy.getGameCallAppFunction(CocosProxyType.requestLocationPermission));
        assertNotNull(proxy.getGameCallAppFunction(CocosProxyType.groupInterface));
        center.leaveCurrentGame(null);
        waitFor(() -> !center.isPlaying());
        assertNull(proxy.getGameCallAppFunction(CocosProxyType.requestLocationPermission));
        assertNull(proxy.getGameCallAppFunction(CocosProxyType.groupInterface));
    }

    @Test
    public void permissionsAreAnsweredUnderTheirCallbacks() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        play(false);
        call("requestLocationPermission", msg("context", "ctx1", "seqId", 42L, "args", "{}"), 42);
        Map<?, ?> location = await("requestLocationPermissionCallback");
        assertEquals("ctx1", location.get("context"));
        assertTrue(data(location).getBoolean("hasPermission"));

        call("requestRecordAudioPermission", msg("context", "ctx2", "seqId", 43L, "args", "{\"gameId\":\"gpk\"}"), 43);
        Map<?, ?> record = await(CocosProxyType.onRecordAudioPermission.name());
        assertEquals("gpk", data(record).getString("gameId"));
        assertEquals(1, data(record).getInt("result"));
    }

    @Test
    public void paymentIsAnsweredUnpaid() throws Exception {
        play(true);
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
        call("hg.hagoShare", msg("data", "{\"id\":\"gweb\"}"), 4);
        assertEquals(1, await("hg.hagoShare.callback").get("shareCode"));
        ShareStandIn share = (ShareStandIn) starter.getServiceManager().getService(IIntlShareService.class);
        assertEquals(13, share.getShares().get(0).channelId);
    }

    @Test
    public void hideLoadingHidesTheWindowsLoadingPageAndCloseWindowEndsTheGame() throws Exception {
        GameWindow window = play(true);
        window.getLoadingPage().show();
        call("hg.hideLoading", msg(), 9);
        assertEquals(0, await("hg.hideLoading.callback").get("code"));
        waitFor(() -> window.getLoadingPage().getVisibility() != View.VISIBLE);

        call("hg.closeWindow", msg(), 10);
        waitFor(() -> !center.isPlaying());
    }

    @Test
    public void feedbackPanelSubmitsToReportFeedbackAndClosesOnSuccess() throws Exception {
        final Message[] got = new Message[1];
        new DefaultController(starter.getEnvironment()) {
            {
                registerMessage(BaseMsgDef.REPORT_FEEDBACK);
            }

            @Override
            public void handleMessage(Message msg) {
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
        assertTrue(got[0].getData().getString("feedback_content").endsWith("--gweb----lag"));
        assertEquals("me@x", got[0].getData().getString("feedback_contact"));
        ((com.yy.hiyo.wallet.base.feedback.FeedbackCallBack) got[0].obj).onSuccess();
        waitFor(() -> !panels.hasPanelShowing());
    }

    @Test
    public void groupMessageGoesToTheChannelIsAnsweredAndRelayedToTheGame() throws Exception {
        play(true);
        JSONObject req = new JSONObject().put("groupId", "gweb").put("uri", "sendMsg").put("seq", "1")
                .put("params", new JSONObject().put("cseq", "c1").put("content", "hi").toString());
        call("hg.sendGroupReq", msg("data", req.toString()), 11);
        GroupRequestEntity answer = (GroupRequestEntity) await("hg.sendGroupReq.callback").get("data");
        assertEquals(0, answer.getCode());
        assertEquals("c1", new JSONObject(answer.getResponse()).getString("cseq"));
        gamecalls.ChannelCenterStandIn channels = (gamecalls.ChannelCenterStandIn)
                starter.getServiceManager().getService(com.yy.hiyo.channel.base.IChannelCenterService.class);
        assertEquals("hi", ((gamecalls.ChannelCenterStandIn.Channel) channels.getChannel("gweb")).getSent().get(0).getContent());
        String notice = String.valueOf(await(String.valueOf(
                com.yy.hiyo.game.base.module.appcallgamemodle.AppNotifyGameDefine.GroupMsgNotify)).get("data"));
        assertTrue(notice, notice.contains("onReceiveMsgs"));
    }
}

/*
 * Checks that a game launched inside voice room room1 reaches that room through the game-to-app
 * calls, and that games outside a room get no room handlers. Each test boots LauncherActivity
 * under Robolectric and takes the game center, the Cocos proxy and the room host from its starter.
 * A static game-script hook records the GameLauncher the game runs in. A call is sent as a message
 * map whose context is "ctx" plus its sequence number, and a reply is found by scanning the
 * launcher's recorded events for that context.
 */
package com.yy.game.module.jscallappmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.game.cocos2d.CocosProxyService;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.ICocosProxyService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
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

import room.RoomGameHost;

/** A game a voice room starts in itself acts on the room through the room handlers. */
@RunWith(RobolectricTestRunner.class)
public class RoomCallsTest {

    GameModuleStarter starter;
    GameCenterService center;
    CocosProxyService proxy;
    /**
     * Written by the script hook and read by the waitFor conditions, so it is volatile to keep
     * that write visible to the polling test thread.
     */
    volatile GameLauncher game;

    @Before
    public void start() {
        starter = Robolectric.buildActivity(LauncherActivity.class).setup().get().getStarter();
        center = starter.getGameCenter();
        proxy = (CocosProxyService) starter.getServiceManager().getService(ICocosProxyService.class);
        // Every game script that starts hands its launcher here; tests wait for this field to be
        // non-null before calling into the game.
        GameLauncher.setGameScript((launcher, event) -> game = launcher);
    }

    @After
    public void stop() {
        GameLauncher.setGameScript(null);
    }

    /** A native game of the mode, with its package. */
    private static GameInfo gameOfMode(int mode) throws Exception {
        // The gid is "groom" plus the mode, so mode 8 gives "groom8"; a main.js is written into
        // the directory GameDownloadUtils.getGameDir names, so the game has a package on disk
        // before it is joined.
        GameInfo info = new GameInfo("groom" + mode);
        info.setGameMode(mode);
        File dir = new File(GameDownloadUtils.getGameDir(info));
        // Passes when the directory is left from an earlier call; fails only when it is missing
        // and cannot be created.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "main.js").toPath(), "game".getBytes(StandardCharsets.UTF_8));
        return info;
    }

    /** Room room1 starts a component game in itself. */
    private RoomGameHost.Room playInRoom() throws Exception {
        // Mode 8 is the component game here; joinResult must be 0, the same code the later tests
        // expect from joinGame.
        RoomGameHost.Room room = starter.getRoomGames().play("room1", gameOfMode(8));
        assertEquals(0, room.joinResult);
        GameCallsTest.waitFor(() -> game != null && center.isPlaying());
        return room;
    }

    /** The game calls event {@code type} with its request json. */
    private void call(CocosProxyType type, String json, long seq) {
        // Example: seq 3 sends context "ctx3", seqId 3 and the raw json as args, and reply looks
        // for that same context; the seq also goes, cast to int, as gameCallApp's third argument.
        Map<String, Object> msg = new HashMap<>();
        msg.put("context", "ctx" + seq);
        msg.put("seqId", seq);
        msg.put("args", json);
        game.gameCallApp(type.name(), msg, (int) seq);
    }

    private Map<?, ?> reply(CocosProxyType type, long seq) {
        // Takes the first recorded message whose name is the callback type and whose context
        // matches; null means no such reply has been recorded.
        for (GameLauncher.Event e : game.getEvents()) {
            if (e.kind.equals("message") && type.name().equals(e.name)
                    && ("ctx" + seq).equals(((Map<?, ?>) e.data).get("context"))) {
                return (Map<?, ?>) e.data;
            }
        }
        return null;
    }

    @Test
    public void seatRequestIsAnsweredUnderTheSeatCallback() throws Exception {
        RoomGameHost.Room room = playInRoom();
        call(CocosProxyType.operateAppSeat, "{\"seat\":2}", 1);
        GameCallsTest.waitFor(() -> reply(CocosProxyType.onOperateAppSeatCallback, 1) != null);
        // The reply's data is a JSON string; code 0 and the current uid in seat index 2 show the
        // seat request was carried out.
        JSONObject answer = new JSONObject(String.valueOf(reply(CocosProxyType.onOperateAppSeatCallback, 1).get("data")));
        assertEquals(0, answer.getInt("code"));
        assertEquals(AccountUtil.getUid(), room.seats[2]);
    }

    @Test
    public void selfMicOpensTheUsersMicInTheRoomsVoiceSession() throws Exception {
        playInRoom();
        call(CocosProxyType.operateRoomSelfMic, "{\"open\":true}", 2);
        // No wait here: the test relies on the mic being open as soon as gameCallApp returns.
        assertTrue(starter.getVoiceRooms().getRoom("room1").getMyStatus().isMicOpen());
    }

    @Test
    public void giftPanelOpensInTheRoom() throws Exception {
        RoomGameHost.Room room = playInRoom();
        call(CocosProxyType.openGiftPanel, "{}", 3);
        assertEquals(1, room.giftPanelShown.get());
    }

    @Test
    public void gameStatusReachesTheRoom() throws Exception {
        RoomGameHost.Room room = playInRoom();
        call(CocosProxyType.notifyGameStatus, "{\"status\":1}", 4);
        assertEquals("{\"status\":1}", room.gameStatus);
    }

    @Test
    public void componentLocationReachesTheRoom() throws Exception {
        RoomGameHost.Room room = playInRoom();
        call(CocosProxyType.onCompoentLoactionChange, "{\"x\":10,\"y\":20}", 5);
        assertEquals("{\"x\":10,\"y\":20}", room.componentLocation);
    }

    @Test
    public void gameOutsideARoomIsNotAnsweredAndItsExitUnbindsTheRoomEvents() throws Exception {
        // A component game the user starts himself: the room handlers have no room to act on.
        GameInfo info = gameOfMode(8);
        assertEquals(0, center.joinGame(info, new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME)));
        GameCallsTest.waitFor(() -> game != null && center.isPlaying());
        // The seat handler stays registered for a game outside a room, so the missing reply below
        // comes from the handler, not from an unbound event.
        assertNotNull(proxy.getGameCallAppFunction(CocosProxyType.operateAppSeat));
        call(CocosProxyType.operateAppSeat, "{\"seat\":0}", 6);
        call(CocosProxyType.openGiftPanel, "{}", 7);
        // Runs everything queued on the main looper so a reply, had one been posted, would already
        // be recorded before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reply(CocosProxyType.onOperateAppSeatCallback, 6));

        center.leaveCurrentGame(null);
        GameCallsTest.waitFor(() -> !center.isPlaying());
        // After leaving, none of the five room event types may keep a handler; the type name is
        // the failure message.
        for (CocosProxyType type : new CocosProxyType[]{CocosProxyType.operateAppSeat, CocosProxyType.operateRoomSelfMic,
                CocosProxyType.openGiftPanel, CocosProxyType.notifyGameStatus, CocosProxyType.onCompoentLoactionChange}) {
            assertNull(type.name(), proxy.getGameCallAppFunction(type));
        }
    }

    @Test
    public void gameOfAPlayerThatPlaysInNoRoomBindsNoRoomEvents() throws Exception {
        // A PK game (mode 1): its player plays in no room.
        assertEquals(0, center.joinGame(gameOfMode(1), new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME)));
        GameCallsTest.waitFor(() -> game != null && center.isPlaying());
        // Mode 1 still binds groupInterface, which shows the handler table was filled, while the
        // room types stay unbound.
        assertNotNull(proxy.getGameCallAppFunction(CocosProxyType.groupInterface));
        assertNull(proxy.getGameCallAppFunction(CocosProxyType.operateAppSeat));
        assertNull(proxy.getGameCallAppFunction(CocosProxyType.notifyGameStatus));
    }
}

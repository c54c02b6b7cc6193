/*
 * Robolectric tests of game invites: PK invites over IM, received invites and their 30-second
 * expiry, channel invites, the invite panel and result sharing. start() lists game pk1 (version
 * "3") on the InviteHandlers server, reloads the game list, and records four notification ids into
 * events as "id:extObj". Each test drives IPkGameInviteService or GameInviteController; replies
 * reach a Recorder, and the server-side maps answers, answered, cancelled and imDelivered show
 * what the server saw. Tests that move TimeUtils2's server clock rely on resetClock() to set it
 * back afterwards.
 */
package com.yy.game.module.gameinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.NotificationCenter;
import com.yy.game.data.GameInfoService;
import com.yy.game.gamemodule.gameext.GameExtHandler;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.gameinvite.panel.GameSharePanel;
import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.game.module.gameinvite.panel.view.ChannelInviteView;
import com.yy.game.module.gameinvite.panel.view.FriendInviteView;
import com.yy.game.module.gameinvite.panel.view.InviteClickListener;
import com.yy.game.module.gameresultshare.GameResultShareHelper;
import com.yy.game.utils.TimeUtils2;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.hiyo.game.base.BaseGameReqBean;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.IMGameCancelReqBean;
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean;
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean;
import com.yy.hiyo.game.base.IMGamePkNotifyBean;
import com.yy.hiyo.game.base.IMGameReqBean;
import com.yy.hiyo.game.base.IMGameResBean;
import com.yy.hiyo.game.base.IMPKAcceptReqBean;
import com.yy.hiyo.game.base.IMPKAcceptResBean;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInviteData;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameInviteToChannelService;
import com.yy.hiyo.game.service.IPkGameInviteService;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.socialplatformbase.data.HagoShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import gamecalls.ChannelCenterStandIn;
import gameserver.GameDataHandlers;
import gameserver.InviteHandlers;

/** The invite service, PK invites over IM, channel invites, the invite panel, result sharing. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    /**
     * The other user's uid, used for server answers, IM messages, the friends list and channel
     * owners.
     */
    private static final long FRIEND = 777L;
    private LauncherActivity activity;
    private InviteHandlers server;
    private GameInviteController invites;
    /**
     * Entries look like "<notification id>:<extObj>". The list is copy-on-write so appends from
     * the notification callbacks can happen while waitFor and the assertions read it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /** Records PK invite pushes and answers. */
    static class Recorder implements IIMPKGameListener {
        /**
         * Every callback in arrival order; the two callbacks without a bean are stored as the
         * strings "cancelled" and "fail".
         */
        final List<Object> got = new CopyOnWriteArrayList<>();
        @Override public void onPkGameImPkRes(IMGameResBean data) { got.add(data); }
        @Override public void onPkAcceptRes(IMPKAcceptResBean data) { got.add(data); }
        @Override public void onPKGameNotify(IMGamePkNotifyBean data) { got.add(data); }
        @Override public void onPKGameAccptNotify(IMGamePkAcceptNotifyBean data) { got.add(data); }
        @Override public void onPKGameCancelNotify(IMGamePkCancelNotifyBean data) { got.add(data); }
        @Override public void onPkCancelRes() { got.add("cancelled"); }
        @Override public void onPkFail(BaseGameReqBean data) { got.add("fail"); }

        <T> T first(Class<T> type) {
            // Waits until a value of the type arrives, then returns the earliest one. For String
            // this is whichever of "cancelled" or "fail" came first.
            waitFor(() -> got.stream().anyMatch(type::isInstance));
            return type.cast(got.stream().filter(type::isInstance).findFirst().get());
        }
    }

    static void waitFor(java.util.function.BooleanSupplier cond) {
        // Gives up after 10 seconds with an AssertionError. The main looper is idled between 20 ms
        // sleeps, and an interrupt is ignored, so the loop keeps going.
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
        server = activity.getStarter().getInviteHandlers();
        invites = activity.getStarter().getInviteService();
        GameDataHandlers data = activity.getStarter().getGameData();
        Map<String, Object> game = new HashMap<>();
        game.put("gid", "pk1");
        game.put("gname", "Pk One");
        game.put("gameMode", 1);
        game.put("modulerVer", "3");
        // Listed as version "3", which the PK requests below send as gameVersion and the channel
        // invite reports as 3.
        data.games.put("pk1", game);
        IGameInfoService info = ServiceManagerProxy.getService(IGameInfoService.class);
        ((GameInfoService) info).loadGameList();
        // Later tests look up pk1, so setup waits until the reloaded list contains it.
        waitFor(() -> info.getGameInfoByGid("pk1") != null);
        for (int id : new int[]{GameExtHandler.GAME_EXT_EVENT, GameNotificationDef.GAME_ACCEPT_INVITE,
                GameNotificationDef.GAME_MAINTAINING, GameNotificationDef.GAME_MATCH_NOT_HAVE}) {
            // Each listener records its own id with the notification's extObj, so tests can match
            // on the "id:" prefix.
            NotificationCenter.getGlobalInstance().register(id, n -> events.add(id + ":" + n.extObj));
        }
    }

    @After
    public void resetClock() {
        // Some tests move the server clock 31 s ahead; this resets it to the real time so the
        // shift does not carry over.
        TimeUtils2.syncServerTime(System.currentTimeMillis());
    }

    private IPkGameInviteService pk() {
        return ServiceManagerProxy.getService(IPkGameInviteService.class);
    }

    private IMGameResBean invite(long target, Recorder r) {
        // Sends a PK request for pk1 version 3 to the target with fromType 1, then waits for the
        // first IMGameResBean the Recorder gets.
        pk().pkGameReq(IMGameReqBean.newBuilder().gameId("pk1").gameVersion("3").targetUid(target).fromType(1).build(), r);
        return r.first(IMGameResBean.class);
    }

    @Test
    public void pkInviteAcceptedByTheOtherUserBringsTheGameRoom() {
        // Tells the server to accept invites sent to FRIEND.
        server.answers.put(FRIEND, InviteHandlers.ACCEPT);
        Recorder r = new Recorder();
        // Registered for pushes so that the accept notify reaches r as well as the request reply.
        pk().registerPKGameNotify(r);
        IMGameResBean res = invite(FRIEND, r);
        assertEquals(FRIEND, res.getTargetUid());
        IMGamePkAcceptNotifyBean accepted = r.first(IMGamePkAcceptNotifyBean.class);
        assertTrue(accepted.isAccept());
        assertEquals(res.getPkId(), accepted.getPkId());
        assertTrue(accepted.getResource().getRoomid().startsWith("room-"));
        // The server recorded an accept (TRUE) under this pkId.
        assertEquals(Boolean.TRUE, server.answered.get(res.getPkId()));
    }

    @Test
    public void sentPkInviteIsCancelledOnTheServerAndTheOtherUserIsTold() {
        Recorder r = new Recorder();
        IMGameResBean res = invite(FRIEND, r);
        IGameInviteService service = ServiceManagerProxy.getService(IGameInviteService.class);
        // Records the sent invite with the invite service, from the current user to FRIEND with
        // this pkId, before it is cancelled.
        service.addGameInvite(ServiceManagerProxy.getService(IGameInfoService.class).getGameInfoByGid("pk1"),
                AccountUtil.getUid(), FRIEND, res.getPkId(), 1, System.currentTimeMillis(), 0, false);
        invites.cancelPkInvite(res.getPkId(), FRIEND, "pk1", r);
        // Only waits for a string reply, which is "cancelled" or "fail".
        r.first(String.class);
        assertTrue(server.cancelled.contains(res.getPkId()));
        // The cancel is also delivered as an IM message to FRIEND whose payload contains the pkId.
        waitFor(() -> !server.imDelivered.isEmpty());
        assertEquals(FRIEND, server.imDelivered.get(0).toUid);
        assertTrue(server.imDelivered.get(0).payload.contains(res.getPkId()));
    }

    @Test
    public void receivedInviteRejectedReachesGameControllerAndAcceptedJoinsARoom() {
        // The server pushes an invite from FRIEND for pk1 and returns its pkId.
        String rejected = server.inviteClient(FRIEND, "pk1");
        waitFor(() -> invites.isGameInviteExist(rejected));
        // The invite is listed for the pair of the current user and FRIEND.
        assertEquals(1, invites.getInviteList(AccountUtil.getUid(), FRIEND).size());
        Recorder r = new Recorder();
        pk().pkGameImPkAcceptReq(IMPKAcceptReqBean.newBuilder().pkId(rejected).accept(false).gameVersion("3").build(), r);
        // A rejection is reported as a GAME_EXT_EVENT notification, and the server records FALSE.
        waitFor(() -> events.stream().anyMatch(e -> e.toString().startsWith(GameExtHandler.GAME_EXT_EVENT + ":")));
        assertEquals(Boolean.FALSE, server.answered.get(rejected));

        String accepted = server.inviteClient(FRIEND, "pk1");
        Recorder r2 = new Recorder();
        pk().pkGameImPkAcceptReq(IMPKAcceptReqBean.newBuilder().pkId(accepted).accept(true).gameVersion("3").build(), r2);
        IMPKAcceptResBean res = r2.first(IMPKAcceptResBean.class);
        assertTrue(res.getResource().getRoomid().startsWith("room-"));
        // Accepting posts GAME_ACCEPT_INVITE with FRIEND as its extObj.
        waitFor(() -> events.contains(GameNotificationDef.GAME_ACCEPT_INVITE + ":" + FRIEND));

        // An invite no longer open is refused with the out-of-date code.
        Recorder r3 = new Recorder();
        // The pkId just accepted is no longer open, so a second accept gets
        // imPkInviteOutOfDateCode.
        pk().pkGameImPkAcceptReq(IMPKAcceptReqBean.newBuilder().pkId(accepted).accept(true).gameVersion("3").build(), r3);
        assertEquals(PkInviteDef.InviteFailCode.imPkInviteOutOfDateCode, r3.first(IMPKAcceptResBean.class).getCode());
    }

    /** A friend's invite reaches the client and is listed; the invites that time out go to timedOut. */
    private String receivedInvite(List<GameInviteData> timedOut) {
        // The listener is registered before the invite is sent, so an expiry cannot happen unseen.
        invites.registerGameInviteTimeoutListener(timedOut::add);
        String pkId = server.inviteClient(FRIEND, "pk1");
        waitFor(() -> invites.isGameInviteExist(pkId));
        return pkId;
    }

    @Test
    public void receivedInviteTimesOutAfter30SecondsAndTellsTheTimeoutListeners() {
        List<GameInviteData> timedOut = new ArrayList<>();
        String pkId = receivedInvite(timedOut);
        // Two seconds of looper time alone leave the invite listed.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(invites.isGameInviteExist(pkId));
        // Only after the server clock is moved 31 s ahead does the next looper second remove the
        // invite, tell the listener and post GAME_EXT_EVENT.
        TimeUtils2.syncServerTime(System.currentTimeMillis() + 31_000);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(invites.isGameInviteExist(pkId));
        assertEquals(pkId, timedOut.get(0).mPkId);
        assertTrue(events.stream().anyMatch(e -> e.toString().startsWith(GameExtHandler.GAME_EXT_EVENT + ":")));
    }

    @Test
    public void inviteMessagesAddRemoveAndSkipEntries() {
        List<GameMessageModel> arrived = new ArrayList<>();
        invites.registerGameInviteListener(new com.yy.hiyo.game.service.callback.IIMGameInviteListener() {
            @Override public void onGameInviteArrived(GameMessageModel m) { arrived.add(m); }
            @Override public void onGameInviteIncompatibled() { }
        });
        GameMessageModel own = message("a", 0);
        // A message with from set to 1 is not listed even though it reaches the listener.
        own.setFrom(1);
        invites.receiveGameInviteMsg(own, 2);
        assertFalse(invites.isGameInviteExist("a"));
        invites.receiveGameInviteMsg(message("b", 0), 2);
        assertTrue(invites.isGameInviteExist("b"));
        // A type 1 message for "b", sent through the overload without the count, removes the
        // listed "b".
        invites.receiveGameInviteMsg(message("b", 1));
        assertFalse(invites.isGameInviteExist("b"));
        // All three messages reached the listener, including the one that was not listed and the
        // one that removed an entry.
        assertEquals(3, arrived.size());
    }

    private static GameMessageModel message(String pkId, int type) {
        GameMessageModel m = new GameMessageModel();
        m.setPkId(pkId);
        m.setGameId("pk1");
        m.setType(type);
        m.setFromUserId(FRIEND);
        m.setServerTime(System.currentTimeMillis());
        return m;
    }

    @Test
    public void inviteErrorCodesMatchOnlyBoxedInts() {
        // Two Integer codes each post one notification. The Long 1010L posts none, so events holds
        // exactly the two entries, in call order, each with a null extObj.
        GameInviteController2.Companion.handleInviteErrorCode(1010);
        GameInviteController2.Companion.handleInviteErrorCode(1001);
        GameInviteController2.Companion.handleInviteErrorCode(1010L);
        assertEquals(List.of(GameNotificationDef.GAME_MAINTAINING + ":null", GameNotificationDef.GAME_MATCH_NOT_HAVE + ":null"), events);
    }

    @Test
    public void channelInviteGoesIntoTheChannelOnlyWithATeam() {
        IGameInviteToChannelService service = ServiceManagerProxy.getService(IGameInviteToChannelService.class);
        // The invite with an empty team id puts nothing in the channel; only the team1 invite is
        // stored.
        service.sendGameInviteToChannel("", "pk1", "c1", "Pk One");
        service.sendGameInviteToChannel("team1", "pk1", "c1", "Pk One");
        ChannelCenterStandIn.Channel channel = (ChannelCenterStandIn.Channel)
                ServiceManagerProxy.getService(IChannelCenterService.class).getChannel("c1");
        assertEquals(1, channel.gameInvites.size());
        assertEquals("team1", channel.gameInvites.get(0).getTeamId());
        assertEquals("c1", channel.gameInvites.get(0).getRoomId());
        // The game version 3 comes from pk1's listed modulerVer "3".
        assertEquals(3, channel.gameInvites.get(0).getGameVersion());
    }

    @Test
    public void invitePanelListsFriendsAndChannelsAndInvites() {
        ikxd.apigateway.UserInfo friend = new ikxd.apigateway.UserInfo.Builder().uid(FRIEND).nick("Fred").avatar("").sex(1L).birthday("").build();
        // The server's friends list for the current user holds only Fred.
        activity.getStarter().getGameData().friends.put(AccountUtil.getUid(), List.of(friend));
        ChannelCenterStandIn channels = (ChannelCenterStandIn) ServiceManagerProxy.getService(IChannelCenterService.class);
        channels.joined.add(new MyJoinChannelItem("c1", "Room", FRIEND));
        channels.joined.add(new MyJoinChannelItem("c2", "Other", FRIEND));
        // Both channels carry pk1, with plugin types 1 and 2. Both are listed, but only c1 accepts
        // an invite below.
        channels.plugins.put("c1", new biz.PluginInfo.Builder().type(1).pid("pk1").build());
        channels.plugins.put("c2", new biz.PluginInfo.Builder().type(2).pid("pk1").build());

        GameSharePanel panel = new GameSharePanel(activity, false, "pk1");
        List<Object> clicked = new ArrayList<>();
        panel.setRoomInfo(new InviteClickListener() {
            @Override public void onFriendClick(FriendInviteItem item) { clicked.add(item); }
            @Override public void onChannelClick(ChannelInviteItem item) { clicked.add(item); }
        });
        FriendInviteView friends = find(panel, FriendInviteView.class);
        ChannelInviteView rooms = find(panel, ChannelInviteView.class);
        waitFor(() -> friends.getItems() != null && rooms.getItems() != null);
        assertEquals("Fred", friends.getItems().get(0).friend.getNick());
        assertEquals(2, rooms.getItems().size());

        click(friends, 0);
        FriendInviteItem item = friends.getItems().get(0);
        assertTrue(item.inviteState.isInvited());
        // A second click on a friend already invited does not reach the listener again, so clicked
        // keeps one entry.
        click(friends, 0);
        assertEquals(1, clicked.size());

        ChannelInviteItem room = rooms.getItems().stream().filter(c -> c.channel.cid.equals("c1")).findFirst().get();
        ChannelInviteItem other = rooms.getItems().stream().filter(c -> c.channel.cid.equals("c2")).findFirst().get();
        // Clicking c2, the type 2 channel, changes nothing; clicking c1 marks it invited and makes
        // it the second click entry.
        click(rooms, rooms.getItems().indexOf(other));
        assertFalse(other.inviteState.isInvited());
        click(rooms, rooms.getItems().indexOf(room));
        assertTrue(room.inviteState.isInvited());
        assertEquals(room, clicked.get(1));
    }

    /**
     * Depth-first, parent before children; returns the first view of the type, or null when none
     * is found.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(ViewGroup list, int position) {
        RecyclerView rv = find(list, RecyclerView.class);
        // Measured and laid out at 720x1280 so the RecyclerView creates the holder for the
        // position; without this the holder lookup returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        ((com.yy.game.module.gameinvite.panel.view.holder.InviteButtonHolder<?>) holder).inviteButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resultShareDataCarriesTheGameAndTheCard() {
        HagoShareData data = GameResultShareHelper.INSTANCE.createShareData("pk1", "Pk One", "I won", "http://127.0.0.1/j", "img");
        assertEquals("pk1", data.getId());
        assertEquals(AccountUtil.getUid(), data.getFromUid());
        assertEquals("I won", data.getContent());
        assertEquals("http://127.0.0.1/j", data.getJumpUrl());
        assertEquals(1, data.getCardType());
        assertTrue(data.getTitle().contains("Pk One"));
    }

    @Test
    public void answeredInviteLeavesTheListAndNeverExpires() {
        List<GameInviteData> timedOut = new ArrayList<>();
        String pkId = receivedInvite(timedOut);
        // The invite is rejected with a fresh Recorder whose replies are not checked; the test
        // waits for the server to record the answer.
        pk().pkGameImPkAcceptReq(IMPKAcceptReqBean.newBuilder().pkId(pkId).accept(false).gameVersion("3").build(), new Recorder());
        waitFor(() -> server.answered.containsKey(pkId));
        assertFalse(invites.isGameInviteExist(pkId));
        // Even after the 31-second clock jump, the answered invite never reaches the timeout
        // listener.
        TimeUtils2.syncServerTime(System.currentTimeMillis() + 31_000);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(timedOut.isEmpty());
    }
}

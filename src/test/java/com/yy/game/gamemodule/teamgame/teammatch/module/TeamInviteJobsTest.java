/*
 * Robolectric tests that drive the team-game invite, share, mode-center and lobby-barrage flows
 * end to end through a launched LauncherActivity and the server handlers and services its starter
 * wires up. Each test starts from the same setup: game "team1" is added to the back end's list,
 * loaded, given a team share config, and opened from home until its team window has a team id.
 * Tests then act through the window controller's callbacks or by clicking views found by their
 * text. They check what TeamGameHandlers, PkGameHandlers, the invite handlers and the share,
 * channel and web services recorded. Waiting uses TeamGameJobsTest.await and looper time is
 * advanced with ShadowLooper; teardown closes any open window and releases the handler.
 */
package com.yy.game.gamemodule.teamgame.teammatch.module;

import static com.yy.game.gamemodule.teamgame.teammatch.module.TeamGameJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.TeamGameConfigData;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.appbase.im.GameMessageModel;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.game.data.GameInfoService;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.gamemodule.teamgame.teammatch.TeamMatchGame;
import com.yy.game.gamemodule.teamgame.teammatch.ui.TeamMatchView;
import com.yy.game.gamemodule.teamgame.teammatch.services.InviteService;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import com.yy.game.gamemodule.teamgame.teammatch.services.BarrageService;
import com.yy.hiyo.game.base.BarrageInfo;
import gameserver.PkGameHandlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.game.gamemodule.teamgame.modecenter.ui.ModeCenterWindow;
import java.util.ArrayList;
import java.util.List;


import gamecalls.ChannelCenterStandIn;
import gamecalls.ShareStandIn;
import gameserver.TeamGameHandlers;

import ikxd.apigateway.UserInfo;

import androidx.recyclerview.widget.RecyclerView;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.module.gameinvite.panel.GameSharePanel;
import com.yy.game.module.gameinvite.panel.view.ChannelInviteView;
import com.yy.game.module.gameinvite.panel.view.holder.InviteButtonHolder;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;

/** Team games: invites, sharing, mode center and lobby barrage from the start. */
@RunWith(RobolectricTestRunner.class)
public class TeamInviteJobsTest {
    /**
     * Gives access to the game center, the game data the server lists from, the server handlers
     * and the invite service; all of it is rebuilt in every setup.
     */
    private GameModuleStarter starter;
    private GameCenterService center;
    private GameInfo game;
    /**
     * The window controller opened in setup; tests compare later controllers against it to tell
     * that a new window has replaced it.
     */
    private TeamMatchWindowController window;
    /**
     * Static, so it keeps counting across the test methods of a run: the first setup floors ids at
     * 510,000, the second at 520,000, and so on.
     */
    private static int runs;

    @Before
    public void start() {
        // setup() runs the activity's create, start and resume, so the starter and its services
        // exist before any game call.
        starter = Robolectric.buildActivity(LauncherActivity.class).setup().get().getStarter();
        center = starter.getGameCenter();
        // putGame returns the game's mutable entry; keys put into it must be set before
        // loadGameList so the loaded GameInfo carries them.
        java.util.Map<String, Object> entry = starter.getGameData().putGame("team1", "Team One", 4);
        entry.put("teamTemplate", 2);
        entry.put("modulerVer", "3");
        GameInfoService infos = (GameInfoService) ServiceManagerProxy.getService(IGameInfoService.class);
        infos.loadGameList();
        // loadGameList answers asynchronously, so the info is read only once the gid can be found.
        await(() -> infos.getGameInfoByGid("team1") != null);
        game = infos.getGameInfoByGid("team1");
        // Team data lives in process-wide models: number this class's teams apart.
        long skip = 500_000L + 10_000L * ++runs;
        // Each nextId call uses up one id. The loop spins until an id at or past the floor has
        // been drawn; if ids are already past it, the loop body never runs.
        while (starter.getGameServer().state().nextId() < skip) { }
        // The team game config gives the share link and text the invite links are built from.
        UnifyConfig.INSTANCE.updateConfig(BssCode.TEAM_GAME_CONFIG, new TeamGameConfigData(),
                "[{\"gid\":\"team1\",\"shareUrl\":\"http://127.0.0.1/team\",\"shareContent\":\"Join ##x## now\"}]");
        // The window and its team appear asynchronously; the call itself only starts the flow.
        center.teamMatchGame(game, new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        // A controller alone is not enough: teamId is set only once the back end has made the
        // team, and most tests send or check it.
        await(() -> handler().getWindowController() != null && handler().getWindowController().teamId != null
                && !handler().getWindowController().teamId.isEmpty());
        window = handler().getWindowController();
    }

    @After
    public void stop() {
        // Null when a test has already left the team, as sharedFrom does.
        if (handler().getWindowController() != null) {
            handler().getWindowController().closeWindow(false);
        }
        // Runs whether or not a window was still open.
        handler().release();
    }

    private TeamMatchGame handler() {
        // Resolved on every call rather than stored, so assertions always see whichever window
        // controller is current after a test opens a new one.
        return (TeamMatchGame) center.getControllerManager().getModuleController(4, starter.getEnvironment()).resolveTeamMatchHandler();
    }

    @Test
    public void inviteFriendFromTeamWindow() {
        // The list is keyed by the current user's uid. Its order, Ann then Bob, is what the index
        // reads below depend on.
        starter.getGameData().friends.put(AccountUtil.getUid(), Arrays.asList(
                new UserInfo.Builder().uid(801L).nick("Ann").build(),
                new UserInfo.Builder().uid(802L).nick("Bob").build()));
        InviteService invites = window.teamServiceManager.getInviteService();
        // The open window's friend list (empty at its opening) is refreshed every minute.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        // Polls until the refresh has filled the container with both friends.
        await(() -> invites.getInviteContainer().friends.size() == 2);
        InviteFriendData ann = invites.getInviteContainer().friends.get(0);
        assertEquals(801L, ann.mFriends.getUid());

        // The state becomes 1 inside the click itself, as the assert right after shows, while the
        // IM delivery is only awaited.
        window.inviteCallback.onInviteClick(ann);
        assertEquals(1, ann.inviteState);
        await(() -> !starter.getInviteHandlers().imDelivered.isEmpty());
        assertEquals(801L, starter.getInviteHandlers().imDelivered.get(0).toUid);

        // The friend cannot take the invite: the push resets the invited state.
        starter.getInviteService().receiveGameInvalidMsg(801L, window.teamId, "team1");
        // Runs the work the push posted, so the reset has happened before the assert.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ann.inviteState);

        // An invite shows as sent for 30 s, then it can be sent again.
        InviteFriendData bob = invites.getInviteContainer().friends.get(1);
        window.inviteCallback.onInviteClick(bob);
        // 29 s keeps the invite inside its 30 s, so it must still show as sent.
        ShadowLooper.idleMainLooper(29, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, bob.inviteState);
        // The app's code reads the wall clock, which the looper's clock does not move: age the invite.
        bob.inviteTs -= 30_000L;
        // The 2 s of looper time let the window's pending work run; with the timestamp pushed
        // back, the invite's age is now past 30 s and its state returns to 0.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, bob.inviteState);
    }

    @Test
    public void defaultBarragePhrasesLoadFromTheConfig() {
        // The config holds a default list and a list for team1; the assert below proves the game's
        // own list wins over the default.
        UnifyConfig.INSTANCE.updateConfig(BssCode.TEAM_GAME_MATCH_MSGS, new com.yy.appbase.unifyconfig.config.TeamGameMatchMsgsConfig(),
                "{\"default\":[\"Hi\"],\"team1\":[\"Go now\",\"Wait\"]}");
        // A new team window of the game shows the game's phrases; one tap sends it to the team.
        center.teamMatchGame(game, new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        // A second teamMatchGame replaces setup's window, so the wait is for a different
        // controller that also has its team.
        await(() -> handler().getWindowController() != window && handler().getWindowController().teamId != null
                && !handler().getWindowController().teamId.isEmpty());
        TeamMatchWindowController next = handler().getWindowController();
        assertEquals(Arrays.asList("Go now", "Wait"), next.teamServiceManager.getBarrageService().getDefaultBarrages().mDefBarrages);
        // Baseline count, so the phrase's message is the one at index sent.
        int sent = PkGameHandlers.get().messages.size();
        // Moves the test clock past the 2 s barrage throttle that counts from near 0.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // find matches by prefix and returns the first match, which here is the phrase view.
        find(next.teamMatchView, "Go now").performClick();
        await(() -> PkGameHandlers.get().messages.size() == sent + 1);
        // The message payload is decoded as UTF-8 and must contain the tapped phrase.
        assertTrue(PkGameHandlers.get().messages.get(sent).data.utf8().contains("Go now"));
    }

    @Test
    public void shareTheTeamsInviteLink() {
        TeamGameHandlers server = starter.getTeamGameHandlers();
        // The window asked the back end for a short link of the team's invite link on creation.
        await(() -> !server.shortLinks.isEmpty());
        // shortLinks maps each short link to its long link; the window asked for one, so the first
        // key is that team's short link.
        String link = server.shortLinks.keySet().iterator().next();
        // The long link is the configured shareUrl followed by a query string.
        assertTrue(server.shortLinks.get(link).startsWith("http://127.0.0.1/team?"));
        // The message shows the long link and the team id when the team_id parameter is not found.
        assertTrue(server.shortLinks.get(link) + " " + window.teamId, server.shortLinks.get(link).contains("team_id=" + window.teamId));

        ShareStandIn share = (ShareStandIn) ServiceManagerProxy.getService(IIntlShareService.class);
        // Shares started before the short link arrives carry the long link.
        await(() -> {
            // Every poll clicks again, so several shares may be recorded; only the newest one is
            // compared with the short link.
            window.inviteCallback.onSharePlatformClick(1);
            return link.equals(share.getShares().get(share.getShares().size() - 1).data.getGotoUrl());
        });
        ShareStandIn.Shared shared = share.getShares().get(share.getShares().size() - 1);
        // Share platform index 1 is recorded under channel id 5.
        assertEquals(5, shared.channelId);
        assertEquals(link, shared.data.getGotoUrl());
        // Worked case: shareContent "Join ##x## now" with short link L gives "Join L  now", with
        // two spaces between the link and "now".
        assertEquals("Join " + link + "  now", shared.data.getText());
    }

    @Test
    public void inviteAChannelFromTheInvitePanel() {
        ChannelCenterStandIn channels = (ChannelCenterStandIn) ServiceManagerProxy.getService(IChannelCenterService.class);
        // ch9 is the only joined channel, so it is the first row of the channel list.
        channels.joined.add(new MyJoinChannelItem("ch9", "Friends", 777L));
        // Gives ch9 a plugin entry whose pid is the game's id.
        channels.plugins.put("ch9", new biz.PluginInfo.Builder().type(1).pid("team1").build());
        // The friends entrance row opens the invite panel (GameSharePanel) with the joined channels.
        ShadowLooper.idleMainLooper();
        ((View) find(window.teamMatchView, "Friends").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // The panel is added to the current window's panel layer, so it is searched for there
        // rather than in the team view.
        GameSharePanel panel = findView(((DefaultWindow) window.getCurrentWindow()).getPanelLayer(), GameSharePanel.class);
        // Robolectric does not lay out these views on its own; without a layout the RecyclerView
        // binds no holders and the holder lookup below returns null.
        layout(panel);
        ChannelInviteView rooms = findView(panel, ChannelInviteView.class);
        // The channel rows load asynchronously.
        await(() -> rooms.getItems() != null && !rooms.getItems().isEmpty());
        RecyclerView list = findView(rooms, RecyclerView.class);
        layout(list);
        ((InviteButtonHolder<?>) list.findViewHolderForAdapterPosition(0)).inviteButton.performClick();
        ShadowLooper.idleMainLooper();
        // ChannelCenterStandIn.Channel records the game invites sent into that channel.
        ChannelCenterStandIn.Channel channel = (ChannelCenterStandIn.Channel) channels.getChannel("ch9");
        await(() -> !channel.gameInvites.isEmpty());
        GameMessageModel sent = channel.gameInvites.get(0);
        // The message must carry the open team, the game and the channel it was sent to.
        assertEquals(window.teamId, sent.getTeamId());
        assertEquals("team1", sent.getGameId());
        assertEquals("ch9", sent.getRoomId());
    }

    @Test
    public void tapOnAnOnlineFriendRowInvites() {
        starter.getGameData().friends.put(AccountUtil.getUid(), Arrays.asList(
                new UserInfo.Builder().uid(801L).nick("Ann").build(),
                new UserInfo.Builder().uid(802L).nick("Bob").build()));
        // The server knows Ann is online, Bob is not: the window lists only Ann.
        starter.getGameData().online.put(801L, 1);
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        // Both friends reach the container, yet only the online one is shown, as the next checks
        // prove.
        await(() -> window.teamServiceManager.getInviteService().getInviteContainer().friends.size() == 2);
        ShadowLooper.idleMainLooper();
        // Bob is in the data but has no row on screen.
        assertTrue(find(window.teamMatchView, "Bob") == null);
        ((View) find(window.teamMatchView, "Ann").getParent()).performClick();
        await(() -> !starter.getInviteHandlers().imDelivered.isEmpty());
        // Tapping the row, not a button inside it, sends the IM invite to Ann.
        assertEquals(801L, starter.getInviteHandlers().imDelivered.get(0).toUid);
    }

    /** The first view under root showing text that starts with prefix, or null. */
    private static TextView find(View root, String prefix) {
        // Matches any TextView, tappable or not.
        return find(root, prefix, false);
    }

    /** The same, among the views that take taps when tappable is set. */
    private static TextView find(View root, String prefix, boolean tappable) {
        // Depth-first in child order, so the first match is the highest and earliest one; with
        // tappable set, only a TextView carrying its own click listener counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix) && (!tappable || root.hasOnClickListeners())) {
            return (TextView) root;
        }
        // The instanceof test in the condition makes leaf views skip the loop and return null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), prefix, tappable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void layout(View view) {
        // Exact 720×1280 px specs give every child a definite size, so lists create and bind their
        // rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static <T> T findView(View v, Class<T> type) {
        // Same depth-first order as find, returning the first view of the type, the root included.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = findView(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Gives the game two modes (Duo 2, Quad 4) in the back end's list. */
    private void withModes() {
        // The modes are put into the game's entry, so the next load of the list carries them.
        starter.getGameData().games.get("team1").put("multiModeInfo", TeamGameJobsTest.duoAndQuad());
        GameInfoService infos = (GameInfoService) ServiceManagerProxy.getService(IGameInfoService.class);
        infos.loadGameList();
        // The earlier load had no modes, so the wait is on getMultiModeInfo being set.
        await(() -> infos.getGameInfoByGid("team1").getMultiModeInfo() != null);
        // Re-read so later calls open the game with the info that has modes.
        game = infos.getGameInfoByGid("team1");
    }

    private ModeCenterWindow openModeCenter() {
        return openModeCenter(new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
    }

    /** Gives the game its modes and opens it with the context, which names no mode: the mode center shows. */
    private ModeCenterWindow openModeCenter(GameTeamMatchContext context) {
        withModes();
        center.teamMatchGame(game, context);
        // Runs the posted window change before the current window is read.
        ShadowLooper.idleMainLooper();
        View shown = starter.getEnvironment().getWindowManager().getCurrentWindow();
        // Fails here when the game opened straight into a team window instead of the mode center.
        assertTrue(shown instanceof ModeCenterWindow);
        return (ModeCenterWindow) shown;
    }

    /** The multi-mode window the mode center's pick or action opened, once its team exists. */
    private MultiModeMatchWindowController modesWindow() {
        // The mode center's pick or action opens the window asynchronously, and its team id comes
        // later still.
        await(() -> handler().getWindowController() instanceof MultiModeMatchWindowController
                && handler().getWindowController().teamId != null && !handler().getWindowController().teamId.isEmpty());
        return (MultiModeMatchWindowController) handler().getWindowController();
    }

    @Test
    public void modeCenterOpensAndAPickOpensTheModesWindow() {
        ModeCenterWindow shown = openModeCenter();
        // This user's team is the one team of the game: one user online, none playing.
        await(() -> find(shown, "1 / 0") != null);
        find(shown, "Quad").performClick();
        MultiModeMatchWindowController modes = modesWindow();
        // The code of the picked Quad mode.
        assertEquals(4, modes.multiModeCode);
        // The pick is also stored per game id in GameModeSP.
        assertEquals(4, com.yy.hiyo.game.base.teamgame.utils.GameModeSP.getGameSelectedMode("team1"));
        // The mode center is no longer the window on top.
        assertTrue(starter.getEnvironment().getWindowManager().getCurrentWindow() != shown);
    }

    @Test
    public void modePopupListsTheModesAndAPickChangesTheTeamsMode() {
        find(openModeCenter(), "Quad").performClick();
        MultiModeMatchWindowController modes = modesWindow();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // Past the 3 s mode-switch throttle, the owner taps the mode button: the popup lists the modes (GameModeAdapter rows).
        find(modes.teamMatchView, "Quad", true).performClick();
        // The popup's content view is read from Robolectric's record of the latest PopupWindow
        // shown in the application.
        RecyclerView list = (RecyclerView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(list);
        // One row per mode, Duo and Quad.
        assertEquals(2, list.getChildCount());
        ((View) find(list, "Duo").getParent()).performClick();
        // Picking Duo changes the server team's template to 2.
        await(() -> starter.getTeamGameHandlers().team(modes.teamId).template == 2);
    }

    @Test
    public void modeCenterInvitesAFriendInTheModesWindow() {
        starter.getGameData().friends.put(AccountUtil.getUid(), Arrays.asList(
                new UserInfo.Builder().uid(801L).nick("Ann").build()));
        ModeCenterWindow shown = openModeCenter();
        // The mode center lists the friends (InviteFriendAdapter rows); a row's invite button invites.
        await(() -> find(shown, "Ann") != null);
        View row = (View) find(shown, "Ann").getParent();
        // Taps the row's tv_invite button rather than the row itself.
        row.findViewById(com.yy.game.R.id.tv_invite).performClick();
        MultiModeMatchWindowController modes = modesWindow();
        // The window opened by this action is in mode 2.
        assertEquals(2, modes.multiModeCode);
        // The window runs the action once its team exists: the IM invite reaches the friend.
        await(() -> !starter.getInviteHandlers().imDelivered.isEmpty());
        assertEquals(801L, starter.getInviteHandlers().imDelivered.get(0).toUid);
    }

    @Test
    public void aGoldContextsPickedModeOpensAGoldTeam() {
        // goldContext comes from TeamGameJobsTest and is passed through to the mode center.
        find(openModeCenter(TeamGameJobsTest.goldContext()), "Quad").performClick();
        MultiModeMatchWindowController modes = modesWindow();
        // The window shows the entry coins, and its match is a gold one on the server.
        assertEquals(View.VISIBLE, find(modes.teamMatchView, "-100").getVisibility());
        modes.onMatchClicked();
        // The server marks the team as gold once the match starts.
        await(() -> starter.getTeamGameHandlers().team(modes.teamId).gold);
    }

    @Test
    public void modeCenterSharePickAndInviteButtonAndWebPage() {
        // The one platform listed is "Whatsapp", the label that is clicked further down.
        UnifyConfig.INSTANCE.updateConfig(BssCode.GAME_SHARE_CONFIG, new com.yy.hiyo.game.base.config.GameShareConfig(),
                "{\"shareType\":[\"Whatsapp\"]}");
        ModeCenterWindow shown = openModeCenter();
        // The game has a web page (the team game config's share url): the page opens in the web window.
        find(shown, "Share").performClick();
        ShadowLooper.idleMainLooper();
        web.WebPageStandIn pages = (web.WebPageStandIn) ServiceManagerProxy.getService(com.yy.appbase.service.IWebService.class);
        // WebPageStandIn records each page it loads; the first must be the configured shareUrl.
        assertEquals("http://127.0.0.1/team", pages.loaded.get(0).url);
        // The invite button shows the invite panel (GameSharePanel) over the mode center.
        find(shown, "Invite").performClick();
        ShadowLooper.idleMainLooper();
        // Anything added to the mode center's panel layer shows the panel opened.
        assertTrue(shown.getPanelLayer().getChildCount() > 0);
        // Picking the share platform by index opens the window, which shares once its team exists.
        ShareStandIn share = (ShareStandIn) ServiceManagerProxy.getService(IIntlShareService.class);
        int before = share.getShares().size();
        // Opens the modes window, which shares only after its team exists, so the share is
        // awaited.
        find(shown, "Whatsapp").performClick();
        modesWindow();
        await(() -> share.getShares().size() > before);
        // The "Whatsapp" pick is recorded under channel id 2.
        assertEquals(2, share.getShares().get(before).channelId);
    }

    @Test
    public void lobbyBarrageSentThrottledAndReceived() {
        BarrageService barrages = window.teamServiceManager.getBarrageService();
        // Baselines, so the new barrage and message are found at these indexes.
        int shown = barrages.getBarrageData().barrages.size();
        int sent = PkGameHandlers.get().messages.size();
        // The throttle counts from the device's boot clock, which the test clock starts near 0.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Accepted because the clock is past the throttle.
        barrages.addBarrage(window.teamId, new BarrageInfo(new BarrageInfo.User(AccountUtil.getUid(), "", "Me", 0),
                new BarrageInfo.Barrage("Hurry up", 1L, "")));
        // A second message within 2 s is refused.
        barrages.addBarrage(window.teamId, new BarrageInfo(new BarrageInfo.User(AccountUtil.getUid(), "", "Me", 0),
                new BarrageInfo.Barrage("Again", 2L, "")));
        // The wait stops at exactly one more barrage and one more message, so "Again" was neither
        // shown nor sent.
        await(() -> barrages.getBarrageData().barrages.size() == shown + 1 && PkGameHandlers.get().messages.size() == sent + 1);
        // The message is broadcast under the team id.
        assertEquals(window.teamId, PkGameHandlers.get().messages.get(sent).broadcast_id);
        assertTrue(PkGameHandlers.get().messages.get(sent).data.utf8().contains("Hurry up"));
        // The local list holds the sent text as its newest entry.
        assertEquals("Hurry up", barrages.getBarrageData().barrages.get(shown).mDanmu.txt);

        // Another member's barrage arrives through the server and shows.
        TeamGameHandlers.Team team = starter.getTeamGameHandlers().team(window.teamId);
        // Adds 803 to the server's member list before that uid sends a barrage to the team.
        team.members.add(new ikxd.pkgame.UserInfo.Builder().uid(803L).nick("Cat").build());
        starter.getTeamGameHandlers().barrageFrom(803L, window.teamId, new BarrageInfo(
                new BarrageInfo.User(803L, "", "Cat", 0), new BarrageInfo.Barrage("Hi all", 3L, "")).toJson());
        // The pushed barrage lands in the same list as the user's own.
        await(() -> barrages.getBarrageData().barrages.size() == shown + 2);
        assertEquals(803L, barrages.getBarrageData().barrages.get(shown + 1).user.uid);
    }

    @Test
    public void eachGameSharesWithItsOwnInviteData() {
        // Neither game gets a teamTemplate entry; team3 is given no share config either.
        starter.getGameData().putGame("team2", "Team Two", 4);
        starter.getGameData().putGame("team3", "Team Three", 4);
        GameInfoService infos = (GameInfoService) ServiceManagerProxy.getService(IGameInfoService.class);
        infos.loadGameList();
        await(() -> infos.getGameInfoByGid("team3") != null);
        // Replaces the team config with entries for team1 and team2 only.
        UnifyConfig.INSTANCE.updateConfig(BssCode.TEAM_GAME_CONFIG, new TeamGameConfigData(),
                "[{\"gid\":\"team1\",\"shareUrl\":\"http://127.0.0.1/team\",\"shareContent\":\"Join ##x## now\"},"
                        + "{\"gid\":\"team2\",\"shareUrl\":\"http://127.0.0.1/two\",\"shareContent\":\"Play ##x## two\"}]");
        // team2's text is built from its own shareContent, with the link put in for ##x##.
        assertTrue(sharedFrom(infos.getGameInfoByGid("team2")).getText().startsWith("Play http://127.0.0.1"));
        // A game with no share config has no link or text to share.
        com.yy.socialplatformbase.data.ShareData none = sharedFrom(infos.getGameInfoByGid("team3"));
        // Concatenating a null would give "null", so an empty result proves that both the text and
        // the link are empty strings.
        assertEquals("", none.getText() + none.getGotoUrl());
    }

    /** Leaves the current team, opens a team of the game and shares it to a friend. */
    private com.yy.socialplatformbase.data.ShareData sharedFrom(GameInfo other) {
        // Leaving the team clears the window controller, which the next wait relies on.
        handler().getWindowController().onBackClicked();
        await(() -> handler().getWindowController() == null);
        center.teamMatchGame(other, new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        // Waits until the controller belongs to the other game and its team exists.
        await(() -> handler().getWindowController() != null && other.getGid().equals(handler().getWindowController().gameInfo.getGid())
                && handler().getWindowController().teamId != null && !handler().getWindowController().teamId.isEmpty());
        ShareStandIn share = (ShareStandIn) ServiceManagerProxy.getService(IIntlShareService.class);
        int before = share.getShares().size();
        // Read right after the click, so the share must be recorded during it; index before is the
        // first new share.
        handler().getWindowController().inviteCallback.onSharePlatformClick(1);
        return share.getShares().get(before).data;
    }
    @Test
    public void anInviteToATeamThatEndsIsNoLongerValid() {
        // One friend, so the container is full at size 1.
        starter.getGameData().friends.put(AccountUtil.getUid(), Arrays.asList(new UserInfo.Builder().uid(801L).nick("Ann").build()));
        InviteService invites = window.teamServiceManager.getInviteService();
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> invites.getInviteContainer().friends.size() == 1);
        InviteFriendData ann = invites.getInviteContainer().friends.get(0);
        // Ann's invite is sent and shown as sent.
        window.inviteCallback.onInviteClick(ann);
        await(() -> !starter.getInviteHandlers().imDelivered.isEmpty());
        assertEquals(1, ann.inviteState);
        // The team goes into a game room: the IM says the invite is no longer valid.
        window.onMatchClicked();
        // The wait alone proves the reset; the assert after it repeats the check.
        await(() -> ann.inviteState == 0);
        assertEquals(0, ann.inviteState);
    }

    @Test
    public void imTeamInviteCancelledThenAcceptedAndAFriendsInviteAccepted() {
        TeamGameHandlers server = starter.getTeamGameHandlers();
        com.yy.hiyo.game.service.IGameTeamInviteService im = starter.getInviteService().getGameTeamInviteService();
        // Thread-safe, since callbacks may add to it while await reads it.
        List<String> teams = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Same recording as into: a team id on success, "failed " plus the code on failure.
        com.yy.appbase.callback.ICommonCallback<String> got = new com.yy.appbase.callback.ICommonCallback<String>() {
            @Override public void onSuccess(String teamId, Object... ext) { teams.add(teamId); }
            @Override public void onFail(int code, String msg, Object... ext) { teams.add("failed " + code); }
        };
        // The IM invites Ann: the server holds a team for it; cancelling the sent invites cancels it there.
        im.teamImInviteReq("team1", 801L, got);
        await(() -> teams.size() == 1 && !starter.getInviteHandlers().imDelivered.isEmpty());
        // imInvited maps a held team to the uid invited into it.
        assertEquals(801L, (long) server.imInvited.get(teams.get(0)));
        // Cancelling by the friend's uid removes the team's entry on the server.
        starter.getInviteService().cancelSendInvite(801L);
        await(() -> !server.imInvited.containsKey(teams.get(0)));
        // Bob accepts his invite: the user's team window opens on the team with Bob in it.
        im.teamImInviteReq("team1", 802L, got);
        await(() -> teams.size() == 2);
        // true answers the invite as accepted.
        server.imInviteAnswered(teams.get(1), true);
        // Waits for a new window on Bob's team with both seats filled, since the seats fill after
        // the window opens.
        await(() -> handler().getWindowController() != window && teams.get(1).equals(handler().getWindowController().teamId)
                && handler().getWindowController().teamMatchView.getSeatUser(0) != null
                && handler().getWindowController().teamMatchView.getSeatUser(1) != null);
        TeamMatchView seats = handler().getWindowController().teamMatchView;
        // The sum of the two seat uids is order-free: the seats hold the user and 802 in either
        // order.
        assertEquals(AccountUtil.getUid() + 802L, seats.getSeatUser(0).uid + seats.getSeatUser(1).uid);
        // The user accepts a friend's IM invite: the window opens in the friend's team.
        TeamGameHandlers.Team friends = server.createTeamFor(777L, "Friend", "team1", 2, 2);
        // Accepts with the team's id and the inviter's uid 777.
        im.teamImAcceptReq("team1", friends.id, 777L, true, got);
        await(() -> friends.id.equals(handler().getWindowController().teamId));
        // The server now has the user in the friend's team.
        assertTrue(friends.has(AccountUtil.getUid()));
    }

    /** Collects an IM team invite's answers: the team id, or "failed " and the code. */
    private static com.yy.appbase.callback.ICommonCallback<String> into(List<String> answers) {
        // Returns a fresh callback that adds every answer to the given list.
        return new com.yy.appbase.callback.ICommonCallback<String>() {
            @Override public void onSuccess(String teamId, Object... ext) { answers.add(teamId); }
            @Override public void onFail(int code, String msg, Object... ext) { answers.add("failed " + code); }
        };
    }

    @Test
    public void aFriendsAcceptOpensTheTeamInTheInvitesModeAndTheInviteLeavesTheList() {
        // A game played in modes (Duo 2, Quad 4), whose teams are Duo.
        java.util.Map<String, Object> entry = starter.getGameData().putGame("team4", "Team Four", 4);
        entry.put("teamTemplate", 2);
        // The modes are set before the list is loaded, so team4 has them at its first load.
        entry.put("multiModeInfo", TeamGameJobsTest.duoAndQuad());
        GameInfoService infos = (GameInfoService) ServiceManagerProxy.getService(IGameInfoService.class);
        infos.loadGameList();
        await(() -> infos.getGameInfoByGid("team4") != null);
        List<String> teams = new java.util.concurrent.CopyOnWriteArrayList<>();
        starter.getInviteService().getGameTeamInviteService().teamImInviteReq("team4", 802L, into(teams));
        // The invite is listed once the team id has come back and the invite service knows it.
        await(() -> teams.size() == 1 && starter.getInviteService().isGameInviteExist(teams.get(0)));
        starter.getTeamGameHandlers().imInviteAnswered(teams.get(0), true);
        MultiModeMatchWindowController modes = modesWindow();
        assertEquals(teams.get(0), modes.teamId);
        // The window takes the team's mode, Duo (2).
        assertEquals(2, modes.multiModeCode);
        // Accepting removes the invite from the list.
        assertFalse(starter.getInviteService().isGameInviteExist(teams.get(0)));
    }

    /** The user invites friend 802 to team1 over IM; returns the invite's team once it is listed. */
    private String imInviteTo802() {
        List<String> teams = new java.util.concurrent.CopyOnWriteArrayList<>();
        starter.getInviteService().getGameTeamInviteService().teamImInviteReq("team1", 802L, into(teams));
        // Waits until the invite is both answered with a team and listed.
        await(() -> teams.size() == 1 && starter.getInviteService().isGameInviteExist(teams.get(0)));
        return teams.get(0);
    }

    @Test
    public void aRefusedImInviteLeavesTheListAndItsTeamEnds() {
        TeamGameHandlers server = starter.getTeamGameHandlers();
        String team = imInviteTo802();
        server.imInviteAnswered(team, false);
        // On refusal the server ends the team.
        await(() -> server.team(team) == null);
        assertFalse(starter.getInviteService().isGameInviteExist(team));
        // Opening the game makes the user a new team (not "in a team" already).
        center.teamMatchGame(game, new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        // The new controller, other than setup's, must have its own team.
        await(() -> handler().getWindowController() != window && handler().getWindowController().teamId != null
                && !handler().getWindowController().teamId.isEmpty());
        // The user is in the freshly made team.
        assertTrue(server.team(handler().getWindowController().teamId).has(AccountUtil.getUid()));
    }

    @Test
    public void acceptingAFriendsImInviteToAGameWithModesOpensTheTeamInItsMode() {
        // The friend's team exists before the game gets its modes.
        TeamGameHandlers.Team friends = starter.getTeamGameHandlers().createTeamFor(777L, "Friend", "team1", 4, 4);
        withModes();
        // The answers are not checked, so a throwaway list collects them.
        starter.getInviteService().getGameTeamInviteService().teamImAcceptReq("team1", friends.id, 777L, true, into(new ArrayList<>()));
        MultiModeMatchWindowController modes = modesWindow();
        assertEquals(friends.id, modes.teamId);
        // The window opens in the team's mode, Quad (4).
        assertEquals(4, modes.multiModeCode);
        // The join on the server is awaited, as it may follow the window.
        await(() -> friends.has(AccountUtil.getUid()));
    }

    @Test
    public void aRefusedImInvitesTeamStaysWhileItsWindowShowsIt() {
        TeamGameHandlers server = starter.getTeamGameHandlers();
        String team = imInviteTo802();
        // The user opens the game: in the invite's team already, Yes shows it.
        center.teamMatchGame(game, new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_HOME));
        // Answers the dialog with Yes via TeamGameJobsTest.
        TeamGameJobsTest.confirmDialog(starter);
        await(() -> handler().getWindowController() != null && team.equals(handler().getWindowController().teamId));
        server.imInviteAnswered(team, false);
        // Wall-clock deadline 600 ms ahead.
        long until = System.currentTimeMillis() + 600;
        // The check waits for the invite to leave the list and for the deadline, so the team is
        // looked at no sooner than 600 ms after the refusal.
        await(() -> !starter.getInviteService().isGameInviteExist(team) && System.currentTimeMillis() > until);
        // The team the window shows is kept, with the user still in it.
        assertTrue(server.team(team).has(AccountUtil.getUid()));
    }

    @Test
    public void anImTeamInviteToAGameOutOfTheListAnswersAnError() {
        List<String> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        // "nogame" is not in the loaded game list.
        starter.getInviteService().getGameTeamInviteService().teamImInviteReq("nogame", 801L, into(answers));
        await(() -> answers.size() == 1);
        // The failure comes with code -1.
        assertEquals("failed -1", answers.get(0));
    }
}

/*
 * Robolectric tests that take PK games from matching through play, exit and the result page. Each
 * test lists a game with pkGame, which also writes its main.js, matches it through the game center
 * and polls with waitFor until a playing PkGamePlayer has started its launcher. The PkGameHandlers
 * instance plays the server: tests set fields such as matchDelayMs, barrages and teamGames before
 * matching, then read the rooms, pools, messages and reports it recorded. The test plays the game
 * side through gameCalls, which sends app calls on the launcher, and reads the app's replies from
 * the launcher's events. finishWithResult posts a result and waits for the result page, which the
 * invite-again, coin and rank tests then drive.
 */
package com.yy.game.gamemodule.pkgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.cocosproxy.CocosProxyType;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.bean.EmojiBean;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.GameResources;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.pkgame.gameresult.ui.CoinPanel;
import com.yy.game.gamemodule.pkgame.gameresult.ui.GameResultWindow;
import com.yy.game.launcher.LauncherActivity;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.game.bean.GameDataModel;
import com.yy.hiyo.game.service.bean.Game2v2PlayContext;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.voice.base.bean.MicStatusBean;
import com.yy.webgame.runtime.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import coins.CoinsStandIn;
import gameserver.InviteHandlers;
import gameserver.PkGameHandlers;

/** PK games from the start: match, play with emoji and barrage, PK calls, exit, result page, invite again. */
@RunWith(RobolectricTestRunner.class)
public class PkGameJobsTest {
    private LauncherActivity activity;
    private GameCenterService center;
    private PkGameHandlers server;

    /**
     * Checks the condition before idling, so a condition that already holds returns at once. Each
     * failed round advances 20ms of shadow main-looper time and sleeps 20ms of real time so work
     * on other threads can go on. After 10 seconds of real time it fails with "timed out"; an
     * interrupt is swallowed and polling goes on.
     */
    static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        center = activity.getStarter().getGameCenter();
        // Tests configure this shared server object through its public fields and read back what
        // it recorded.
        server = PkGameHandlers.get();
        // Runs the work that activity start-up posted to the main looper before a test begins.
        ShadowLooper.idleMainLooper();
    }

    /** A PK game in the catalogue (a JS game, with the list's other fields given as name, value pairs), with its package installed. */
    private GameInfo pkGame(String gid, int mode, Object... fields) throws Exception {
        // gname "PK " + gid and jsGame true always come first, and the caller's pairs are appended
        // after them.
        List<Object> all = new ArrayList<>(Arrays.asList("gname", "PK " + gid, "jsGame", true));
        all.addAll(Arrays.asList(fields));
        GameInfo info = com.yy.game.module.jscallappmodule.GameCallsTest.listed(activity.getStarter(), gid, mode, all.toArray());
        File dir = new File(GameDownloadUtils.getGameDir(info));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "main.js").toPath(), "game".getBytes(StandardCharsets.UTF_8));
        return info;
    }

    /**
     * code stays -1 until a callback arrives, becomes -2 on cancel and takes resultCode on
     * success. Atomics are used because tests poll these values from the test thread.
     */
    private static class MatchResult implements IMatchGameLifecycle {
        final AtomicInteger code = new AtomicInteger(-1);
        final AtomicReference<GameMatchContext> context = new AtomicReference<>();

        @Override
        public void onMatchStart(GameInfo gameInfo, GameMatchContext ctx) {
        }

        @Override
        public void onMatchSuccess(GameInfo gameInfo, GameMatchContext ctx, int resultCode) {
            context.set(ctx);
            code.set(resultCode);
        }

        @Override
        public void onMatchCancel(GameInfo gameInfo, GameMatchContext ctx) {
            code.set(-2);
        }
    }

    /**
     * Returns the first PkGamePlayer that is playing across all play controllers, or null while
     * none is.
     */
    private PkGamePlayer player() {
        for (GameModuleBase c : center.getControllerManager().getAllPlayControllers()) {
            GamePlayer p = c.getCurrentPlayer();
            if (p instanceof PkGamePlayer && p.isPlaying()) {
                return (PkGamePlayer) p;
            }
        }
        return null;
    }

    /** Matches the game through the center and waits until the matched game has loaded. */
    private PkGamePlayer matchAndPlay(GameInfo game, Map<String, Object> extend) {
        // Extend values go into the match context before matching; a null map adds nothing.
        GameMatchContext ctx = new GameMatchContext(GameContextDef.JoinFrom.FROM_MATCH);
        if (extend != null) {
            ctx.addAllExtendValue(extend);
        }
        // No lifecycle callback is passed; progress is seen only through the player that appears.
        center.matchGame(game, ctx, null);
        // The player can exist before its launcher does, so all three conditions are needed before
        // the game may be called.
        waitFor(() -> player() != null && launcher(player()) != null && launcher(player()).isGameStarted());
        return player();
    }

    private static GameLauncher launcher(PkGamePlayer p) {
        return com.yy.game.cocos2d.EngineLaunchers.of(p.getGameView());
    }

    /** The running game calls the app with one JSON argument. */
    private static void gameCalls(PkGamePlayer p, CocosProxyType type, String json) {
        Map<String, Object> call = new HashMap<>();
        call.put("context", "pk");
        call.put("seqId", 1);
        call.put("args", Collections.singletonList(json));
        launcher(p).gameCallApp(type.name(), call, 1);
    }

    private AbstractWindow currentWindow() {
        return activity.getStarter().getEnvironment().getWindowManager().getCurrentWindow();
    }

    /**
     * Depth-first search over the tree for the first TextView whose text equals `text`;
     * contentEquals also matches styled CharSequence text. Returns null when nothing matches.
     */
    private static TextView findText(View v, String text) {
        return views(v, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    /** The game posts its result: won, lost, or a draw (null) that names no winner and no loser. */
    private GameResultWindow finishWithResult(PkGamePlayer p, Boolean iWin) {
        long me = AccountUtil.getUid();
        long other = p.gamePlayer.getOtherUserInfo().uid;
        // For me=5 and other=9, iWin true gives winners [5] and losers [9], false swaps them, and
        // null leaves both lists empty.
        String winners = iWin == null ? "" : String.valueOf(iWin ? me : other);
        String losers = iWin == null ? "" : String.valueOf(iWin ? other : me);
        gameCalls(p, CocosProxyType.postGameResult, "{\"gameID\":\"" + p.gamePlayer.getGameInfo().getGid()
                + "\",\"users\":[" + me + "," + other + "],\"winners\":[" + winners + "],\"losers\":[" + losers + "]}");
        // The result page opens asynchronously, so this waits until it is the current window.
        waitFor(() -> currentWindow() instanceof GameResultWindow);
        return (GameResultWindow) currentWindow();
    }

    @Test
    public void matchFindsARobotAndJoinsThePkGameInItsWindow() throws Exception {
        GameInfo game = pkGame("pk1", 1);
        MatchResult result = new MatchResult();
        center.matchGame(game, new GameMatchContext(GameContextDef.JoinFrom.FROM_MATCH), result);
        // Only the success callback sets a code of 0 or more, and cancel gives -2, so the wait
        // ends on either outcome.
        waitFor(() -> result.code.get() != -1);
        assertEquals(0, result.code.get());
        GameMatchContext ctx = result.context.get();
        // The opponent must be one of the robots the server created for the match.
        assertTrue(server.robots.containsKey(ctx.getOtherUserInfoKs().uid));
        waitFor(() -> player() != null);
        GamePlayContext play = center.getCurPlayingGameContext();
        // The matched room becomes the room of the play context, the player holds that same
        // context, and its game view sits in the current window.
        assertEquals(ctx.getRoomId(), play.getRoomId());
        assertEquals(play, player().gamePlayer);
        assertEquals(player().getGameView().getWindow(), currentWindow());
        // The match request carried the signed-in user's profile; the game's message room is joined.
        waitFor(() -> server.joinedRooms.contains(ctx.getRoomId()));
    }

    @Test
    public void cancelledMatchLeavesThePoolAndJoinsNothing() throws Exception {
        GameInfo game = pkGame("pk2", 1);
        // The 1.5s delay keeps the request in the pool long enough for the test to cancel it.
        server.matchDelayMs = 1500;
        MatchResult result = new MatchResult();
        center.matchGame(game, new GameMatchContext(GameContextDef.JoinFrom.FROM_MATCH), result);
        waitFor(() -> server.pools.containsKey("pk2") && !server.pools.get("pk2").isEmpty());
        assertTrue(center.isMatching());
        // Leaving while still matching must cancel the request on the server and empty the pool.
        center.leaveCurrentGame(null);
        waitFor(() -> !server.cancels.isEmpty() && server.pools.get("pk2").isEmpty());
        assertFalse(center.isMatching());
        // Real time past the 1500ms delay, then a main-looper idle, so a late match would already
        // show as a room or a player.
        Thread.sleep(1600);
        ShadowLooper.idleMainLooper();
        assertTrue(server.rooms.isEmpty());
        assertEquals(null, player());
    }

    @Test
    public void emojiAndBarrageGoToTheRobotAndItsAnswersShowOnTheSeats() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk3", 1), null);
        // Emoji: tapping the bar's first emoji sends it to the opponent; the robot answers with it.
        p.getUiProvider().getExpressionBar().getChildAt(0).performClick();
        waitFor(() -> p.roomLayer.opponentEmoji.getVisibility() == View.VISIBLE);
        // The first emoji in the bar has id 1; the robot answers with that same emoji on the
        // opponent seat.
        assertEquals(1, ((EmojiBean) p.roomLayer.opponentEmoji.getTag()).getId());
        assertEquals(View.VISIBLE, p.roomLayer.selfEmoji.getVisibility());
        // Barrage: the game opens the picker with the game's phrases, the user taps one, the robot sends it back.
        server.barrages.put("pk3", java.util.Arrays.asList("Good luck", "Nice move"));
        gameCalls(p, CocosProxyType.showInputBarrageView, "{}");
        waitFor(() -> p.getUiProvider().getBarrageView().getBarrages().size() == 2);
        findText(p.getUiProvider().getBarrageView(), "Nice move").performClick();
        waitFor(() -> p.roomLayer.danmuView.getShownCount() == 1);
        // The robot's echo is seen on the seat, and the server's message log shows the picked
        // phrase was actually sent.
        assertTrue(server.messages.stream().anyMatch(m -> m.data.utf8().contains("Nice move")));
    }

    @Test
    public void pkCallsOfTheGameReachThePlayer() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk4", 1), null);
        // The top position is sent before the picker opens, so the picker opens already moved
        // down.
        gameCalls(p, CocosProxyType.updateBarrageViewTopPosition, "{\"top\":40}");
        gameCalls(p, CocosProxyType.showInputBarrageView, "{}");
        View picker = p.getUiProvider().getBarrageView();
        // Waiting until no layout is requested lets getBottom and the parent height reflect the
        // final layout.
        waitFor(() -> picker.getTranslationY() > 0 && picker.getVisibility() == View.VISIBLE && !picker.isLayoutRequested());
        assertWithinParent(picker);
        // The game ends itself: the player exits with the game's exit code, no result page.
        gameCalls(p, CocosProxyType.gameForceExit, "{\"exitCode\":1005,\"errorCode\":1001}");
        waitFor(() -> !p.isPlaying());
        assertFalse(currentWindow() instanceof GameResultWindow);
    }

    @Test
    public void micStatusQueryIsAnsweredWithTheVoiceRoomsMicStates() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk8", 1), null);
        long robot = p.gamePlayer.getOtherUserInfo().uid;
        // Opens the robot's mic in the voice room of the game's room id, so the query has a state
        // to report.
        activity.getStarter().getVoiceRooms().getRoom(p.gamePlayer.getRoomId()).setMic(robot, true);
        gameCalls(p, CocosProxyType.micStatusQuery, "{\"uid\":" + robot + "}");
        waitFor(() -> launcher(p).getEvents().stream().anyMatch(e -> "micStatusQueryCallBack".equals(e.name)));
        String reply = String.valueOf(launcher(p).getEvents().stream()
                .filter(e -> "micStatusQueryCallBack".equals(e.name)).findFirst().get().data);
        // The reply is checked as text: it must contain the robot's uid and status 1 for its open
        // mic.
        assertTrue(reply, reply.contains("\"uid\":" + robot) && reply.contains("\"status\":1"));
    }

    @Test
    public void webPkGameAsksTheMicStatesOfAllItsUsers() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk15", 1, "webGame", true), null);
        long robot = p.gamePlayer.getOtherUserInfo().uid;
        activity.getStarter().getVoiceRooms().getRoom(p.gamePlayer.getRoomId()).setMic(robot, true);
        // A web game uses the hg call with an empty map, not the PK proxy call, and answers
        // through the channel callback.
        launcher(p).gameCallApp("hg.queryMicState", new HashMap<>(), 2);
        waitFor(() -> launcher(p).getEvents().stream().anyMatch(e -> "hg.channel.micState.callback".equals(e.name)));
        Object data = ((Map<?, ?>) launcher(p).getEvents().stream()
                .filter(e -> "hg.channel.micState.callback".equals(e.name)).findFirst().get().data).get("data");
        // The callback's data is a list of MicStatusBean with one entry for the robot, holding
        // status 1.
        assertTrue(((java.util.List<?>) data).stream().anyMatch(b -> ((MicStatusBean) b).uid == robot && ((MicStatusBean) b).status == 1));
    }

    @Test
    public void exitBeforeAResultTellsTheGameAndEndsAfterTheDelay() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk5", 1), null);
        // exitDelay is a static field, so the 200ms stays set for any later test in the same JVM.
        PkGamePlayer.exitDelay = 200;
        GameLauncher launcher = launcher(p);
        // Back shows a confirm dialog, and its positive button confirms the exit.
        p.getUiProvider().getTopBar().onBackClicked();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The game is told the user left; with no answer the player ends after the delay.
        waitFor(() -> launcher.getEvents().stream().anyMatch(e -> "appGameExit".equals(e.name)));
        // The game has been told the user is leaving, but the player keeps playing until the delay
        // runs out.
        assertTrue(p.isPlaying());
        waitFor(() -> !p.isPlaying());
        assertFalse(currentWindow() instanceof GameResultWindow);
        assertEquals(null, center.getCurPlayingGameContext());
        // Exiting before a result is reported as a forced exit and never as a leave.
        waitFor(() -> server.reportPaths().contains("/game/forceExit"));
        assertFalse(server.reportPaths().contains("/game/leave"));
    }

    @Test
    public void resultPageShowsAndInviteAgainStartsANewGame() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk6", 1), null);
        long robot = p.gamePlayer.getOtherUserInfo().uid;
        String firstRoom = p.gamePlayer.getRoomId();
        GameResultWindow page = finishWithResult(p, true);
        assertNotNull(findText(page, "Play again"));
        InviteHandlers invites = activity.getStarter().getInviteHandlers();
        // The invite handlers answer invites to the robot with ACCEPT, so Play again goes straight
        // to a new game.
        invites.answers.put(robot, InviteHandlers.ACCEPT);
        findText(page, "Play again").performClick();
        waitFor(() -> !invites.answered.isEmpty());
        // The new game is known by its room id, which differs from the first one.
        waitFor(() -> player() != null && !firstRoom.equals(player().gamePlayer.getRoomId()));
        assertEquals(GameContextDef.JoinFrom.FROM_PLAY_AGAIN, player().gamePlayer.getFrom());
        assertEquals(robot, player().gamePlayer.getOtherUserInfo().uid);
    }

    @Test
    public void goldGameInviteAgainChecksCoinsOfBothSides() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk7", 1, "goldMode", true), null);
        long robot = p.gamePlayer.getOtherUserInfo().uid;
        GameResultWindow page = finishWithResult(p, false);
        InviteHandlers invites = activity.getStarter().getInviteHandlers();
        // With 10 coins on the robot's side the click must send no invite.
        activity.getStarter().getCoins().balances.put(robot, 10L);
        findText(page, "Play again").performClick();
        // Checking for an absence gives no condition to poll, so both real and shadow time are
        // given a fixed 300ms.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(invites.pending.isEmpty());
        // With 500 coins the same click sends a pending PK invite to the robot, marked as gold.
        activity.getStarter().getCoins().balances.put(robot, 500L);
        findText(page, "Play again").performClick();
        waitFor(() -> !invites.pending.isEmpty());
        InviteHandlers.Pk invite = invites.pending.values().iterator().next();
        assertEquals(robot, invite.target);
        assertTrue(invite.gold);
    }

    /** The views of a type under v, in layout order. */
    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Plays a round of a listed gold game to its result: the match asks for gold, the server
     * answers it as gold and settles its coins; the opening context says nothing of gold.
     */
    private GameResultWindow goldRound(String gid, Boolean iWin, Object... fields) throws Exception {
        // goldMode true is listed first, so callers only add extras such as screenDire.
        List<Object> all = new ArrayList<>(Arrays.asList("goldMode", true));
        all.addAll(Arrays.asList(fields));
        return finishWithResult(matchAndPlay(pkGame(gid, 1, all.toArray()), null), iWin);
    }

    @Test
    public void aRoundTheMatchAnswersAsNotGoldShowsNoCoinsWhateverTheOpeningContextSays() throws Exception {
        CoinsStandIn coins = activity.getStarter().getCoins();
        long balance = coins.balance(AccountUtil.getUid());
        // The game is not listed as gold while the context's isGoldGame is true; there must be no
        // coin panel and the balance must not change.
        GameResultWindow page = finishWithResult(matchAndPlay(pkGame("pk29", 1), Collections.<String, Object>singletonMap("isGoldGame", true)), true);
        assertTrue(views(page, CoinPanel.class).isEmpty());
        assertEquals(balance, coins.balance(AccountUtil.getUid()));
    }

    @Test
    public void aDrawnGoldRoundKeepsEveryonesEntryCoins() throws Exception {
        CoinsStandIn coins = activity.getStarter().getCoins();
        long balance = coins.balance(AccountUtil.getUid());
        GameResultWindow page = goldRound("pk30", null, "screenDire", GameInfo.SCREEN_LANDSCAPE);
        // The coins land with no change: the tip shows the balance alone, and neither player paid.
        waitFor(() -> findText(page, "My coins " + balance) != null);
        // Exactly two balances exist, and each equals my starting balance; the boxed values are
        // unboxed for the == comparison.
        assertEquals(2, coins.balances.size());
        assertTrue(coins.balances.values().stream().allMatch(b -> b == balance));
    }

    @Test
    public void aNewUsersWinsStepTheRegisterAnimationFromFirstToSecond() throws Exception {
        // The guest account made at the first start is a new user with no wins yet.
        finishWithResult(matchAndPlay(pkGame("pk31", 1), null), true);
        // The first win of the new guest account loads the first-win register animation into the
        // local resource files.
        waitFor(() -> DyResLoader.getLocalFile(GameResources.gameFirstWinSvga).isFile());
        // The won round counted: the next won round plays the second register animation.
        finishWithResult(matchAndPlay(pkGame("pk31", 1), null), true);
        // The second win moves to the second animation, and the third must not have been fetched.
        waitFor(() -> DyResLoader.getLocalFile(GameResources.gameSecondWinSvga).isFile());
        assertFalse(DyResLoader.getLocalFile(GameResources.gameThirdWinSvga).isFile());
    }

    @Test
    public void goldLandscapeRoundWonPlaysItsAnimationsAndShowsTheCoinsWonAndTheBalance() throws Exception {
        CoinsStandIn coins = activity.getStarter().getCoins();
        // A win adds entryCoins to the balance read before the round; for example 100 with
        // entryCoins 20 expects a tip of "My coins 120 +20".
        long balance = coins.balance(AccountUtil.getUid()) + coins.entryCoins;
        GameResultWindow page = goldRound("pk27", true, "screenDire", GameInfo.SCREEN_LANDSCAPE);
        // The coins land at frame 56 of the coin animation: the tip shows the change and the balance.
        waitFor(() -> findText(page, "My coins " + balance + " +" + coins.entryCoins) != null);
        assertEquals(balance, coins.balance(AccountUtil.getUid()));
        // The win background, the register animation and the coins all came from the CDN.
        assertEquals(3, views(page, SVGAImageView.class).size());
        waitFor(() -> views(page, SVGAImageView.class).stream().allMatch(v -> v.getDrawable() instanceof SVGADrawable));
    }

    @Test
    public void goldPortraitRoundLostPlaysTheLoseAnimationAndTheCoinsFlyIntoThePool() throws Exception {
        CoinsStandIn coins = activity.getStarter().getCoins();
        // A loss takes entryCoins from the balance read before the round, so the wait on the final
        // line expects that lower value.
        long balance = coins.balance(AccountUtil.getUid()) - coins.entryCoins;
        GameResultWindow page = goldRound("pk28", false);
        CoinPanel coinPanel = views(page, CoinPanel.class).get(0);
        // At frame 56 of the coin animation the coin panel lights up; the lose animation plays too.
        waitFor(coinPanel::isFlying);
        waitFor(() -> views(page, SVGAImageView.class).stream().allMatch(v -> v.getDrawable() instanceof SVGADrawable));
        waitFor(() -> coins.balance(AccountUtil.getUid()) == balance);
    }

    @Test
    public void twoVsTwoMatchSeatsBothTeamsAndShowsTheirEmojisAndBarrages() throws Exception {
        // Registering the gid as a team game makes the server match it 2v2; mode 7 is the team
        // mode given in the listing.
        server.teamGames.add("pk9");
        PkGamePlayer p = matchAndPlay(pkGame("pk9", 7), null);
        assertTrue(p instanceof PkGameTeamPlayer);
        Game2v2PlayContext ctx = (Game2v2PlayContext) p.gamePlayer;
        // My side holds me plus a teammate, and the other side holds two; all three others are
        // robots.
        assertTrue(ctx.getMyUsersMap().containsKey(AccountUtil.getUid()));
        assertEquals(2, ctx.getMyUsersMap().size());
        assertEquals(2, ctx.getOtherUsersMap().size());
        GameMessageController room = ((PkGameTeamPlayer) p).roomController;
        Pk2v2RoomView view = (Pk2v2RoomView) room.gameView;
        // My emoji shows on my seat; the three robots answer it on theirs.
        room.getViewProvider().getExpressionBarController().getExpressionBar().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, view.selfEmoji.getVisibility());
        waitFor(() -> view.teammateEmoji.getVisibility() == View.VISIBLE && view.opponentEmoji.getVisibility() == View.VISIBLE
                && view.secondOpponentEmoji.getVisibility() == View.VISIBLE);
        room.getViewProvider().getBarrageController().sendBarrage("Go team");
        // The barrage is sent from the controller, and the danmu view for this game shows at least
        // one entry.
        waitFor(() -> room.barrageController.getDanmuView(ctx.getGameInfo()).getShownCount() > 0);
    }

    @Test
    public void coopMatchShowsThePairsRankOnTheResultPage() throws Exception {
        // In mode 5 the result names no winners and carries a score of 120.
        PkGamePlayer p = matchAndPlay(pkGame("pk10", 5), null);
        long me = AccountUtil.getUid();
        long other = p.gamePlayer.getOtherUserInfo().uid;
        gameCalls(p, CocosProxyType.postGameResult, "{\"gameID\":\"pk10\",\"users\":[" + me + "," + other + "],\"winners\":[],\"score\":120}");
        waitFor(() -> currentWindow() instanceof GameResultWindow);
        GameResultWindow page = (GameResultWindow) currentWindow();
        // The rank text has two spaces before the score in parentheses.
        waitFor(() -> findText(page, "Rank #1  (120)") != null);
        // The server received exactly one co-op score, 120, for this game.
        assertEquals(Collections.singletonList(120L), server.coopScores.get("pk10"));
        // Both players' names: mine from the play context, the robot's from the match push.
        assertNotNull(findText(page, "Guest " + me));
        // The robot's name is the value the server's robots map holds for its uid.
        assertNotNull(findText(page, server.robots.get(other)));
    }

    @Test
    public void matchPoolInvitesAreAnsweredAndAnAcceptedInviterIsTheOpponent() throws Exception {
        GameInfo game = pkGame("pk11", 1);
        server.matchDelayMs = 1500;
        MatchResult result = new MatchResult();
        center.matchGame(game, new GameMatchContext(GameContextDef.JoinFrom.FROM_MATCH), result);
        waitFor(() -> server.pools.containsKey("pk11") && !server.pools.get("pk11").isEmpty());
        // pushMatchInvite returns an id that keys the invite's answer in inviteAnswers.
        String other = server.pushMatchInvite("pk-other", 880001L, "Bo");
        String same = server.pushMatchInvite("pk11", 880002L, "Ann");
        waitFor(() -> server.inviteAnswers.size() == 2);
        // An invite for another game is declined, while one for the game being matched is
        // accepted.
        assertFalse(server.inviteAnswers.get(other));
        assertTrue(server.inviteAnswers.get(same));
        waitFor(() -> result.code.get() != -1);
        // The accepted inviter, uid 880002, becomes the opponent in place of a robot.
        assertEquals(880002L, result.context.get().getOtherUserInfoKs().uid);
    }

    @Test
    public void sessionReportsFollowTheGameAndAWinPushesTheStreak() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk12", 1), null);
        // Match and join are reported once the game runs; result and leave come after the posted
        // result.
        waitFor(() -> server.reportPaths().containsAll(java.util.Arrays.asList("/game/match", "/game/join")));
        finishWithResult(p, true);
        waitFor(() -> server.reportPaths().containsAll(java.util.Arrays.asList("/game/result", "/game/leave")));
        assertFalse(server.reportPaths().contains("/game/forceExit"));
        // The win streak push arrives asynchronously and is checked against this game's id.
        waitFor(() -> GameDataModel.instance.getWinStreakData() != null
                && "pk12".equals(GameDataModel.instance.getWinStreakData().game_id));
        assertEquals(1L, (long) GameDataModel.instance.getWinStreakData().win_streak_count);
    }

    @Test
    public void declinedInviteAgainReachesTheResultPage() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk13", 1), null);
        long robot = p.gamePlayer.getOtherUserInfo().uid;
        GameResultWindow page = finishWithResult(p, true);
        InviteHandlers invites = activity.getStarter().getInviteHandlers();
        invites.answers.put(robot, InviteHandlers.REJECT);
        findText(page, "Play again").performClick();
        // The decline shows as a toast, and the invite handler recorded a false answer.
        waitFor(() -> "Your opponent declined the rematch".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Boolean.FALSE, invites.answered.values().iterator().next());
    }

    @Test
    public void mplMatchCarriesTheRewardLimitIntoTheGame() throws Exception {
        server.mplRewardLimit = 50;
        // Limit and used amount are set on the server per game before matching with an mpl_id.
        server.mplRewardUsed.put("pk14", 20L);
        PkGamePlayer p = matchAndPlay(pkGame("pk14", 1), Collections.singletonMap("mpl_id", "m1"));
        // The match puts both values into the play context's extend values; the default 0 is what
        // a missing key would give.
        assertEquals(50L, p.gamePlayer.getExtendValue("mpl_reward_limit", 0L));
        assertEquals(20L, p.gamePlayer.getExtendValue("mpl_reward_used", 0L));
    }

    @Test
    public void micTapOpensTheUsersMicInTheVoiceRoomAndTheButtonShowsIt() throws Exception {
        PkGamePlayer p = matchAndPlay(pkGame("pk16", 1), null);
        // One tap opens my mic in the voice room, and the button turns activated to show it.
        View mic = p.roomLayer.view.findViewById(com.yy.game.R.id.top_bar_mic);
        mic.performClick();
        assertTrue(activity.getStarter().getVoiceRooms().getRoom(p.gamePlayer.getRoomId()).getMyStatus().isMicOpen());
        assertTrue(mic.isActivated());
    }

    @Test
    public void oneVsOneGameOfRoomTemplate1ShowsBothPlayersAndATapOnTheOpponentOpensTheirProfile() throws Exception {
        // roomTemplate 1 makes the room layer show both players; the opponent's name row is found
        // through its name text.
        PkGamePlayer p = matchAndPlay(pkGame("pkduo", 1, "roomTemplate", 1), null);
        com.yy.appbase.kvo.UserInfoKS other = p.gamePlayer.getOtherUserInfo();
        assertNotNull(findText(p.roomLayer.view, "Guest " + AccountUtil.getUid()));
        ((View) findText(p.roomLayer.view, other.nick).getParent()).performClick();
        assertEquals(Collections.singletonList(other.uid), activity.getStarter().getProfilePage().opened);
    }

    @Test
    public void oneVsOneGameOfRoomTemplate1FacingNeitherWayShowsTheTopBar() throws Exception {
        // With screenDire 3 and template 1, the room layer still holds the back button of the top
        // bar.
        PkGamePlayer p = matchAndPlay(pkGame("pkdir3", 1, "roomTemplate", 1, "screenDire", 3), null);
        assertNotNull(p.roomLayer.view.findViewById(com.yy.game.R.id.top_bar_back));
    }

    @Test
    public void twoVsTwoTopBarNamesTheFourPlayersAndATapOpensTheirProfile() throws Exception {
        server.teamGames.add("pk17");
        PkGamePlayer p = matchAndPlay(pkGame("pk17", 7), null);
        GameMessageController room = ((PkGameTeamPlayer) p).roomController;
        // The room's gameView is the 2v2 bar itself, searched here for every player's name.
        View bar = (View) room.gameView;
        for (Object user : ((Game2v2PlayContext) p.gamePlayer).getOtherUsersMap().values()) {
            assertNotNull(findText(bar, ((com.yy.appbase.kvo.UserInfoKS) user).nick));
        }
        ((View) findText(bar, room.teammateInfo.nick).getParent()).performClick();
        assertEquals(Collections.singletonList(room.teammateInfo.uid), activity.getStarter().getProfilePage().opened);
        assertNotNull(findText(bar, "Guest " + AccountUtil.getUid()));
    }

    @Test
    public void matchShowsTheLoadingViewOfTheGameWithItsPackageProgressUntilItEnds() throws Exception {
        // The built-in game: its package is registered, so the view shows it complete.
        waitFor(() -> com.yy.game.download.version.GameVersion.INSTANCE.isAlreadyDownloaded("demo"));
        // The list names the version and md5 of the package the built-in game registered.
        GameInfo game = pkGame("demo", 1, "modulerVer", "1",
                "modulerMd5", com.yy.game.download.version.GameVersion.INSTANCE.getModulerMd5("demo"));
        server.matchDelayMs = 1500;
        center.matchGame(game, new GameMatchContext(GameContextDef.JoinFrom.FROM_MATCH), null);
        AtomicReference<View> loading = new AtomicReference<>();
        waitFor(() -> {
            loading.set(currentWindow().findViewById(com.yy.game.R.id.tvLoadPercent));
            return loading.get() != null;
        });
        // Two parents up from the percent text is the loading view, which holds the game name and
        // the percent text.
        View view = (View) loading.get().getParent().getParent(); // the MatchGameLoadingView
        assertNotNull(findText(view, "PK demo"));
        assertNotNull(findText(view, "100%"));
        // When the match ends and the game starts, the loading view is detached.
        waitFor(() -> player() != null && view.getParent() == null);
    }

    @Test
    public void mplRankResultShowsTheRoomsPkRowAndTheNextRoomGetsANewPage() throws Exception {
        // Rank 1 is set to reward 30, and a won MPL room ranks first.
        activity.getStarter().getSimpleGames().mplRankRewards.put(1, 30);
        GameInfo game = pkGame("pk19", 1);
        PkGamePlayer p = matchAndPlay(game, Collections.singletonMap("mpl_id", "m1"));
        AbstractWindow first = mplRankPage(p, true);
        waitFor(() -> findText(first, "+30 diamonds") != null);
        String firstRoom = p.gamePlayer.getRoomId();
        // The join button leaves this room for a new one; the second rank page must be a new
        // window, and the first is removed.
        first.findViewById(com.yy.game.R.id.btn_join).performClick();
        waitFor(() -> player() != null && !firstRoom.equals(player().gamePlayer.getRoomId()) && launcher(player()) != null
                && launcher(player()).isGameStarted());
        AbstractWindow second = mplRankPage(player(), false);
        assertTrue(second != first);
        assertFalse(activity.getStarter().getEnvironment().getWindowManager().hasWindow(first));
    }

    /** Finishes the MPL game (a win counts 1) and shows its rank page: my row with my wins. */
    private AbstractWindow mplRankPage(PkGamePlayer p, boolean win) {
        // The rank event is posted only after the server has the result report for this room, so
        // the page reads the finished round.
        String room = p.gamePlayer.getRoomId();
        finishWithResult(p, win);
        waitFor(() -> server.reports.stream().anyMatch(r -> "/game/result".equals(r.get("path")) && room.equals(r.get("roomId"))));
        // Posts the rank-result notification directly, carrying game "pk19", the room id and the
        // play context.
        com.yy.framework.core.NotificationCenter.getGlobalInstance().notify(new com.yy.framework.core.Notification(
                com.yy.hiyo.game.base.GameNotificationDef.MPL_RANK_GAME_RESULT_SHOW,
                new com.yy.game.gamemodule.activity.mpl.OnMplRankGameResultShowEvent("pk19", room, p.gamePlayer)));
        // The rows are bound on the answer's thread: wait until my name and my wins both show.
        waitFor(() -> "MPLRankGameResult".equals(currentWindow().getName()) && findText(currentWindow(), "Guest " + AccountUtil.getUid()) != null
                && findText(currentWindow(), win ? "1" : "0") != null);
        return currentWindow();
    }

    @Test
    public void resultPageShowsThePlayAgainTipOfTheBackEndsConfig() throws Exception {
        GameResultWindow page = finishWithResult(matchAndPlay(pkGame("pk15", 1), null), true);
        assertNotNull(findText(page, "They want revenge!"));
        findText(page, "<").performClick(); // closed, so its invite listener leaves with it
    }

    @Test
    public void matchLoadingViewFollowsTheDownloadOfTheGameUntilItsPackageIsIn() throws Exception {
        // The handler blocks for up to 10 seconds on the latch, which holds the download at 0%
        // while the loading view is checked.
        byte[] pkg = "pk26dl package".getBytes(StandardCharsets.UTF_8);
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        activity.getStarter().getHttpBackEnd().handle("/slow/pk26dl_1.pkg", r -> {
            release.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return pkg;
        });
        GameInfo game = com.yy.game.module.jscallappmodule.GameCallsTest.listed(activity.getStarter(), "pk26dl", 1,
                "modulerUrl", activity.getStarter().getHttpBackEnd().getBaseUrl() + "/slow/pk26dl_1.pkg", "modulerVer", "1",
                "modulerMd5", String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(pkg))));
        try {
            // The download is started by hand before the match, so the loading view follows a
            // download already in progress.
            ServiceManagerProxy.getService(com.yy.hiyo.game.service.IGameService.class)
                    .downloadGame(game, com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadType.by_hand);
            // A 20s match delay keeps the match pending for the whole download; the game is then
            // left by hand.
            server.matchDelayMs = 20000;
            center.matchGame(game, new GameMatchContext(GameContextDef.JoinFrom.FROM_MATCH), null);
            AtomicReference<android.widget.ProgressBar> bar = new AtomicReference<>();
            waitFor(() -> {
                bar.set(currentWindow().findViewById(com.yy.game.R.id.gameProgress));
                return bar.get() != null;
            });
            View view = (View) bar.get().getParent().getParent(); // the MatchGameLoadingView
            // The bar is determinate and starts at 0% while the handler is still blocked.
            assertFalse(bar.get().isIndeterminate());
            assertNotNull(findText(view, "0%"));
            release.countDown();
            waitFor(() -> bar.get().getProgress() == 100 && findText(view, "100%") != null);
            center.leaveCurrentGame(null);
            waitFor(() -> view.getParent() == null);
        } finally {
            // Counted down again in finally so the handler thread stops waiting even if an
            // assertion failed first.
            release.countDown();
        }
    }

    @Test
    public void twoVsTwoGameOpensTheBarragePickerWithItsPhrasesAndSendsThePickedOne() throws Exception {
        server.teamGames.add("pk26tb");
        // The phrases are set before matching, and the 2v2 picker is shown inside the room's
        // gameView.
        server.barrages.put("pk26tb", java.util.Arrays.asList("Go team", "Well played"));
        PkGamePlayer p = matchAndPlay(pkGame("pk26tb", 7), null);
        GameMessageController room = ((PkGameTeamPlayer) p).roomController;
        gameCalls(p, CocosProxyType.showInputBarrageView, "{}");
        waitFor(() -> findText((View) room.gameView, "Well played") != null);
        findText((View) room.gameView, "Well played").performClick();
        waitFor(() -> server.messages.stream().anyMatch(m -> m.data.utf8().contains("Well played")));
        waitFor(() -> room.barrageController.getDanmuView(p.gamePlayer.getGameInfo()).getShownCount() > 0);
    }

    @Test
    public void twoVsTwoGamePlacesTheBarragePickerItOpens() throws Exception {
        server.teamGames.add("pk32tb");
        PkGamePlayer p = matchAndPlay(pkGame("pk32tb", 7), null);
        GameMessageController room = ((PkGameTeamPlayer) p).roomController;
        gameCalls(p, CocosProxyType.updateBarrageViewTopPosition, "{\"top\":40}");
        gameCalls(p, CocosProxyType.showInputBarrageView, "{}");
        // barrageView stays null until the picker opens, so it is checked for null before its
        // translation and layout.
        waitFor(() -> room.barrageView != null && room.barrageView.getTranslationY() > 0 && !room.barrageView.isLayoutRequested());
        assertWithinParent(room.barrageView);
    }

    /** The view, moved down by its translation, still ends within its parent. */
    private static void assertWithinParent(View v) {
        // The bottom edge after translation; for example getBottom 600 plus translation 40 gives
        // 640, which must be at most the parent's height.
        float bottom = v.getBottom() + v.getTranslationY();
        int parent = ((View) v.getParent()).getHeight();
        assertTrue(bottom + " > " + parent, bottom <= parent);
    }
}

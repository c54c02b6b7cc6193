/*
 * Drives the game-package pipeline end to end inside a launcher activity built by Robolectric.
 * Each test builds a GameInfo whose md5 and URL point at a package served by PackageCdn or the
 * activity's HTTP back end, asks IGameService to download it, then polls until the download state
 * or the GameVersion registry reaches the expected value. The download start, finish, error, pause
 * and restart notifications are recorded into a shared list so tests can check which were sent.
 * Polling pumps the main looper between short sleeps, because callbacks are posted there. Tests
 * use distinct game ids and seeds, since GameVersion.INSTANCE and DownloadClient.instance() are
 * shared singletons.
 */
package com.yy.game.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.INotify;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.game.download.version.GameVersion;
import com.yy.game.download.version.GameVersionInfo;
import com.yy.game.gamemodule.source.GameSourceController;
import com.yy.game.gamemodule.source.GameSourceInfo;
import com.yy.game.gamemodule.source.SourceFilterType;
import com.yy.game.gamemodule.source.SourceWindow;
import com.yy.game.launcher.LauncherActivity;
import com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadState;
import com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadType;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.bean.GameInfoSource;
import com.yy.hiyo.game.service.IGameService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import downloader.DownloadClient;
import gameserver.PackageCdn;
import io.sigpipe.jbsdiff.Diff;

/** Game packages from the start: download, patch, pause/resume, cancel, built-ins, registry, cleanup, storage page. */
@RunWith(RobolectricTestRunner.class)
public class GamePackagesTest {
    private LauncherActivity activity;
    private IGameService service;
    /**
     * Ids of every recorded notification in arrival order; duplicates are kept, so tests only ask
     * whether an id is present.
     */
    private final List<Integer> notes = new ArrayList<>();
    /**
     * Keeps only the id of each notification; it is registered for the five download ids in
     * start().
     */
    private final INotify recorder = n -> notes.add(n.id);

    /**
     * Builds a fresh launcher activity for each test, takes the game service from the service
     * manager and registers the recorder, then blocks so no test begins while the registry is
     * still loading.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        service = ServiceManagerProxy.getService(IGameService.class);
        // Only these five ids are recorded; any other notification never reaches notes.
        for (int id : new int[]{NotificationIdDef.GAME_DOWNLOAD_START, NotificationIdDef.GAME_DOWNLOAD_FINISH,
                NotificationIdDef.GAME_DOWNLOAD_ERROR, NotificationIdDef.GAME_DOWNLOAD_PAUSE,
                NotificationIdDef.GAME_DOWNLOAD_RESTART_ALL}) {
            NotificationCenter.getGlobalInstance().register(id, recorder);
        }
        // The built-in demo game is registered once the registry has loaded.
        waitFor(() -> GameVersion.INSTANCE.isAlreadyDownloaded("demo"));
    }

    /**
     * Reads the first asset under game/ and checks that it was copied byte for byte to demo's
     * version-1 package path, with the registry holding that asset's md5.
     */
    @Test
    public void builtInGameIsInstalledFromAssetsAndRegistered() throws Exception {
        byte[] asset;
        // Index 0 is taken as the demo package, so the asset folder's first entry must be it.
        String name = activity.getAssets().list("game")[0];
        try (java.io.InputStream in = activity.getAssets().open("game/" + name)) {
            asset = in.readAllBytes();
        }
        File pkg = new File(GameDownloadUtils.buildGamePkgPath("demo", "1"));
        assertArrayEquals(asset, Files.readAllBytes(pkg.toPath()));
        assertEquals(md5(asset), GameVersion.INSTANCE.getModulerMd5("demo"));
        assertTrue(service.isGameDownloaded("demo"));
    }

    /**
     * On the full download path, the CDN stores the bytes and returns their URL, the GameInfo
     * carries their md5, and the service writes the package to buildGamePkgPath(gid, ver).
     */
    @Test
    public void packageIsDownloadedFromTheCdnIntoTheGameFolder() throws Exception {
        byte[] bytes = randomBytes(40_000, 1);
        GameInfo info = game("gfull", "1", bytes, PackageCdn.get().putPackage("gfull_1.pkg", bytes));

        // downloadGame returns false here because it has to start a download; the last line shows
        // it returns true once the package is already valid.
        assertFalse(service.isGameValid(info));
        assertFalse(service.downloadGame(info, DownloadType.by_hand));
        waitFor(() -> info.downloadInfo.getState() == DownloadState.download_finish);

        assertArrayEquals(bytes, Files.readAllBytes(new File(GameDownloadUtils.buildGamePkgPath("gfull", "1")).toPath()));
        // Progress ends at the byte count, 40,000 here, not at a percentage.
        assertEquals(bytes.length, info.downloadInfo.getProgress());
        assertTrue(notes.contains(NotificationIdDef.GAME_DOWNLOAD_START));
        assertTrue(notes.contains(NotificationIdDef.GAME_DOWNLOAD_FINISH));
        assertTrue(service.isGameValid(info));
        // The registry is updated after the finish state, so it is polled rather than asserted at
        // once.
        waitFor(() -> service.isGameDownloaded("gfull"));
        // A second request for a valid package downloads nothing.
        assertTrue(service.downloadGame(info, DownloadType.by_hand));
    }

    /**
     * The CDN serves bytes from seed 3 while the GameInfo expects the md5 of seed 2's bytes, so
     * the check after download must fail.
     */
    @Test
    public void badPackageReportsErrorAndKeepsNoFile() throws Exception {
        byte[] bytes = randomBytes(5_000, 2);
        GameInfo info = game("gbad", "1", bytes, PackageCdn.get().putPackage("gbad_1.pkg", randomBytes(5_000, 3)));
        service.downloadGame(info, DownloadType.by_hand);
        waitFor(() -> info.downloadInfo.getState() == DownloadState.download_fail);
        assertTrue(notes.contains(NotificationIdDef.GAME_DOWNLOAD_ERROR));
        // No package file is left at the target path after the md5 mismatch.
        assertFalse(new File(GameDownloadUtils.buildGamePkgPath("gbad", "1")).exists());
        assertFalse(service.isGameValid(info));
    }

    /**
     * v2 differs from v1 only in bytes 100 to 399, each XORed with 0x5a, so applying the bsdiff
     * patch to v1 must reproduce v2 exactly.
     */
    @Test
    public void updateIsAppliedFromABsdiffPatch() throws Exception {
        byte[] v1 = randomBytes(30_000, 4);
        byte[] v2 = v1.clone();
        for (int i = 100; i < 400; i++) {
            v2[i] = (byte) (v2[i] ^ 0x5a);
        }
        // Version 1 must be installed and registered first, because the patch is keyed by the old
        // package's md5.
        installVersion1("gpatch", v1);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(v1, v2, patch);
        // The patch is stored under the game id and the md5 of the old and new package, which the
        // updater matches against the installed v1.
        PackageCdn.get().putPatch("gpatch", md5(v1), md5(v2), patch.toByteArray());
        // The whole v2 package is not served, so only the patch can produce it.
        GameInfo update = game("gpatch", "2", v2, PackageCdn.get().getBaseUrl() + "pkg/missing.pkg");

        service.downloadGame(update, DownloadType.by_hand);
        waitFor(() -> update.downloadInfo.getState() == DownloadState.download_finish);

        // After patching, only version 2's file is on disk and the registry moves to version 2.
        assertArrayEquals(v2, Files.readAllBytes(new File(GameDownloadUtils.buildGamePkgPath("gpatch", "2")).toPath()));
        assertFalse(new File(GameDownloadUtils.buildGamePkgPath("gpatch", "1")).exists());
        waitFor(() -> "2".equals(GameVersion.INSTANCE.getModulerVer("gpatch")));
    }

    /**
     * No patch is registered for gnopatch, and v1 and v2 are unrelated random bytes, so the update
     * must fetch the whole v2 package without raising a download error.
     */
    @Test
    public void updateFallsBackToTheWholePackageWhenNoPatchServes() throws Exception {
        byte[] v1 = randomBytes(8_000, 5);
        byte[] v2 = randomBytes(9_000, 6);
        installVersion1("gnopatch", v1);
        GameInfo update = game("gnopatch", "2", v2, PackageCdn.get().putPackage("gnopatch_2.pkg", v2));

        service.downloadGame(update, DownloadType.by_hand);
        waitFor(() -> update.downloadInfo.getState() == DownloadState.download_finish);

        assertArrayEquals(v2, Files.readAllBytes(new File(GameDownloadUtils.buildGamePkgPath("gnopatch", "2")).toPath()));
        assertFalse(notes.contains(NotificationIdDef.GAME_DOWNLOAD_ERROR));
    }

    /**
     * The handler blocks the first request on the latch for up to 10 seconds and answers later
     * requests at once, which holds the first download in flight while pause and restart run.
     */
    @Test
    public void pauseAndResumeActOnTheRunningDownload() throws Exception {
        byte[] bytes = randomBytes(10_000, 7);
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger hits = new AtomicInteger();
        activity.getStarter().getHttpBackEnd().handle("/slow/gslow_1.pkg", r -> {
            if (hits.incrementAndGet() == 1) {
                release.await(10, TimeUnit.SECONDS);
            }
            return bytes;
        });
        GameInfo info = game("gslow", "1", bytes, activity.getStarter().getHttpBackEnd().getBaseUrl() + "/slow/gslow_1.pkg");
        try {
            service.downloadGame(info, DownloadType.by_hand);
            // Waits for one hit and the download_start state together, so the pause acts on a
            // request that is already running.
            waitFor(() -> hits.get() == 1 && info.downloadInfo.getState() == DownloadState.download_start);

            // The same argument is given to restartAllDownload below.
            service.pauseAllDownload("team_match_game");
            // Pumps the looper for about 300 ms so the posted pause callbacks run before the
            // checks.
            idle(300);
            assertTrue(notes.contains(NotificationIdDef.GAME_DOWNLOAD_PAUSE));
            // Still one hit and no package file, so the paused download has been neither retried
            // nor written.
            assertEquals(1, hits.get());
            assertFalse(new File(GameDownloadUtils.buildGamePkgPath("gslow", "1")).exists());

            service.restartAllDownload("team_match_game");
            waitFor(() -> info.downloadInfo.getState() == DownloadState.download_finish);
            assertTrue(notes.contains(NotificationIdDef.GAME_DOWNLOAD_RESTART_ALL));
            // Restart sends a second request, which the handler answers at once; the package on
            // disk comes from that request.
            assertEquals(2, hits.get());
            assertArrayEquals(bytes, Files.readAllBytes(new File(GameDownloadUtils.buildGamePkgPath("gslow", "1")).toPath()));
        } finally {
            // Frees the blocked first request even when an assertion fails, so its handler thread
            // does not wait out the full 10 seconds.
            release.countDown();
        }
    }

    /**
     * Every request here blocks on the latch, so the download is still in flight when
     * cancelDownload runs.
     */
    @Test
    public void cancelStopsAndForgetsTheDownload() throws Exception {
        byte[] bytes = randomBytes(10_000, 8);
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger hits = new AtomicInteger();
        String url = activity.getStarter().getHttpBackEnd().getBaseUrl() + "/slow/gcancel_1.pkg";
        activity.getStarter().getHttpBackEnd().handle("/slow/gcancel_1.pkg", r -> {
            hits.incrementAndGet();
            release.await(10, TimeUnit.SECONDS);
            return bytes;
        });
        GameInfo info = game("gcancel", "1", bytes, url);
        service.downloadGame(info, DownloadType.by_hand);
        waitFor(() -> hits.get() == 1 && info.downloadInfo.getState() == DownloadState.download_start);

        // Cancel takes effect synchronously: the state and type reset, DownloadClient forgets the
        // URL and the downloading count drops to 0.
        service.cancelDownload(info);
        assertEquals(DownloadState.download_not, info.downloadInfo.getState());
        assertEquals(DownloadType.none, info.downloadInfo.downloadType);
        assertNull(DownloadClient.instance().findItem(url));
        assertEquals(0, service.getDownloadingCount());
        // Releasing the blocked request afterwards must not revive the download: after about 500
        // ms no file is written and the state is still download_not.
        release.countDown();
        idle(500);
        assertFalse(new File(GameDownloadUtils.buildGamePkgPath("gcancel", "1")).exists());
        assertEquals(DownloadState.download_not, info.downloadInfo.getState());
    }

    /**
     * Covers the registry's queries, the config file written per account, migration of old
     * per-game flags on an account without a config file, and reloading when the first account
     * returns.
     */
    @Test
    public void registryAnswersPersistsAndMigratesOldFlags() throws Exception {
        byte[] v1 = randomBytes(3_000, 9);
        GameInfo installed = installVersion1("greg", v1);
        // Same id at version 2 with a dummy URL; nothing is downloaded for it, it only feeds the
        // queries.
        GameInfo newer = game("greg", "2", randomBytes(10, 10), "x");
        assertTrue(GameVersion.INSTANCE.isGameReady(installed));
        assertFalse(GameVersion.INSTANCE.isGameLatest(newer));
        // getDownloadState gives 2 for an installed game whose version is behind and 1 for a game
        // never installed.
        assertEquals(2, GameVersion.INSTANCE.getDownloadState(newer));
        assertEquals(1, GameVersion.INSTANCE.getDownloadState(game("gnone", "1", v1, "x")));
        File config = new File(GameDownloadUtils.getGameStateConfigPath());
        // The config file is written asynchronously, so the test waits until it exists and
        // mentions greg.
        waitFor(() -> config.isFile() && read(config).contains("greg"));

        // Another account has no config file yet: the old flags of packages on disk are migrated.
        long uid = com.yy.appbase.account.AccountUtil.getUid();
        // Puts a version-3 package for gold on disk and writes its old version and md5 flags
        // without registering it in the registry.
        File pkg = new File(GameDownloadUtils.buildGamePkgPath("gold", "3"));
        pkg.getParentFile().mkdirs();
        Files.write(pkg.toPath(), v1);
        com.yy.game.download.flag.GameFlagStore.putFlagValue("game_flag_version_gold", "3");
        com.yy.game.download.flag.GameFlagStore.putFlagValue("game_flag_md5_gold", md5(v1));
        // Under uid + 1, getGameStateConfigPath points to a file that does not exist yet, so
        // init(true) takes the migration path.
        com.yy.appbase.account.AccountUtil.setAccount(uid + 1, 0, true, false, "US");
        try {
            GameVersion.INSTANCE.init(true);
            waitFor(() -> GameVersion.INSTANCE.isAlreadyDownloaded("gold"));
            assertEquals("3", GameVersion.INSTANCE.getModulerVer("gold"));
            // greg is only in the first account's config, so it is unknown under this account.
            assertFalse(GameVersion.INSTANCE.isAlreadyDownloaded("greg"));
            File other = new File(GameDownloadUtils.getGameStateConfigPath());
            waitFor(() -> other.isFile() && read(other).contains("gold"));
            // Gives pending registry writes time to finish before the account is switched back.
            idle(300);
        } finally {
            // Restored in finally so the rest of the test, and later tests, run under the original
            // uid.
            com.yy.appbase.account.AccountUtil.setAccount(uid, 0, true, false, "US");
        }
        // Back on the first account, its entries are read from its config file.
        GameVersion.INSTANCE.init(true);
        // init(true) reloads from the first account's config file, which brings greg back.
        waitFor(() -> GameVersion.INSTANCE.isAlreadyDownloaded("greg"));
        assertTrue(GameVersion.INSTANCE.isGameReady(installed));
    }

    @Test
    public void idleGamesAreCleanedUp() throws Exception {
        // Entries: gidle never played, downloaded 40 days ago, 9 plays; gfew and gmany last played
        // 10 days ago, downloaded 40 days ago, with 1 and 5 plays; gnew never played, downloaded a
        // day ago. Only gidle and gfew are expected to be removed.
        long day = TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis();
        writeEntry("gidle", 0, now - 40 * day, 9);
        writeEntry("gfew", now - 10 * day, now - 40 * day, 1);
        writeEntry("gmany", now - 10 * day, now - 40 * day, 5);
        writeEntry("gnew", 0, now - day, 0);
        // The entries are written in order, so waiting for the last one shows all four are
        // registered.
        waitFor(() -> GameVersion.INSTANCE.isAlreadyDownloaded("gnew"));

        // checkDeleteGame deletes asynchronously, so the test polls until both package files are
        // gone.
        GameVersion.INSTANCE.checkDeleteGame();
        waitFor(() -> !new File(GameDownloadUtils.buildGamePkgPath("gidle", "1")).exists()
                && !new File(GameDownloadUtils.buildGamePkgPath("gfew", "1")).exists());
        assertTrue(new File(GameDownloadUtils.buildGamePkgPath("gmany", "1")).exists());
        assertTrue(new File(GameDownloadUtils.buildGamePkgPath("gnew", "1")).exists());
        assertFalse(GameVersion.INSTANCE.isAlreadyDownloaded("gidle"));
        // A deleted game is not downloaded again on its own.
        assertFalse(GameVersion.INSTANCE.isUpdateNeeded("gfew"));
    }

    /**
     * Installs a 1,000-byte and a 20,000-byte game, opens the storage page by message and drives
     * its controller directly, as the page's UI would.
     */
    @Test
    public void storagePageListsSortsAndDeletes() throws Exception {
        installVersion1("gsmall", randomBytes(1_000, 12));
        installVersion1("gbig", randomBytes(20_000, 13));
        // 21,000 is the two new packages together; the wait ends once the registry's total exceeds
        // it.
        waitFor(() -> GameVersion.INSTANCE.getTotalSize() > 21_000);

        MsgDispatcher.getInstance().sendMessage(AppbaseMsgDef.OPEN_GAME_SOURCE_PAGE);
        // Runs the posted window push so the storage window is current before it is read.
        idle(50);
        AbstractWindow window = activity.getStarter().getEnvironment().getWindowManager().getCurrentWindow();
        assertTrue(window instanceof SourceWindow);
        // The window's callbacks object is the page controller, so the test calls it directly.
        GameSourceController page = (GameSourceController) window.getCallBacks();
        List<String> bySizeDesc = gids(page.getSources());
        // The page starts sorted by size with the largest first.
        assertTrue(bySizeDesc.indexOf("gbig") < bySizeDesc.indexOf("gsmall"));

        page.onFilterChanged(SourceFilterType.SIZE, true); // the same filter again flips the order
        List<String> bySizeAsc = gids(page.getSources());
        assertTrue(bySizeAsc.indexOf("gsmall") < bySizeAsc.indexOf("gbig"));

        // Looks the entry up by its index in the ascending list, which still matches getSources
        // because nothing changed in between.
        GameSourceInfo big = page.getSources().get(bySizeAsc.indexOf("gbig"));
        // onDelete drops the entry from the list at once; the file is deleted later and the
        // registry stops listing gbig.
        page.onDelete(big);
        assertFalse(gids(page.getSources()).contains("gbig"));
        waitFor(() -> !new File(GameDownloadUtils.buildGamePkgPath("gbig", "1")).exists());
        for (GameVersionInfo v : GameVersion.INSTANCE.getDownloadGames()) {
            assertFalse("gbig".equals(v.getGameId()));
        }
    }

    // ---- helpers ----

    private GameInfo installVersion1(String gid, byte[] v1) throws Exception {
        GameInfo info = game(gid, "1", v1, PackageCdn.get().putPackage(gid + "_1.pkg", v1));
        service.downloadGame(info, DownloadType.by_hand);
        waitFor(() -> info.downloadInfo.getState() == DownloadState.download_finish);
        waitFor(() -> GameVersion.INSTANCE.isAlreadyDownloaded(gid));
        return info;
    }

    /**
     * Installs a 500-byte package seeded by the id's hash, finds gid's entry among
     * getDownloadGames (the last match wins) and sets its play history on that entry.
     */
    private void writeEntry(String gid, long lastPlay, long downloadTime, int count) throws Exception {
        byte[] bytes = randomBytes(500, gid.hashCode());
        installVersion1(gid, bytes);
        GameVersionInfo info = null;
        for (GameVersionInfo v : GameVersion.INSTANCE.getDownloadGames()) {
            if (v.getGameId().equals(gid)) {
                info = v;
            }
        }
        // The registry hands out its own entries: this sets the play history of one.
        info.setLastPlay(lastPlay);
        info.setDownloadTime(downloadTime);
        info.setCount(count);
    }

    /**
     * Last GameInfo built by game() or assigned by a test; waitFor reports its state, type,
     * progress and error on timeout. It is never cleared between tests.
     */
    static GameInfo watched;

    /**
     * Uses the md5 of the given bytes, not of what the URL serves, which lets a test make the
     * served package mismatch. The built info is also stored in watched.
     */
    private static GameInfo game(String gid, String ver, byte[] bytes, String url) throws Exception {
        return watched = GameInfo.newBuilder(GameInfoSource.HOME).gid(gid).modulerVer(ver).modulerMd5(md5(bytes)).modulerUrl(url).build();
    }

    private static List<String> gids(List<GameSourceInfo> list) {
        List<String> out = new ArrayList<>();
        for (GameSourceInfo i : list) {
            out.add(i.gid);
        }
        return out;
    }

    /**
     * Seeded, so the same n and seed always give the same bytes; tests pick distinct seeds so
     * packages differ.
     */
    private static byte[] randomBytes(int n, long seed) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    static String md5(byte[] bytes) throws Exception {
        // Signum 1 reads the digest as unsigned, and %032x restores the leading zeros that
        // BigInteger drops, giving 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /**
     * Returns an empty string on any read failure, so polling conditions treat a missing or
     * unreadable file as not yet written.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Pumps the main looper every 10 ms for at least millis ms; the loop runs at least once, even
     * for 0.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Polls for up to 15 seconds, idling the main looper each round so posted callbacks can change
     * the condition. On timeout the error carries watched's download details and DownloadClient's
     * task list.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out" + (watched != null ? " state=" + watched.downloadInfo.getState()
                        + " type=" + watched.downloadInfo.downloadType + " progress=" + watched.downloadInfo.getProgress()
                        + " tasks=" + DownloadClient.instance().getTasks() + " err=" + watched.downloadInfo.downloadErrInfo : ""));
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing, so the interruption is not lost
            // while polling goes on.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Puts an item into the start's game data, reloads the list and downloads the GameInfo the
     * list service builds, so the URL and md5 arrive through the listing rather than through
     * game().
     */
    @Test
    public void listedGameDownloadsByItsUrlAndIsRegistered() throws Exception {
        byte[] bytes = randomBytes(6_000, 14);
        String md5 = md5(bytes);
        java.util.Map<String, Object> item = new java.util.HashMap<>();
        item.put("gid", "glisted");
        item.put("modulerVer", "1");
        item.put("modulerUrl", PackageCdn.get().putPackage("glisted_1.pkg", bytes));
        item.put("modulerMd5", md5);
        activity.getStarter().getGameData().games.put("glisted", item);
        com.yy.game.data.GameInfoService list = (com.yy.game.data.GameInfoService)
                ServiceManagerProxy.getService(com.yy.hiyo.game.service.IGameInfoService.class);
        list.loadGameList();
        waitFor(() -> list.getGameInfoByGid("glisted") != null);

        // Assigned to watched so a timeout reports this listed info's state.
        GameInfo info = watched = list.getGameInfoByGid("glisted");
        service.downloadGame(info, DownloadType.by_hand);
        // Completion is judged by the registry holding the package's md5.
        waitFor(() -> md5.equals(GameVersion.INSTANCE.getModulerMd5("glisted")));
        assertArrayEquals(bytes, Files.readAllBytes(new File(GameDownloadUtils.buildGamePkgPath("glisted", "1")).toPath()));
    }

    /**
     * The package is on disk and the listing gives it a matching version and md5, so loading the
     * list alone registers it without a download.
     */
    @Test
    public void listedGameWhosePackageIsOnDiskIsRegistered() throws Exception {
        byte[] bytes = randomBytes(3_000, 15);
        File pkg = new File(GameDownloadUtils.buildGamePkgPath("gdisk", "1"));
        // mkdirs returns false when the folder already exists, so existence is checked first.
        assertTrue(pkg.getParentFile().isDirectory() || pkg.getParentFile().mkdirs());
        Files.write(pkg.toPath(), bytes);
        // putGame returns the item map, which is then given version and md5.
        java.util.Map<String, Object> item = activity.getStarter().getGameData().putGame("gdisk", "On Disk", 1);
        item.put("modulerVer", "1");
        item.put("modulerMd5", md5(bytes));
        ((com.yy.game.data.GameInfoService) ServiceManagerProxy.getService(com.yy.hiyo.game.service.IGameInfoService.class)).loadGameList();
        waitFor(() -> GameVersion.INSTANCE.isAlreadyDownloaded("gdisk"));
        assertEquals(md5(bytes), GameVersion.INSTANCE.getModulerMd5("gdisk"));
    }

    /**
     * Moving to uid + 1 and posting the account-changed notification makes the registry reload for
     * an account where gacc is not installed.
     */
    @Test
    public void accountChangeLoadsTheNewAccountsRegistry() throws Exception {
        installVersion1("gacc", randomBytes(100, 3));
        com.yy.appbase.account.AccountUtil.setAccount(com.yy.appbase.account.AccountUtil.getUid() + 1, 0, true, false, "US");
        NotificationCenter.getGlobalInstance().notify(new com.yy.framework.core.Notification(
                com.yy.framework.core.NotificationDef.N_LOGIN_ACCOUNT_CHANGED));
        waitFor(() -> !GameVersion.INSTANCE.isAlreadyDownloaded("gacc"));
    }

    /**
     * Both games are installed at version 1, then listed at version 2 with an md5 neither has.
     * gcorrupt's file is overwritten so it no longer matches its registered md5. Loading the list
     * drops gcorrupt's entry and file and keeps gintact, which still matches and awaits the
     * update.
     */
    @Test
    public void corruptOlderPackageIsDroppedOnListLoadWhileAnIntactOneAwaitingUpdateIsKept() throws Exception {
        installVersion1("gcorrupt", randomBytes(2_000, 16));
        installVersion1("gintact", randomBytes(2_000, 17));
        for (String gid : new String[]{"gcorrupt", "gintact"}) {
            java.util.Map<String, Object> item = activity.getStarter().getGameData().putGame(gid, gid, 1);
            item.put("modulerVer", "2");
            item.put("modulerMd5", md5(randomBytes(2_000, 18)));
        }
        File corrupt = new File(GameDownloadUtils.buildGamePkgPath("gcorrupt", "1"));
        Files.write(corrupt.toPath(), randomBytes(2_000, 19));

        ((com.yy.game.data.GameInfoService) ServiceManagerProxy.getService(com.yy.hiyo.game.service.IGameInfoService.class)).loadGameList();
        waitFor(() -> !GameVersion.INSTANCE.isAlreadyDownloaded("gcorrupt") && !corrupt.exists());
        assertTrue(new File(GameDownloadUtils.buildGamePkgPath("gintact", "1")).isFile());
        assertTrue(GameVersion.INSTANCE.isAlreadyDownloaded("gintact"));
    }
}

/*
 * Robolectric tests that drive an AR game end to end through the launcher activity. Setup lists
 * game "gar" as an AR JS game and writes its main.js. It then joins through the game center and
 * waits until the launch hook has captured the GameLauncher, the center is playing and the
 * recorder has a surface. Tests act as the game: `call` sends app calls through the launcher, and
 * `await` polls the launcher's event log for the app's replies. The share tests first write their
 * input files into the game's cache, open the preview share page through a game call, then drive
 * its views. The hook must be installed before `joinGame`, and teardown clears it and leaves the
 * game so nothing carries into the next test.
 */
package com.yy.game.gamemodule.argame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yy.base.utils.ResourceUtils;
import com.yy.game.GameResources;
import com.yy.game.R;
import com.yy.game.download.GameDownloadUtils;
import com.yy.game.gamemodule.GameCenterService;
import com.yy.game.gamemodule.argame.ui.GameVideoShareWindow;
import com.yy.game.launcher.GameModuleStarter;
import com.yy.game.launcher.LauncherActivity;
import com.yy.game.module.gameroom.ui.GameEngineConfigHelper;
import com.yy.game.module.gameroom.ui.GameWindow;
import com.yy.game.module.jscallappmodule.GameCallsTest;
import com.yy.game.wight.RecordPreviewView;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.videorecord.IVideoRecordService;
import com.yy.webgame.runtime.GameLauncher;

import net.ihago.bbs.srv.game.VideoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import gamecalls.ShareStandIn;
import video.CameraRecorder;

/** An AR game started from the game center records, previews and shares its video. */
@RunWith(RobolectricTestRunner.class)
public class ArGameJobsTest {

    LauncherActivity activity;
    GameModuleStarter starter;
    GameCenterService center;
    CameraRecorder recorder;
    /**
     * Written from the game-script callback and read by polling lambdas on the test thread;
     * volatile makes the write visible to those reads.
     */
    volatile GameLauncher game;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its starter and services
        // exist before any lookup below.
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        starter = activity.getStarter();
        center = starter.getGameCenter();
        // The cast holds only while the service manager hands out a CameraRecorder for
        // IVideoRecordService; any other implementation fails here with ClassCastException.
        recorder = (CameraRecorder) starter.getServiceManager().getService(IVideoRecordService.class);
        // Installed before joinGame so the "startGame" event of this launch is seen; every other
        // event kind is ignored.
        GameLauncher.setGameScript((launcher, event) -> {
            if ("startGame".equals(event.kind)) {
                game = launcher;
            }
        });
        // After game id "gar" and mode 1, the rest are name, value pairs for the listing: arGame
        // true and jsGame true.
        GameInfo info = GameCallsTest.listed(starter, "gar", 1, "arGame", true, "jsGame", true);
        File dir = new File(GameDownloadUtils.getGameDir(info));
        // mkdirs returns false when the directory already exists, so isDirectory is checked first
        // to keep a rerun from failing.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "main.js").toPath(), "game".getBytes(StandardCharsets.UTF_8));
        // The test expects joinGame to return 0 for this listed and installed game.
        assertEquals(0, center.joinGame(info, new GamePlayContext(GameContextDef.JoinFrom.FROM_HOME)));
        // All three conditions are needed: the launcher alone does not mean the center counts the
        // game as playing or the recorder has bound its preview surface.
        GameCallsTest.waitFor(() -> game != null && center.isPlaying() && recorder.getRecordSurfaceView() != null);
    }

    @After
    public void stop() {
        // The hook is static and its lambda writes this test instance's field, so it is cleared
        // before the next test builds a new activity.
        GameLauncher.setGameScript(null);
        center.leaveCurrentGame(null);
        // Idling runs the main-looper work that leaving posted, so it finishes inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * kv alternates key and value: an odd length throws ArrayIndexOutOfBoundsException and a
     * non-String key throws ClassCastException. With no pairs the game call carries an empty map.
     */
    private void call(String type, Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        game.gameCallApp(type, m, 1);
    }

    /**
     * Searches the whole event log, so a reply left over from an earlier call of the same name
     * also matches.
     */
    private Map<?, ?> await(String name) {
        return await(name, 0);
    }

    /** The first message of that name the game got after its first {@code from} events. */
    private Map<?, ?> await(String name, int from) {
        // A one-element array, because the polling lambda cannot assign a captured local.
        Map<?, ?>[] got = new Map<?, ?>[1];
        GameCallsTest.waitFor(() -> {
            // Each poll rescans from index `from` to the current end, so events before `from`,
            // such as replies to earlier calls, are skipped.
            for (GameLauncher.Event e : game.getEvents().subList(from, game.getEvents().size())) {
                if (e.kind.equals("message") && name.equals(e.name)) {
                    got[0] = (Map<?, ?>) e.data;
                }
            }
            return got[0] != null;
        });
        return got[0];
    }

    /**
     * Resolves a path relative to game "gar"'s cache directory, the same base the game's replies
     * use for the paths they return.
     */
    private static File cache(String name) {
        return new File(GameEngineConfigHelper.INSTANCE.getCachePath("gar", name));
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so files can be compared byte for byte with
     * startsWith, endsWith and contains. A read error fails the test as an AssertionError.
     */
    private static String latin1(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The result of mkdirs is ignored because the parent may already exist; Files.write then
     * creates or overwrites the file.
     */
    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ recording control

    @Test
    public void recordingStartsReportsProgressAndFinishesIntoTheGamesCache() throws Exception {
        call("hg.startRecord", "recordDuration", 30);
        assertNotNull(await("hg.onRecordStart.callback"));
        assertNotNull(await("VideoRecordProgressNotify").get("progress"));
        call("hg.finishRecord");
        String path = (String) await("VideoRecordEnd").get("filepath");
        // The reported path is relative to the game cache, which is why it is resolved with
        // cache() below.
        assertTrue(path, path.startsWith("tempvideo/"));
        String video = new String(Files.readAllBytes(cache(path).toPath()), StandardCharsets.UTF_8);
        // The recorder writes a text header of width x height first; 544x960 is checked again as
        // the post's size in the share test.
        assertTrue(video, video.startsWith("VIDEO 544x960 "));
        // The start-up filter and the face effects are on the recording.
        assertTrue(video, video.contains("filter 1") && video.contains("beauty"));
    }

    @Test
    public void recordingOverItsDurationFinishesByItself() {
        // With recordDuration 0 recording goes on after progress is reported; the limit case is
        // checked next with 1.
        call("hg.startRecord", "recordDuration", 0);
        await("VideoRecordProgressNotify");
        assertTrue(recorder.isRecording()); // 0 is no limit
        call("hg.finishRecord");
        await("VideoRecordEnd");
        // The event count is taken so the next await skips the VideoRecordEnd of the first
        // recording.
        int seen = game.getEvents().size();
        // No finishRecord follows: with a duration of 1 the recorder must end and report on its
        // own.
        call("hg.startRecord", "recordDuration", 1);
        assertTrue(String.valueOf(await("VideoRecordEnd", seen).get("filepath")).endsWith(".mp4"));
        assertFalse(recorder.isRecording());
    }

    @Test
    public void pauseStopsTheRecordingAndResumeGoesOn() {
        call("hg.startRecord");
        await("hg.onRecordStart.callback");
        call("hg.pauseRecord");
        // Pause and resume take effect asynchronously, so both are polled instead of asserted at
        // once.
        GameCallsTest.waitFor(() -> !recorder.isRecording());
        call("hg.resumeRecord");
        GameCallsTest.waitFor(recorder::isRecording);
    }

    @Test
    public void snapshotAndEffectsAreAnsweredToTheGame() throws Exception {
        call("hg.takeSnapshot");
        Map<?, ?> shot = await("hg.onScreenSnapshot.callback");
        assertEquals(0, shot.get("code"));
        // The snapshot path is relative to the cache; a non-empty file there shows the image was
        // written.
        assertTrue(cache((String) shot.get("path")).length() > 0);

        File zip = cache("effects/smile.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip holds a single entry, smile/smile.ofeffect, with one byte; the recorder's
            // effect map points at that entry's name.
            out.putNextEntry(new ZipEntry("smile/smile.ofeffect"));
            out.write(1);
        }
        call("hg.addPlayEffect", "path", "effects/smile.zip");
        Map<?, ?> added = await("hg.addPlayEffect");
        assertEquals(0, added.get("code"));
        // The id in the reply is the key of recorder.getEffects(), whose value is the effect file
        // path.
        int id = (Integer) added.get("id");
        assertTrue(recorder.getEffects().get(id).endsWith("smile.ofeffect"));
        call("hg.removePlayEffect", "id", id);
        // Removal is asynchronous, so the map is polled until the id is gone.
        GameCallsTest.waitFor(() -> !recorder.getEffects().containsKey(id));

        // A path that is no effect zip fails with code 1.
        int seen = game.getEvents().size();
        call("hg.addPlayEffect", "path", "effects/none.zip");
        // effects/none.zip was never written, so adding it fails.
        assertEquals(1, await("hg.addPlayEffect", seen).get("code"));
    }

    @Test
    public void effectViewCameraAndFaceCallsActOnThePreview() {
        // While the game plays, the top window is its GameWindow, whose bar layer receives the
        // preview.
        GameWindow window = (GameWindow) starter.getEnvironment().getWindowManager().getCurrentWindow();
        call("hg.showEffectView", "startMargin", 10, "topMargin", 20);
        RecordPreviewView preview = null;
        // Scans every child of the bar layer; if several previews exist, the last one is kept.
        for (int i = 0; i < window.getBarLayer().getChildCount(); i++) {
            if (window.getBarLayer().getChildAt(i) instanceof RecordPreviewView) {
                preview = (RecordPreviewView) window.getBarLayer().getChildAt(i);
            }
        }
        assertNotNull(preview);
        // Only topMargin is checked; the startMargin of 10 is sent but not asserted.
        assertEquals(20, ((ViewGroup.MarginLayoutParams) preview.getLayoutParams()).topMargin);
        // These checks run right after each call with no polling, so the opt calls must act on the
        // preview within gameCallApp: beauty sets visibility, mask sets playing, filter sets
        // enabled.
        call("hg.optBeauty", "isShow", false);
        assertEquals(View.GONE, preview.getVisibility());
        call("hg.optMask", "isShow", true);
        assertTrue(preview.isPlaying());
        call("hg.optFilter", "isShow", false);
        assertFalse(preview.isEnabled());
        call("hg.hideEffectView");
        // Hiding detaches the preview from its parent instead of only hiding it.
        assertNull(preview.getParent());

        call("hg.switchCamera");
        // The recorder starts on the front camera, so a single switch leaves it on the back.
        assertFalse(recorder.isFrontCamera());
        call("hg.faceIdentify");
        assertEquals(0, await("hg.faceIdentify.callback").get("code"));
    }

    @Test
    public void leavingTheGameReleasesTheRecorderAndUnbindsItsCalls() {
        // Leaves while the setup launcher is kept; teardown leaves a second time on a center that
        // is no longer playing.
        center.leaveCurrentGame(null);
        GameCallsTest.waitFor(() -> !center.isPlaying() && recorder.getRecordSurfaceView() == null);
        // A call through the old launcher after leaving must not start the recorder, even once the
        // main looper has run all posted work.
        call("hg.startRecord");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.isRecording());
    }

    // ------------------------------------------------------------------ preview and share

    private GameVideoShareWindow openSharePage(String preview, String combine) throws Exception {
        // Cover and music must exist in the cache before the page opens; all paths in the data
        // JSON are relative to that cache.
        write(cache("cover.jpg"), "cover");
        write(cache("bgm.mp3"), "music");
        call("hg.openPreviewSharePage", "data", "{\"gameId\":\"gar\",\"score\":12,\"coverPath\":\"cover.jpg\","
                + "\"preViewPath\":\"" + preview + "\",\"comPath\":\"" + combine + "\",\"bgSoundPath\":\"bgm.mp3\","
                + "\"innerJumpLink\":\"app://game/gar\"}");
        // The page opens asynchronously, so the current window is polled until it is the share
        // window.
        GameCallsTest.waitFor(() -> starter.getEnvironment().getWindowManager().getCurrentWindow() instanceof GameVideoShareWindow);
        return (GameVideoShareWindow) starter.getEnvironment().getWindowManager().getCurrentWindow();
    }

    /** Picks the channel once the clip is exported (until then the page says it is not ready). */
    private static void clickWhenExported(View channel) {
        GameCallsTest.waitFor(() -> {
            // Reset on every attempt so an earlier "not ready" toast is not read again. A click
            // that shows no toast gives null, which also ends the wait.
            ShadowToast.reset();
            channel.performClick();
            return !"The video is not ready yet".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void previewPlaysCombinedWithTheArBackgroundAndItsMusic() throws Exception {
        // A 300ms clip in the recorder's text format, the input both to preview and to combining.
        write(cache("clip.mp4"), "VIDEO 544x960 300ms\n");
        GameVideoShareWindow window = openSharePage("clip.mp4", "clip.mp4");
        android.widget.ImageView status = window.findViewById(R.id.iconPlayStatus);
        // The combined output is written beside its source, with ".combined.mp4" appended to the
        // full name.
        File combined = new File(cache("clip.mp4") + ".combined.mp4");
        // The background is the CDN's image of the AR background resource, fetched by the loader.
        File bg = DyResLoader.getLocalFile(GameResources.arBgYellowJpg);
        // Combining ends by appending the background file's bytes, so the wait holds until both
        // files exist and the combined file ends with the background.
        GameCallsTest.waitFor(() -> combined.isFile() && bg.isFile() && latin1(combined).endsWith(latin1(bg)));
        String text = latin1(combined);
        // The combined file keeps the clip's header first, then names the background file and the
        // music file on consecutive lines.
        assertTrue(text, text.startsWith("VIDEO 544x960 300ms") && text.contains("BACKGROUND " + bg + "\nMUSIC " + cache("bgm.mp3")));
        // Once the 300ms preview has played, the status icon shows the video_play drawable.
        GameCallsTest.waitFor(() -> status.getDrawable() != null
                && shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.video_play);
    }

    @Test
    public void pauseIconStaysVisibleWhenAShortClipEndsBeforeThePlayIconWouldHide() throws Exception {
        write(cache("clip.mp4"), "VIDEO 544x960 300ms\n");
        // An empty comPath gives the page nothing to combine, so it plays the preview clip
        // directly.
        GameVideoShareWindow window = openSharePage("clip.mp4", "");
        android.widget.ImageView status = window.findViewById(R.id.iconPlayStatus);
        GameCallsTest.waitFor(() -> {
            // Shadow time moves 100ms per poll, so the pause icon is caught while the short clip
            // is still playing.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return status.getDrawable() != null
                    && shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.video_pause;
        });
        // Four more seconds of shadow time pass, long after the clip has ended, and the icon must
        // still be visible.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, status.getVisibility());
    }

    @Test
    public void shareUploadsPublishesAndSharesTheShortLinkOnTheChannel() throws Exception {
        write(cache("clip.mp4"), "VIDEO 544x960 300ms\n");
        GameVideoShareWindow window = openSharePage("clip.mp4", "clip.mp4");
        ViewGroup channels = window.findViewById(R.id.rvShareChannels);
        // The channel list fills asynchronously; previewContiner is the preview view's id as named
        // in R.
        GameCallsTest.waitFor(() -> channels.getChildCount() > 0 && window.findViewById(R.id.previewContiner) != null);
        ShareStandIn share = (ShareStandIn) starter.getServiceManager().getService(IIntlShareService.class);
        clickWhenExported(channels.getChildAt(0));
        // Sharing and publishing the post both finish asynchronously, so the wait needs both a
        // recorded share and a post.
        GameCallsTest.waitFor(() -> !share.getShares().isEmpty() && !starter.getArGames().posts.isEmpty());
        ShareStandIn.Shared shared = share.getShares().get(0);
        assertEquals(13, shared.channelId);
        // The link is the last line of the share text; with no newline, lastIndexOf gives -1 and
        // the whole text is taken.
        String link = shared.data.getText().substring(shared.data.getText().lastIndexOf('\n') + 1);
        assertTrue(shared.data.getText().startsWith("I scored 12 in "));
        // The short link in the text resolves to the innerJumpLink that was given when the page
        // opened.
        assertEquals("app://game/gar", starter.getTeamGameHandlers().shortLinks.get(link));
        VideoData post = starter.getArGames().posts.values().iterator().next();
        // Width and height of the post come from the clip's 544x960 header, and the score comes
        // from the page data.
        assertEquals(Integer.valueOf(544), post.width);
        assertEquals(Integer.valueOf(960), post.height);
        assertEquals(12L, (long) post.score);
        assertTrue(post.url.endsWith(new File(shared.data.getVideoPath()).getName()));
    }

    @Test
    public void uploadFailureIsToldAndNothingIsShared() throws Exception {
        write(cache("clip.mp4"), "VIDEO 544x960 300ms\n");
        GameVideoShareWindow window = openSharePage("clip.mp4", "");
        // The cover is deleted only after the page has opened, so the page comes up normally and
        // it is the later upload that fails.
        assertTrue(cache("cover.jpg").delete());
        ViewGroup channels = window.findViewById(R.id.rvShareChannels);
        GameCallsTest.waitFor(() -> channels.getChildCount() > 0);
        clickWhenExported(channels.getChildAt(0));
        GameCallsTest.waitFor(() -> "Upload failed, please retry".equals(ShadowToast.getTextOfLatestToast()));
        ShareStandIn share = (ShareStandIn) starter.getServiceManager().getService(IIntlShareService.class);
        assertTrue(share.getShares().isEmpty());
    }

    @Test
    public void exportFailureIsToldAndThePageCloses() throws Exception {
        write(cache("cover.jpg"), "cover");
        // none.mp4 is never written, so exporting the preview fails; there is no score, combine or
        // music path.
        call("hg.openPreviewSharePage", "data", "{\"gameId\":\"gar\",\"coverPath\":\"cover.jpg\",\"preViewPath\":\"none.mp4\"}");
        GameCallsTest.waitFor(() -> ResourceUtils.getString(R.string.export_error_retry).equals(ShadowToast.getTextOfLatestToast()));
        GameCallsTest.waitFor(() -> !(starter.getEnvironment().getWindowManager().getCurrentWindow() instanceof GameVideoShareWindow));
    }
}

/*
 * Stand-in for the camera video recorder and its face engine (a device): a small working
 * replacement, only the members this module calls. The camera shows as a SurfaceView in the
 * container; a recording counts its time (not while paused) and, when finished, writes the video
 * file: a header line "VIDEO <width>x<height> <millis>ms" and a line per effect played. Snapshots
 * are JPEG files of the preview size.
 */
package video;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.hiyo.videorecord.IRecordCallbackV2;
import com.yy.hiyo.videorecord.IVideoRecord;
import com.yy.hiyo.videorecord.IVideoRecordService;
import com.yy.hiyo.videorecord.VideoRecordConfig;
import com.yy.hiyo.videorecord.VideoSnapShotParam;
import com.yy.hiyo.videorecord.bean.EffectConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class CameraRecorder implements IVideoRecordService, IVideoRecord {

    /** Progress ticks of a recording, in milliseconds. */
    static final long TICK_MS = 100;

    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "CameraRecorder");
        t.setDaemon(true);
        return t;
    });
    private final Map<Integer, String> effects = new ConcurrentHashMap<>();
    private int nextEffectId = 1;
    private VideoRecordConfig config;
    private SurfaceView surface;
    private ViewGroup container;
    private boolean frontCamera = true;
    private volatile boolean paused;
    private volatile boolean inBackground;
    private volatile long recordedMs;
    private String recordPath;
    private IRecordCallbackV2 recordCallback;
    private ScheduledFuture<?> ticker;

    @Override
    public IVideoRecord getVideoRecord() {
        return this;
    }

    @Override
    public void checkVenusInit(ICommonCallback<Boolean> callback) {
        callback.onSuccess(true);
    }

    @Override
    public int getVideoWidth(String path) {
        return size(path)[0];
    }

    @Override
    public int getVideoHeight(String path) {
        return size(path)[1];
    }

    /** {width, height} from a video file's header, {0, 0} when it has none. */
    static int[] size(String path) {
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String[] head = String.valueOf(in.readLine()).split(" ");
            String[] wh = head[1].split("x");
            return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    @Override
    public synchronized void initRecord(ViewGroup container, VideoRecordConfig config) {
        this.config = config;
        this.container = container;
        surface = new SurfaceView(container.getContext());
        container.post(() -> container.addView(surface, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
    }

    @Override
    public SurfaceView getRecordSurfaceView() {
        return surface;
    }

    @Override
    public void addThinFace() {
        effects.put(0, "thin-face");
    }

    @Override
    public void removeThinFace() {
        effects.remove(0);
    }

    @Override
    public void addBeauty() {
        effects.put(-1, "beauty");
    }

    @Override
    public void removeBeauty() {
        effects.remove(-1);
    }

    @Override
    public void playEffect(EffectConfig effect, IAddEffectCallback callback) {
        String name = effect.effectPath.isEmpty() ? "filter " + effect.filterType : effect.effectPath;
        if (!effect.effectPath.isEmpty() && !new File(effect.effectPath).isFile()) {
            callback.onFail(2);
            return;
        }
        callback.onSuccess(addEffect(name));
    }

    @Override
    public int playEffect(String path) {
        return path != null && new File(path).isFile() ? addEffect(path) : -1;
    }

    private synchronized int addEffect(String name) {
        int id = nextEffectId++;
        effects.put(id, name);
        return id;
    }

    @Override
    public void removeEffect(int effectId) {
        effects.remove(effectId);
    }

    /** The effects now on the camera picture (face ones and played ones). */
    public Map<Integer, String> getEffects() {
        return effects;
    }

    @Override
    public synchronized void startRecord(String filePath, boolean enableAudio, IRecordCallbackV2 callback) {
        if (surface == null || ticker != null) {
            callback.onRecordError(surface == null ? -1 : -2);
            return;
        }
        recordPath = filePath;
        recordCallback = callback;
        recordedMs = 0;
        paused = false;
        ticker = clock.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        callback.onRecordStart(true);
    }

    private void tick() {
        IRecordCallbackV2 callback = recordCallback;
        if (paused || inBackground || callback == null) {
            return;
        }
        recordedMs += TICK_MS;
        callback.onRecordProgress(recordedMs / 1000f);
    }

    @Override
    public void pauseRecord() {
        paused = true;
    }

    @Override
    public void resumeRecord() {
        paused = false;
    }

    public boolean isRecording() {
        return ticker != null && !paused;
    }

    @Override
    public void finishRecord() {
        IRecordCallbackV2 callback;
        String path;
        synchronized (this) {
            if (ticker == null) {
                return;
            }
            ticker.cancel(false);
            ticker = null;
            callback = recordCallback;
            path = recordPath;
            recordCallback = null;
        }
        StringBuilder video = new StringBuilder("VIDEO " + config.width + "x" + config.height + " " + recordedMs + "ms\n");
        for (String e : effects.values()) {
            video.append("effect ").append(e).append('\n');
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(video.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            callback.onRecordError(-3);
            return;
        }
        callback.onRecordEnd(path);
    }

    @Override
    public void takeSnapshot(VideoSnapShotParam param, ISnapShotCallback callback) {
        // In this stub the snapshot is a newly created bitmap of the requested size, not a frame
        // from the camera, whereas a real camera snapshot holds the picture the preview shows.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, param.width), Math.max(1, param.hight), Bitmap.Config.ARGB_8888);
        int result = 0;
        try (OutputStream out = new FileOutputStream(param.path)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            result = 1;
        }
        if (callback != null) {
            callback.onScreenSnapshot(result, param.path);
        }
    }

    @Override
    public void saveRecordSimple(String recordPath, String exportPath, ISaveCallback callback) {
        try {
            java.nio.file.Files.copy(new File(recordPath).toPath(), new File(exportPath).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            if (callback != null) {
                callback.onSuccess(exportPath);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(1);
            }
        }
    }

    @Override
    public void switchCamera() {
        // In this stub only a flag flips, and no camera is opened or changed, whereas a real
        // camera switch changes the picture the preview shows.
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    @Override
    public void onPause() {
        inBackground = true;
    }

    @Override
    public void onResume() {
        inBackground = false;
    }

    @Override
    public synchronized void exitRecord() {
        if (ticker != null) {
            ticker.cancel(false);
            ticker = null;
        }
        recordCallback = null;
        final SurfaceView s = surface;
        final ViewGroup c = container;
        surface = null;
        container = null;
        if (s != null && c != null) {
            c.post(() -> c.removeView(s));
        }
    }
}

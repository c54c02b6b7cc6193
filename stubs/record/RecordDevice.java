/*
 * Stand-in for the audio recorder and player devices behind IRecordService: recording writes
 * 16-bit 8 kHz silence-level samples to a file every tick and reports the elapsed time; playing a
 * clip reads its file and reports the position until the end. Like the devices, an upload,
 * download or playback starts one tick after it is asked for. Upload sends the file to the game
 * server stand-in over HTTP (/voice/upload) and download fetches it back by its url.
 */
package record;

import android.content.Context;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.HttpUtil;
import com.yy.hiyo.record.base.AudioDownloadInfo;
import com.yy.hiyo.record.base.AudioPlayInfo;
import com.yy.hiyo.record.base.AudioRecordInfo;
import com.yy.hiyo.record.base.AudioUploadInfo;
import com.yy.hiyo.record.base.IRecordService;
import com.yy.hiyo.record.base.RecordError;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Apart from cancelDownloadRecord, every state change on the info objects runs on one daemon
 * scheduler thread, in the order the tasks were submitted. The files map links local ids, upload
 * urls and downloaded urls to their file. The tickers map holds the repeating task of each active
 * recording or playback, keyed by its info object, so that stopTicker can cancel it. While
 * recording, each tick appends one tick's worth of zero bytes, and the recording finishes by
 * itself once maxDuration seconds have passed. Total time is the file length divided by
 * BYTES_PER_MS, so 32000 bytes give 2000 ms. During playback the position moves forward TICK_MS
 * per tick and stops at the total, whatever the wall-clock time.
 */
public final class RecordDevice implements IRecordService {
    /** Bytes per millisecond of 16-bit 8 kHz mono audio. */
    public static final int BYTES_PER_MS = 16;
    public static final long TICK_MS = 100;

    private final File dir;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "RecordDevice");
        t.setDaemon(true);
        return t;
    });
    private final AtomicLong ids = new AtomicLong();
    private final Map<String, File> files = new ConcurrentHashMap<>();
    private final Map<Object, ScheduledFuture<?>> tickers = new ConcurrentHashMap<>();

    public RecordDevice(Context context) {
        dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
    }

    /** The file of a local record or of a downloaded/uploaded clip (null when unknown). */
    public File fileOf(String id) {
        return files.get(id);
    }

    @Override
    public AudioRecordInfo startRecord(String gameId, String roomId, int maxDuration) {
        final AudioRecordInfo info = new AudioRecordInfo("local" + ids.incrementAndGet(), gameId, roomId, maxDuration);
        final File file = new File(dir, info.getLocalId() + ".pcm");
        files.put(info.getLocalId(), file);
        final long start = System.currentTimeMillis();
        worker.execute(() -> {
            file.delete();
            info.setFilePath(file.getAbsolutePath());
            info.setState(AudioRecordInfo.State.START);
        });
        tickers.put(info, worker.scheduleAtFixedRate(() -> {
            long elapsed = System.currentTimeMillis() - start;
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(new byte[(int) (TICK_MS * BYTES_PER_MS)]);
            } catch (IOException e) {
                stopTicker(info);
                info.error = new RecordError(2, "write failed: " + e.getMessage());
                info.setState(AudioRecordInfo.State.ERROR);
                return;
            }
            info.setDecibel(30);
            info.setTime(elapsed);
            if (maxDuration > 0 && elapsed >= maxDuration * 1000L) {
                finish(info, false);
            }
        }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS));
        return info;
    }

    private void stopTicker(Object key) {
        ScheduledFuture<?> f = tickers.remove(key);
        if (f != null) {
            f.cancel(false);
        }
    }

    @Override
    public void cancelRecord(final AudioRecordInfo info) {
        worker.execute(() -> {
            stopTicker(info);
            new File(info.getFilePath()).delete();
            files.remove(info.getLocalId());
            info.error = new RecordError(1, "canceled");
            info.setState(AudioRecordInfo.State.CANCEL);
        });
    }

    @Override
    public void stopRecord(final AudioRecordInfo info, final boolean upload) {
        worker.execute(() -> finish(info, upload));
    }

    private void finish(AudioRecordInfo info, boolean upload) {
        if (info.getState() != AudioRecordInfo.State.START) {
            return;
        }
        stopTicker(info);
        File file = files.get(info.getLocalId());
        info.setTotalTime(file == null ? 0 : file.length() / BYTES_PER_MS);
        info.isUpload = upload;
        info.setState(AudioRecordInfo.State.COMPLETE);
        if (upload) {
            AudioUploadInfo uploadInfo = uploadRecord(info.getLocalId());
            info.setUploadInfo(uploadInfo);
        }
    }

    @Override
    public AudioUploadInfo uploadRecord(final String localId) {
        final AudioUploadInfo info = new AudioUploadInfo(localId);
        worker.schedule(() -> {
            File file = files.get(localId);
            if (file == null || !file.exists()) {
                info.error = new RecordError(3, "no record " + localId);
                info.setState(AudioUploadInfo.State.FAILED);
                return;
            }
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                info.setTotalSize(bytes.length);
                info.setState(AudioUploadInfo.State.UPLOADING);
                Request request = new Request.Builder().url(UriProvider.resolve("/voice/upload"))
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
                try (Response response = HttpUtil.getClient().newCall(request).execute()) {
                    JSONObject json = new JSONObject(response.body() == null ? "" : response.body().string());
                    if (json.optInt("code", -1) != 0) {
                        throw new IOException(json.optString("message"));
                    }
                    JSONObject data = json.getJSONObject("data");
                    info.setCurrentSize(bytes.length);
                    info.setUrl(data.getString("url"));
                    files.put(info.getUrl(), file);
                    info.setState(AudioUploadInfo.State.COMPLETE);
                }
            } catch (Exception e) {
                info.error = new RecordError(4, "upload failed: " + e.getMessage());
                info.setState(AudioUploadInfo.State.FAILED);
            }
        }, TICK_MS, TimeUnit.MILLISECONDS);
        return info;
    }

    @Override
    public AudioPlayInfo playRecord(final String recordId) {
        final AudioPlayInfo info = new AudioPlayInfo(recordId);
        worker.schedule(() -> {
            if (info.getState() == AudioPlayInfo.State.STOP) {
                return;
            }
            File file = files.get(recordId);
            if (file == null && recordId != null && recordId.startsWith("http")) {
                info.setState(AudioPlayInfo.State.DOWNLOADING);
                file = fetch(recordId);
                if (file == null) {
                    info.error = new RecordError(5, "download failed");
                    info.setState(AudioPlayInfo.State.DOWNLOAD_FAILED);
                    return;
                }
            }
            if (file == null || !file.exists()) {
                info.error = new RecordError(6, "no clip " + recordId);
                info.setState(AudioPlayInfo.State.ERROR);
                return;
            }
            info.setTotalTime(file.length() / BYTES_PER_MS);
            info.setState(AudioPlayInfo.State.START);
            schedulePlay(info);
        }, TICK_MS, TimeUnit.MILLISECONDS);
        return info;
    }

    private void schedulePlay(final AudioPlayInfo info) {
        tickers.put(info, worker.scheduleAtFixedRate(() -> {
            if (info.getState() != AudioPlayInfo.State.START) {
                return;
            }
            long position = Math.min(info.getTotalTime(), info.getTime() + TICK_MS);
            info.setTime(position);
            if (position >= info.getTotalTime()) {
                stopTicker(info);
                info.setState(AudioPlayInfo.State.COMPLETE);
            }
        }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS));
    }

    @Override
    public void pausePlayRecord(final AudioPlayInfo info) {
        worker.execute(() -> {
            if (info.getState() == AudioPlayInfo.State.START) {
                stopTicker(info);
                info.setState(AudioPlayInfo.State.PAUSE);
            }
        });
    }

    @Override
    public void resumePlayRecord(final AudioPlayInfo info) {
        worker.execute(() -> {
            if (info.getState() == AudioPlayInfo.State.PAUSE) {
                info.setState(AudioPlayInfo.State.START);
                schedulePlay(info);
            }
        });
    }

    @Override
    public void stopPlayRecord(final AudioPlayInfo info) {
        worker.execute(() -> {
            stopTicker(info);
            info.setState(AudioPlayInfo.State.STOP);
        });
    }

    @Override
    public AudioDownloadInfo downloadRecord(final String url) {
        final AudioDownloadInfo info = new AudioDownloadInfo(url);
        worker.schedule(() -> {
            info.setState(AudioDownloadInfo.State.DOWNLOADING);
            File file = fetch(url);
            if (info.getState() == AudioDownloadInfo.State.CANCEL) {
                return;
            }
            if (file == null) {
                info.error = new RecordError(5, "download failed: " + url);
                info.setState(AudioDownloadInfo.State.FAILED);
                return;
            }
            info.setTotalSize(file.length());
            info.setLocalPath(file.getAbsolutePath());
            info.setCurrentSize(file.length());
            info.setState(AudioDownloadInfo.State.COMPLETE);
        }, TICK_MS, TimeUnit.MILLISECONDS);
        return info;
    }

    private File fetch(String url) {
        try (Response response = HttpUtil.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            File file = new File(dir, "dl" + ids.incrementAndGet() + ".pcm");
            Files.write(file.toPath(), response.body().bytes());
            files.put(url, file);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void cancelDownloadRecord(final AudioDownloadInfo info) {
        if (info.getState() == AudioDownloadInfo.State.WAITING || info.getState() == AudioDownloadInfo.State.DOWNLOADING) {
            info.setState(AudioDownloadInfo.State.CANCEL);
        }
    }
}

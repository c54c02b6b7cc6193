/*
 * Stand-in for the download client library (package downloader, not served): small working
 * replacement, only the members this module calls. One task really downloads its URL (http, https
 * or file) into <dir>/<fileName> through a ".tmp" file: it resumes a partial file with a Range
 * request when continue-transfer is on, limits its speed when asked, reports start, progress (at
 * the given interval), completion and errors on the main thread, retries failed attempts, and
 * checks the md5 when one was given. delete() stops the task (keeping the partial file for a later
 * start()) and reports ERROR_STOPPED.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Downloader {

    /** The task was stopped by delete(); not a failure. */
    public static final int ERROR_STOPPED = -2;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP_STATUS = 2;
    public static final int ERROR_CHECK_FAILED = 4;
    public static final int ERROR_FILE = 5;
    public static final int ERROR_INVALID_PARAM = 6;

    private static final int BUFFER = 8 * 1024;
    private static final int TIMEOUT_MS = 15000;

    /** The caller's download type value. */
    public int downloadType;
    /** Set by the caller for patch downloads. */
    public boolean mIsPatch;
    /** True once the file is in place. */
    public volatile boolean mIsComplete;

    private final String url;
    private final String dir;
    private final String fileName;
    private final int priority;
    private final boolean supportContinueTransfer;
    private final String taskGroup;
    private final String taskSubGroup;
    private final String checkType;
    private final String checkValue;
    private final IDownloadCallback callback;
    private final int maxRetryTimes;
    private final long speedLimitBytesPerMs;
    private final int progressInterval;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private int generation;
    private boolean running;
    private volatile boolean stopped;
    private volatile Thread worker;

    private static final class StoppedException extends Exception {
    }

    private static final class DownloadException extends Exception {
        final int type;

        DownloadException(int type, String message) {
            super(message);
            this.type = type;
        }
    }

    private Downloader(Builder b) {
        this.url = b.url;
        this.dir = b.dir;
        this.fileName = b.fileName;
        this.priority = b.priority;
        this.supportContinueTransfer = b.supportContinueTransfer;
        this.taskGroup = b.taskGroup;
        this.taskSubGroup = b.taskSubGroup;
        this.checkType = b.checkType;
        this.checkValue = b.checkValue;
        this.callback = b.callback;
        this.maxRetryTimes = b.maxRetryTimes;
        this.speedLimitBytesPerMs = b.speedLimit;
        this.progressInterval = b.progressInterval;
        this.downloadType = b.downloadType;
    }

    public String getUrl() {
        return url;
    }

    public IDownloadCallback getCallback() {
        return callback;
    }

    public String getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFullPath() {
        return new File(dir, fileName).getAbsolutePath();
    }

    public int getPriority() {
        return priority;
    }

    public String getTaskGroup() {
        return taskGroup;
    }

    public String getTaskSubGroup() {
        return taskSubGroup;
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    /** Queues the task; does nothing while it is already queued or running. */
    public void start() {
        final int gen;
        synchronized (lock) {
            if (running) {
                return;
            }
            running = true;
            stopped = false;
            gen = ++generation;
        }
        if (url == null || url.length() == 0 || dir == null || fileName == null) {
            finishWithError(gen, ERROR_INVALID_PARAM, "invalid url or path");
            return;
        }
        DownloadClient.instance().enqueue(this, new Runnable() {
            @Override
            public void run() {
                execute(gen);
            }
        });
    }

    /** Stops the task; the partial file stays for a later start(). */
    public void delete() {
        final int gen;
        synchronized (lock) {
            if (!running) {
                DownloadClient.instance().forget(this);
                return;
            }
            running = false;
            stopped = true;
            gen = ++generation;
        }
        Thread t = worker;
        if (t != null) {
            t.interrupt();
        }
        DownloadClient.instance().forget(this);
        final IDownloadCallback cb = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null && isGeneration(gen)) {
                    cb.onError(Downloader.this, ERROR_STOPPED, "task stopped");
                }
            }
        });
    }

    private boolean isGeneration(int gen) {
        synchronized (lock) {
            return generation == gen;
        }
    }

    private boolean isLive(int gen) {
        synchronized (lock) {
            return generation == gen && running && !stopped;
        }
    }

    private void post(final int gen, final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isGeneration(gen)) {
                    r.run();
                }
            }
        });
    }

    private void execute(final int gen) {
        if (!isLive(gen)) {
            return;
        }
        worker = Thread.currentThread();
        try {
            post(gen, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStart(Downloader.this);
                    }
                }
            });
            int attempt = 0;
            while (true) {
                try {
                    downloadOnce(gen);
                    break;
                } catch (DownloadException e) {
                    attempt++;
                    if (attempt >= Math.max(1, maxRetryTimes) || e.type == ERROR_FILE) {
                        finishWithError(gen, e.type, e.getMessage());
                        return;
                    }
                    Thread.sleep(300L * attempt);
                }
            }
            File tmp = tmpFile();
            if (!checkFile(tmp)) {
                //noinspection ResultOfMethodCallIgnored
                tmp.delete();
                finishWithError(gen, ERROR_CHECK_FAILED, checkType + " check failed");
                return;
            }
            File target = new File(dir, fileName);
            if (target.exists() && !target.delete()) {
                finishWithError(gen, ERROR_FILE, "cannot replace " + target);
                return;
            }
            if (!tmp.renameTo(target)) {
                finishWithError(gen, ERROR_FILE, "cannot move file to " + target);
                return;
            }
            synchronized (lock) {
                if (generation != gen) {
                    return;
                }
                running = false;
                mIsComplete = true;
            }
            DownloadClient.instance().forget(this);
            post(gen, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onComplete(Downloader.this);
                    }
                }
            });
        } catch (StoppedException | InterruptedException e) {
            // delete() already reported the stop
        } finally {
            worker = null;
        }
    }

    private void finishWithError(final int gen, final int type, final String info) {
        synchronized (lock) {
            if (generation != gen) {
                return;
            }
            running = false;
        }
        DownloadClient.instance().forget(this);
        post(gen, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(Downloader.this, type, info);
                }
            }
        });
    }

    private File tmpFile() {
        return new File(dir, fileName + ".tmp");
    }

    private void downloadOnce(final int gen) throws DownloadException, StoppedException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new DownloadException(ERROR_FILE, "cannot create " + dir);
        }
        File tmp = tmpFile();
        long existing = 0;
        if (tmp.exists()) {
            if (supportContinueTransfer) {
                existing = tmp.length();
            } else if (!tmp.delete()) {
                throw new DownloadException(ERROR_FILE, "cannot delete " + tmp);
            }
        }
        URLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            conn = new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            long total;
            boolean append = false;
            if (conn instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) conn;
                http.setRequestMethod("GET");
                if (existing > 0) {
                    http.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int code = http.getResponseCode();
                if (code == 416 && existing > 0) {
                    return; // the partial file is already whole
                }
                if (code == HttpURLConnection.HTTP_PARTIAL && existing > 0) {
                    append = true;
                } else if (code != HttpURLConnection.HTTP_OK) {
                    throw new DownloadException(ERROR_HTTP_STATUS, "http status " + code);
                }
                long len = http.getContentLengthLong();
                total = len < 0 ? -1 : (append ? existing + len : len);
            } else {
                long len = conn.getContentLengthLong();
                total = len;
                if (existing > 0 && len >= 0 && existing <= len) {
                    append = true;
                }
            }
            in = conn.getInputStream();
            if (append && !(conn instanceof HttpURLConnection)) {
                long skipped = 0;
                while (skipped < existing) {
                    long n = in.skip(existing - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
            }
            out = new RandomAccessFile(tmp, "rw");
            long cur = append ? existing : 0;
            out.setLength(cur);
            out.seek(cur);
            byte[] buffer = new byte[BUFFER];
            long startTime = System.currentTimeMillis();
            long startBytes = cur;
            long lastProgress = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (!isLive(gen) || Thread.currentThread().isInterrupted()) {
                    throw new StoppedException();
                }
                out.write(buffer, 0, n);
                cur += n;
                if (speedLimitBytesPerMs > 0) {
                    long expected = (cur - startBytes) / speedLimitBytesPerMs;
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (expected > elapsed) {
                        Thread.sleep(expected - elapsed);
                    }
                }
                long now = System.currentTimeMillis();
                if (progressInterval >= 0 && now - lastProgress >= progressInterval) {
                    lastProgress = now;
                    postProgress(gen, total, cur);
                }
            }
            if (total >= 0 && cur < total) {
                throw new DownloadException(ERROR_NETWORK, "connection closed at " + cur + "/" + total);
            }
            if (progressInterval >= 0) {
                postProgress(gen, total < 0 ? cur : total, cur);
            }
        } catch (InterruptedIOException | InterruptedException e) {
            if (!isLive(gen)) {
                throw new StoppedException();
            }
            throw new DownloadException(ERROR_NETWORK, String.valueOf(e));
        } catch (IOException e) {
            if (!isLive(gen)) {
                throw new StoppedException();
            }
            String msg = String.valueOf(e.getMessage());
            throw new DownloadException(msg.contains("ENOSPC") ? ERROR_FILE : ERROR_NETWORK, msg);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }

    private void postProgress(int gen, final long total, final long cur) {
        post(gen, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgressChange(Downloader.this, total, cur);
                }
            }
        });
    }

    private boolean checkFile(File file) {
        if (checkValue == null || checkValue.length() == 0 || checkType == null) {
            return true;
        }
        String algorithm = "md5".equalsIgnoreCase(checkType) ? "MD5"
                : "sha1".equalsIgnoreCase(checkType) ? "SHA-1" : checkType.toUpperCase();
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buf = new byte[BUFFER];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(checkValue.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Downloader{" + url + " -> " + getFullPath() + ", type=" + downloadType + "}";
    }

    public static class Builder {
        private final String url;
        private final String dir;
        private final String fileName;
        private int priority;
        private boolean supportContinueTransfer;
        private String taskGroup;
        private String taskSubGroup;
        private String checkType;
        private String checkValue;
        private IDownloadCallback callback;
        private int maxRetryTimes = 3;
        private long speedLimit = -1;
        private int progressInterval = 500;
        private int downloadType;

        public Builder(String url, String dir, String fileName) {
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setSupportContinueTransfer(boolean support) {
            this.supportContinueTransfer = support;
            return this;
        }

        /** Any group id (an int constant, a string or an enum value); kept as its string form. */
        public Builder setTaskGroup(Object group) {
            this.taskGroup = group != null ? String.valueOf(group) : null;
            return this;
        }

        public Builder setTaskSubGroup(String subGroup) {
            this.taskSubGroup = subGroup;
            return this;
        }

        /** Checks the finished file: type "md5" (or "sha1"), value the expected hex digest. */
        public Builder setFileEtagCheckContent(String type, String value) {
            this.checkType = type;
            this.checkValue = value;
            return this;
        }

        public Builder setCallBack(IDownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        /** How many attempts the task makes before it reports an error (at least one). */
        public Builder setMaxRetryTimes(int times) {
            this.maxRetryTimes = Math.max(0, times);
            return this;
        }

        public Builder setDownloadType(int type) {
            this.downloadType = type;
            return this;
        }

        /** Bytes per millisecond; zero or less means no limit. */
        public Builder setTaskSpeedLimitPerMicsecondValue(long limit) {
            this.speedLimit = limit;
            return this;
        }

        /** Milliseconds between progress calls; a negative value turns progress off. */
        public Builder setProgressInterval(int interval) {
            this.progressInterval = interval;
            return this;
        }

        public Downloader build() {
            return new Downloader(this);
        }
    }
}

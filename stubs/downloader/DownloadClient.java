/*
 * Stand-in for the download client library (package downloader, not served): small working
 * replacement, only the members this module calls. It keeps the live tasks by URL and runs them on
 * a small pool of worker threads, higher priority first.
 */
package downloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadClient {

    private static final int WORKERS = 3;
    private static volatile DownloadClient sInstance;

    private final Map<String, Downloader> tasks = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor executor;

    private DownloadClient() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "downloader-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
        executor = new ThreadPoolExecutor(WORKERS, WORKERS, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), factory);
        executor.allowCoreThreadTimeOut(true);
    }

    public static DownloadClient instance() {
        if (sInstance == null) {
            synchronized (DownloadClient.class) {
                if (sInstance == null) {
                    sInstance = new DownloadClient();
                }
            }
        }
        return sInstance;
    }

    /** The live (queued or running) task for the URL, or null. */
    public Downloader findItem(String url) {
        return url != null ? tasks.get(url) : null;
    }

    /** Stops the live task for the URL, if any, and forgets it. */
    public void removeTask(String url) {
        Downloader d = findItem(url);
        if (d != null) {
            d.delete();
        }
        if (url != null) {
            tasks.remove(url);
        }
    }

    public List<Downloader> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    void enqueue(Downloader downloader, Runnable work) {
        Downloader old = tasks.put(downloader.getUrl(), downloader);
        if (old != null && old != downloader) {
            old.delete();
            tasks.put(downloader.getUrl(), downloader);
        }
        executor.execute(new Job(downloader.getPriority(), sequence.incrementAndGet(), work));
    }

    void forget(Downloader downloader) {
        tasks.remove(downloader.getUrl(), downloader);
    }

    private static final class Job implements Runnable, Comparable<Job> {
        final int priority;
        final long seq;
        final Runnable work;

        Job(int priority, long seq, Runnable work) {
            this.priority = priority;
            this.seq = seq;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Job o) {
            if (priority != o.priority) {
                return priority > o.priority ? -1 : 1;
            }
            return Long.compare(seq, o.seq);
        }
    }
}

/*
 * Keeps per-uid new-user game records in memory and mirrors them to a JSON file in the app's files
 * directory. load() reads the file on a background executor and fills the map. It then marks the
 * store loaded and replays queued registrations. All map access holds the store's monitor, and
 * each change schedules save(), which rewrites the file from the whole current map. Until loading
 * finishes, registrations are queued, while win increments and lookups see an empty map.
 */
package com.yy.game.gamemodule.newuser;

import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYFileUtils;
import com.yy.base.utils.json.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewUserResultStore
{
    private File cacheFile;

    /**
     * Set only by the loader after the file has been read; if load() is never called it stays
     * false and registrations stay queued.
     */
    private volatile boolean loaded = false;

    /**
     * Keyed by uid, so a later entry in the file with the same uid replaces an earlier one.
     */
    private Map<Long, NewUserGameRecord> results = new HashMap<>();

    // Calls made before the cache file is loaded are replayed once loading finishes
    private List<Runnable> pendingTasks = new ArrayList<>();

    public synchronized void recordNewUser(final long uid, final boolean newUser) {
        if (!loaded) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    recordNewUser(uid, newUser);
                }
            });
            return;
        }

        synchronized (this) {
            NewUserGameRecord res = results.get(uid);
            // An existing record is never replaced, so win counts survive repeated logins, and an
            // account that is not new gets no record at all.
            if (res != null || !newUser) {
                return;
            }
            res = new NewUserGameRecord();
            res.newUser = true;
            res.winCounts = 0;
            res.uid = uid;
            results.put(uid, res);

            // Saving is asynchronous, so the file can lag behind the map until the executor runs
            // the task.
            save();
        }
    }

    private void save() {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String str = null;
                synchronized (NewUserResultStore.this) {
                    // With no records nothing is written, and any earlier file content is left as
                    // it was.
                    if (results != null && !results.isEmpty()) {
                        List newRes = new ArrayList();
                        for (Map.Entry<Long, NewUserGameRecord> entry : results.entrySet()) {
                            newRes.add(entry.getValue());
                        }

                        // The whole list is serialized each time, so each write is a full snapshot
                        // of the map.
                        str = JsonParser.toJson(newRes);
                    }

                    if (StringUtils.isNotEmpty(str)) {
                        try {
                            YYFileUtils.writeBytesToFile(getCacheFile(), str.getBytes(), false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Created lazily, so the application context is read only on first use.
     */
    private synchronized File getCacheFile() {
        if (cacheFile == null) {
            cacheFile = new File(RuntimeContext.sApplicationContext.getFilesDir(), "newusergameresult.txt");
        }
        return cacheFile;
    }

    public synchronized void load() {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = YYFileUtils.readBytes(getCacheFile());
                // A missing or empty file leaves the map empty but still lets the store become
                // loaded below.
                if (data != null && data.length > 0) {
                    synchronized (NewUserResultStore.this) {
                        String str = new String(data);
                        List<NewUserGameRecord> newUserGameRecords = null;
                        try {
                            newUserGameRecords = JsonParser.parseJsonList(str, NewUserGameRecord.class);
                            if (newUserGameRecords != null && newUserGameRecords.size() > 0) {
                                for (int i = 0; i < newUserGameRecords.size(); i++) {
                                    NewUserGameRecord entry = newUserGameRecords.get(i);
                                    if (entry != null) {
                                        results.put(entry.uid, entry);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                // Setting loaded and replaying under the same monitor stops recordNewUser from
                // queuing a task after the replay starts. Each replayed call now sees loaded as
                // true and runs directly.
                synchronized (NewUserResultStore.this) {
                    loaded = true;
                    if (pendingTasks != null && !pendingTasks.isEmpty()) {
                        Iterator<Runnable> iterator = pendingTasks.iterator();
                        while (iterator.hasNext()) {
                            Runnable runnable = iterator.next();
                            if (runnable != null) {
                                runnable.run();
                            }
                            iterator.remove();
                        }
                    }
                }
            }
        });
    }

    public synchronized NewUserGameRecord getRecord(long uid) {
        NewUserGameRecord res = results.get(uid);
        return res;
    }

    /**
     * Only existing records are incremented; an unknown uid, or a call made before loading
     * completes, is dropped rather than queued. For example, winCounts 1 becomes 2 and a save is
     * scheduled.
     */
    public synchronized void addWinCount(long uid) {
        NewUserGameRecord res = results.get(uid);
        if (res != null) {
            res.winCounts = res.winCounts + 1;
            save();
        }
    }
}

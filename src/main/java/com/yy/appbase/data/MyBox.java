/*
 * Stores beans of one class as Gson JSON in a table of (k, v), where k is the string form of
 * getIndex or a random key. The whole table is loaded into a LinkedHashMap once, in the
 * constructor. From then on the map serves every read, while add, update and delete change it
 * under its lock before queuing SQL on an executor shared by all boxes. A box built with a null
 * database keeps its rows only in memory.
 */
package com.yy.appbase.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.yy.base.logger.MLog;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A box of rows of one bean type, kept in one SQLite table (key, json) and mirrored in memory.
 * Writes update memory at once and are persisted on a single background thread, in order; reads
 * with a callback deliver a copy of the rows on the main thread.
 */
public class MyBox<T extends BaseDBBean> {
    private static final String TAG = "MyBox";
    /**
     * A single thread serves all boxes, so writes and deliveries from every box run one at a time
     * in submission order.
     */
    private static final ExecutorService sDbExecutor = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Gson sGson = new Gson();

    /**
     * Callback with the rows read from a box.
     */
    public interface IGetItemsCallBack<T> {
        /**
         * @param items the rows; never contains null
         */
        void onLoaded(ArrayList<@NotNull T> items);
    }

    private final SQLiteDatabase db;
    private final String table;
    private final Class<T> clazz;
    /**
     * Keyed by row key and guarded by synchronizing on itself. Iteration follows insertion or load
     * order, and replacing a key keeps its place.
     */
    private final LinkedHashMap<String, T> rows = new LinkedHashMap<>();

    public MyBox(SQLiteDatabase db, String table, Class<T> clazz) {
        this.db = db;
        this.table = table;
        this.clazz = clazz;
        if (db != null) {
            // The k column is the primary key, which lets persist replace a row by key; loading
            // runs on the constructing thread.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (k TEXT PRIMARY KEY, v TEXT)");
            loadRows();
        }
    }

    public String getTableName() {
        return table;
    }

    public Class<T> getBeanClass() {
        return clazz;
    }

    private void loadRows() {
        Cursor cursor = null;
        try {
            cursor = db.query(table, new String[]{"k", "v"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                T bean = sGson.fromJson(cursor.getString(1), clazz);
                // A row whose v column is null parses to null and is skipped.
                if (bean != null) {
                    rows.put(key, bean);
                }
            }
        } catch (Exception e) {
            MLog.error(TAG, "load %s failed: %s", table, String.valueOf(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String keyOf(Object index) {
        // Example: 42L and "42" both map to "42", so they address the same row.
        return index == null ? null : String.valueOf(index);
    }

    private String keyOfBean(T bean) {
        String key = keyOf(bean.getIndex());
        if (key == null) {
            // A bean without a natural key keeps the key it was stored under.
            synchronized (rows) {
                // Matches by identity, not equals, so a stored bean found here keeps its original
                // key across updates.
                for (java.util.Map.Entry<String, T> entry : rows.entrySet()) {
                    if (entry.getValue() == bean) {
                        return entry.getKey();
                    }
                }
            }
            // Only a bean not already stored gets a new key here; a different but equal bean still
            // becomes a new row.
            key = UUID.randomUUID().toString();
        }
        return key;
    }

    private void persist(final String key, final T bean) {
        if (db == null) {
            return;
        }
        // Serialized on the calling thread, so the queued write saves the bean as it is now; later
        // changes need another add or update.
        final String json = sGson.toJson(bean);
        sDbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("k", key);
                    values.put("v", json);
                    // Replaces any row with the same key, so adds and updates behave alike on
                    // disk.
                    db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e) {
                    MLog.error(TAG, "write %s failed: %s", table, String.valueOf(e));
                }
            }
        });
    }

    private void remove(final String key) {
        if (db == null) {
            return;
        }
        sDbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A key with no row deletes nothing.
                    db.delete(table, "k = ?", new String[]{key});
                } catch (Exception e) {
                    MLog.error(TAG, "delete %s failed: %s", table, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Adds (or replaces the row with the same index).
     */
    public void addItem(T bean) {
        if (bean == null) {
            return;
        }
        String key = keyOfBean(bean);
        synchronized (rows) {
            rows.put(key, bean);
        }
        // The map already holds the bean, so getAllFromMem returns it even if this queued write
        // later fails.
        persist(key, bean);
    }

    /**
     * Stores the bean's current state. With replace false an existing row is kept unchanged.
     */
    public void updateItem(T bean, boolean replace) {
        if (bean == null) {
            return;
        }
        String key = keyOfBean(bean);
        synchronized (rows) {
            // Example: with replace false and the key present, neither the map nor the table
            // changes; with replace true the row is overwritten.
            if (!replace && rows.containsKey(key)) {
                return;
            }
            rows.put(key, bean);
        }
        persist(key, bean);
    }

    public void updateItems(List<T> beans, boolean replace) {
        if (beans == null) {
            return;
        }
        for (T bean : beans) {
            // updateItem skips null elements, and each bean is written separately.
            updateItem(bean, replace);
        }
    }

    public void deleteItem(T bean) {
        if (bean == null) {
            return;
        }
        String key = null;
        synchronized (rows) {
            // The identity lookup comes first, so it finds the key a bean was stored under even if
            // its index has changed since. Otherwise the current index is used.
            for (java.util.Map.Entry<String, T> entry : rows.entrySet()) {
                if (entry.getValue() == bean) {
                    key = entry.getKey();
                    break;
                }
            }
            if (key == null) {
                key = keyOf(bean.getIndex());
            }
            if (key != null) {
                rows.remove(key);
            }
        }
        if (key != null) {
            remove(key);
        }
    }

    public void deleteItems(Collection<T> beans) {
        if (beans == null) {
            return;
        }
        // Iterates over a copy, so the passed collection may change while deleting.
        for (T bean : new ArrayList<>(beans)) {
            deleteItem(bean);
        }
    }

    /**
     * Deletes the rows with the given indexes.
     */
    public void deleteByIndexs(List<?> indexes) {
        if (indexes == null) {
            return;
        }
        for (Object index : indexes) {
            // Indexes of any type are matched through keyOf, and null entries are skipped.
            String key = keyOf(index);
            if (key == null) {
                continue;
            }
            synchronized (rows) {
                rows.remove(key);
            }
            remove(key);
        }
    }

    /**
     * Returns the rows with the given indexes from memory, in the given order (missing ones are
     * skipped).
     */
    public ArrayList<T> getItemsFromMem(List<String> indexes) {
        ArrayList<T> result = new ArrayList<>();
        if (indexes == null) {
            return result;
        }
        synchronized (rows) {
            for (String index : indexes) {
                // Indexes are used as keys directly, so a repeated index returns its bean twice.
                T bean = rows.get(index);
                if (bean != null) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    public ArrayList<T> getAllFromMem() {
        synchronized (rows) {
            // Returns a copy, so callers can change the list without touching the box.
            return new ArrayList<>(rows.values());
        }
    }

    /**
     * Delivers all rows on the main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getAll(final IGetItemsCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // The snapshot is taken now, so changes made after this call are not in the delivered
        // list.
        final ArrayList items = getAllFromMem();
        deliver(callBack, items);
    }

    /**
     * Delivers the row with the given index (a list of 0 or 1 items) on the main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getItemByIndex(Object index, final IGetItemsCallBack callBack) {
        if (callBack == null) {
            return;
        }
        ArrayList items = new ArrayList();
        String key = keyOf(index);
        if (key != null) {
            synchronized (rows) {
                T bean = rows.get(key);
                if (bean != null) {
                    items.add(bean);
                }
            }
        }
        deliver(callBack, items);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(final IGetItemsCallBack callBack, final ArrayList items) {
        // Runs after the writes queued so far, so a read sees what was written before it.
        sDbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Even a call made on the main thread gets its result in a later message, never
                // before the read method returns.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoaded(items);
                    }
                });
            }
        });
    }
}

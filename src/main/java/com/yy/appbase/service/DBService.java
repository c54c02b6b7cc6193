/*
 * Opens one SQLite database through a SQLiteOpenHelper and hands out one MyBox per table, named
 * after the bean class's simple name and a scope. Boxes are cached by table name, so repeated
 * calls for the same class and scope return the same box.
 */
package com.yy.appbase.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.BaseDBBean;
import com.yy.appbase.data.MyBox;

import java.util.HashMap;
import java.util.Map;

/**
 * SQLite backed {@link IDBService}: one database file, one table per bean class and scope
 * ("global" or the user's uid). Boxes are created once and reused.
 */
public class DBService implements IDBService {
    private static final String DB_NAME = "appbase_box.db";

    private final SQLiteOpenHelper helper;
    private final Map<String, MyBox<?>> boxes = new HashMap<>();

    public DBService(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created by each box on first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public <T extends BaseDBBean> MyBox<T> boxForCurUser(Class<T> clazz) {
        long uid = AccountUtil.getUid();
        // With no logged-in user (uid zero or below) there is no per-user box, and callers receive
        // null.
        if (uid <= 0) {
            return null;
        }
        return box(clazz, "u" + uid);
    }

    @Override
    public <T extends BaseDBBean> MyBox<T> boxForGlobal(Class<T> clazz) {
        return box(clazz, "global");
    }

    /**
     * Synchronized so that two threads asking for a new table create only one box.
     */
    @SuppressWarnings("unchecked")
    private synchronized <T extends BaseDBBean> MyBox<T> box(Class<T> clazz, String scope) {
        if (clazz == null) {
            return null;
        }
        // Example: UserInfoBean for uid 42 gives table UserInfoBean_u42, and for the global scope
        // UserInfoBean_global.
        String table = clazz.getSimpleName() + "_" + scope;
        MyBox<T> box = (MyBox<T>) boxes.get(table);
        if (box == null) {
            box = new MyBox<>(helper.getWritableDatabase(), table, clazz);
            boxes.put(table, box);
        }
        return box;
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils): opens (creating if needed) the named SQLite database, one instance per name.
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DbUtils {
    private static final Map<String, DbUtils> instances = new HashMap<>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils db = instances.get(dbName);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            instances.put(dbName, db);
        }
        return db;
    }
}

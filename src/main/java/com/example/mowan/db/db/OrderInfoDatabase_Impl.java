/*
 * Room implementation of OrderInfoDatabase: createOpenHelper supplies the SQLite helper that
 * creates the order_info table and records the identity hash, createInvalidationTracker watches
 * that table, and getOrderInfoDao lazily builds a single DAO bound to this database.
 */
package com.example.mowan.db.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.mowan.db.dao.OrderInfoDao;
import com.example.mowan.db.dao.OrderInfoDao_Impl;

/**
 * What Room's annotation processor would generate for OrderInfoDatabase (Room loads it by name).
 */
public final class OrderInfoDatabase_Impl extends OrderInfoDatabase {
    /**
     * RoomOpenHelper writes this value into the database file and checks it on later opens; it is
     * passed as both the current and the legacy hash.
     */
    private static final String IDENTITY_HASH = "order_info_v1";

    private volatile OrderInfoDao orderInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // Columns mirror OrderInfoEntity's fields; this runs when the file is first
                // created at version 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `order_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_number` TEXT, `order_status` TEXT)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `order_info`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Room needs mDatabase set and the invalidation tracker initialised on open so
                // that observers of order_info get change notifications.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "order_info");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row inside a transaction; if the delete throws, endTransaction runs
        // without success having been set, so nothing is committed.
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `order_info`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public OrderInfoDao getOrderInfoDao() {
        if (orderInfoDao == null) {
            synchronized (this) {
                if (orderInfoDao == null) {
                    orderInfoDao = new OrderInfoDao_Impl(this);
                }
            }
        }
        return orderInfoDao;
    }
}

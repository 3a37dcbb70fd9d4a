/*
 * Room database over the order_info table, opened lazily as one shared instance whose DAO the rest
 * of the app uses.
 */
package com.example.mowan.db.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.mowan.db.dao.OrderInfoDao;
import com.example.mowan.db.entity.OrderInfoEntity;

@Database(entities = {OrderInfoEntity.class}, version = 1, exportSchema = false)
public abstract class OrderInfoDatabase extends RoomDatabase {
    private static volatile OrderInfoDatabase instance;

    public abstract OrderInfoDao getOrderInfoDao();

    /**
     * One database for the app; queries are allowed on the main thread, where the chat rows read it.
     */
    public static OrderInfoDatabase getDatabase(Context context) {
        // Double-checked locking: the volatile field makes a built instance visible to other
        // threads, and the second check stops two threads that both saw null from building two
        // databases; the application context keeps an activity from being held.
        if (instance == null) {
            synchronized (OrderInfoDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), OrderInfoDatabase.class, "order_info.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}

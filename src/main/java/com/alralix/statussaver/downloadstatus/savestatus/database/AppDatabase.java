/*
 * Keeps one Room database named status_saver, built by the first getInstance call with that call's
 * context and returned unchanged afterwards; getStatusDao reaches its table.
 */
package com.alralix.statussaver.downloadstatus.savestatus.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract StatusDao getStatusDao();

    public static AppDatabase getInstance(Context context) {

        if (instance == null) {
            instance = Room.databaseBuilder(context, AppDatabase.class, "status_saver").build();
        }

        return instance;
    }
}

package com.alralix.statussaver.downloadstatus.savestatus.database;

import android.content.Context;

import androidx.room.i;
import androidx.room.j;

public abstract class AppDatabase extends j {

    private static AppDatabase instance;

    public abstract StatusDao getStatusDao();

    /**
     * Creates the instance on the first call only and returns that same one afterwards.
     */
    public static AppDatabase getInstance(Context context) {

        if (instance == null) {
            instance = (AppDatabase) i.a(context, AppDatabase.class, "status_saver").a();
        }

        return instance;
    }
}

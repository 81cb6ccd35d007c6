package com.kc.memo.sketch.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.kc.memo.sketch.app.SXApplication;

/** The app's Room database of Home and Month schedules; one per process. */
@Database(entities = {SXScheduleDaoBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public abstract ScheduleDao ScheduleDao();

    private static Context instanceContext;

    /** The database of the running Application (a host that starts a new one gets a new database). */
    public static synchronized AppDatabase getInstance() {
        Context context = SXApplication.Companion.getCONTEXT();
        if (instance == null || instanceContext != context) {
            instance = Room.databaseBuilder(context, AppDatabase.class, "schedule.db").build();
            instanceContext = context;
        }
        return instance;
    }
}

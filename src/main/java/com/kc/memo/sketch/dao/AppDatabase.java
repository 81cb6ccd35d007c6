package com.kc.memo.sketch.dao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.kc.memo.sketch.app.SXApplication;

/** The app's Room database of Home and Month schedules; one per process. */
@Database(entities = {SXScheduleDaoBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public abstract ScheduleDao ScheduleDao();

    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(SXApplication.Companion.getCONTEXT(), AppDatabase.class, "schedule.db").build();
        }
        return instance;
    }
}

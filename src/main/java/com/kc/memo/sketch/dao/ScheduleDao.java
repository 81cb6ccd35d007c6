package com.kc.memo.sketch.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ScheduleDao {
    @Insert
    long insertSchedule(SXScheduleDaoBean bean);

    @Update
    void updateSchedule(SXScheduleDaoBean bean);

    @Delete
    void deleteSchedule(SXScheduleDaoBean bean);

    @Query("SELECT * FROM schedules WHERE id = :id")
    SXScheduleDaoBean queryScheduleById(int id);

    /**
     * The schedules that touch the days from the day of startDayTime to the day of endDayTime
     * (both given as the start of their day).
     */
    @Query("SELECT * FROM schedules WHERE startDayTime < :endDayTime + 86400000 AND endDayTime >= :startDayTime")
    List<SXScheduleDaoBean> queryScheduleByTime(long startDayTime, long endDayTime);

    @Query("DELETE FROM schedules")
    void deleteAll();
}

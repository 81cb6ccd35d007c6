/*
 * Holds one schedule entry of the kind delivered through onEventsLoaded; the constructor sets only
 * the id, text fields start empty and the unassigned boxed time fields start null.
 */
package com.kc.memo.sketch.ui.monthview;

import android.util.Range;

public class ScheduleEvent {
    public int type;
    public long id;
    public String title = "";
    public String content = "";
    public String remark = "";
    public int status;
    public Long startTime;
    public Long endTime;
    public Long remindTime;
    public Range<Long> timeSection;
    public Integer remindMode = 1;
    public int repeatMode;
    public int repeatInterval;
    public String tag ="";
    public Long createTime = 0L;
    public Integer sortOrder = 1;
    public String uid = "";

    public ScheduleEvent(long id) {
        this.id = id;
    }
}

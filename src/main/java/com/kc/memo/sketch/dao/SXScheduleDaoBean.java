/*
 * Holds one stored schedule as a Room entity: Room reads and writes the private fields through
 * their getter and setter pairs. SXConfig reads the time, reminder and repeat fields to arm
 * alarms, and the editing screen reads and writes the rest.
 */
package com.kc.memo.sketch.dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.kc.memo.sketch.utils.ColorUtils;

/**
 * A schedule of the Home and Month tabs, one row of the "schedules" table. Times are epoch
 * milliseconds; childTasks and images hold JSON lists. Java, so that callers reach both the field
 * complate and the property isComplate, and getStartDayTime() by name.
 */
@Entity(tableName = "schedules")
public class SXScheduleDaoBean {
    /**
     * Zero until inserted, when Room assigns the row id; SXConfig also uses it as the alarm's
     * request code, so each row has one alarm.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String scheduleTitle;
    /**
     * Null leaves no occurrence to remind of, so SXConfig clears the alarm.
     */
    private Long startDayTime;
    /**
     * A null end never matches queryScheduleByTime, since SQL compares NULL as unknown.
     */
    private Long endDayTime;
    /**
     * Picks the date format the editor shows and which kind of reminder applies.
     */
    private boolean allDay;
    /** 0 = no reminder. */
    private Integer remindType = 0;
    /**
     * Hour and minute of an all-day reminder, as text; SXConfig parses them, so "8" and "30" ring
     * at 08:30, and a null or unparsable value falls back to 9 and 0.
     */
    private String remindHourTime;
    private String remindMineTime;
    /** 0 = no repeat. */
    private Integer repeatType = 0;
    /**
     * Comma-separated weekday names, read only for weekly repeats.
     */
    private String repeatContent;
    /** 0 (neither important nor urgent) to 3. */
    private int priorityleve;
    /**
     * Label beside the priority icon; the editor shows the lowest level's label when null.
     */
    private String priorityContent;
    private long creatTime;
    /**
     * Public and also wrapped by isComplate; a completed schedule has its alarm cancelled when
     * rearmed.
     */
    public boolean complate;
    private boolean waitTransact;
    /**
     * Null when there are no child tasks; the editor never stores an empty list.
     */
    private String childTasks;
    /**
     * A value missing from ColorUtils' list is drawn as the first colour by the editor.
     */
    private String monthViewBackground = ColorUtils.INSTANCE.getColors()[0];
    private String remark;
    private String images;
    /** The assigned project, as JSON of SXProjectListBean; null = none. */
    private String project;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getScheduleTitle() { return scheduleTitle; }
    public void setScheduleTitle(String scheduleTitle) { this.scheduleTitle = scheduleTitle; }
    public Long getStartDayTime() { return startDayTime; }
    public void setStartDayTime(Long startDayTime) { this.startDayTime = startDayTime; }
    public Long getEndDayTime() { return endDayTime; }
    public void setEndDayTime(Long endDayTime) { this.endDayTime = endDayTime; }
    public boolean isAllDay() { return allDay; }
    public void setAllDay(boolean allDay) { this.allDay = allDay; }
    public Integer getRemindType() { return remindType; }
    public void setRemindType(Integer remindType) { this.remindType = remindType; }
    public String getRemindHourTime() { return remindHourTime; }
    public void setRemindHourTime(String remindHourTime) { this.remindHourTime = remindHourTime; }
    public String getRemindMineTime() { return remindMineTime; }
    public void setRemindMineTime(String remindMineTime) { this.remindMineTime = remindMineTime; }
    public Integer getRepeatType() { return repeatType; }
    public void setRepeatType(Integer repeatType) { this.repeatType = repeatType; }
    public String getRepeatContent() { return repeatContent; }
    public void setRepeatContent(String repeatContent) { this.repeatContent = repeatContent; }
    public int getPriorityleve() { return priorityleve; }
    public void setPriorityleve(int priorityleve) { this.priorityleve = priorityleve; }
    public String getPriorityContent() { return priorityContent; }
    public void setPriorityContent(String priorityContent) { this.priorityContent = priorityContent; }
    public long getCreatTime() { return creatTime; }
    public void setCreatTime(long creatTime) { this.creatTime = creatTime; }
    public boolean isComplate() { return complate; }
    public void setComplate(boolean complate) { this.complate = complate; }
    public boolean isWaitTransact() { return waitTransact; }
    public void setWaitTransact(boolean waitTransact) { this.waitTransact = waitTransact; }
    public String getChildTasks() { return childTasks; }
    public void setChildTasks(String childTasks) { this.childTasks = childTasks; }
    public String getMonthViewBackground() { return monthViewBackground; }
    public void setMonthViewBackground(String monthViewBackground) { this.monthViewBackground = monthViewBackground; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getImages() { return images; }
    public void setImages(String images) { this.images = images; }
    public String getProject() { return project; }
    public void setProject(String project) { this.project = project; }
}

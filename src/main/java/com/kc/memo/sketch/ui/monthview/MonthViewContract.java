/*
 * Declares the two callback interfaces linking the month view and its presenter: one delivers
 * built day cells and schedule events, the other receives day clicks and selection changes.
 */
package com.kc.memo.sketch.ui.monthview;

import java.util.List;

/**
 * 月视图MVP接口契约
 */
public final class MonthViewContract {
    /**
     * 层间通信回调
     */
    public interface DataCallback {
        /**
         * 传递日期数据
         */
        void onDaysLoaded(List<DayItem> days);
        /**
         * 传递行程数据
         */
        void onEventsLoaded(List<ScheduleEvent> events);
    }

    /**
     * 传递当前选择日期
     */
    public interface SelectionListener {
        void onDayClick(long date);
        void onSelectionChanged(List<Long> dates, boolean reload);
    }
}

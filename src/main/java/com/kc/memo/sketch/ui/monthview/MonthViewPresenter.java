/*
 * Builds the month grid for a clicked date and queues schedule loads when the selection changes.
 * onDayClick makes DayItem lists for every day of the previous, clicked and next months. It
 * prepends the previous month's tail by the leading offset, pads with the next month's first days
 * to 35 or 42 cells, then calls onDaysLoaded on the calling thread. onSelectionChanged queues a
 * ScheduleLoadTask through ThreadPoolUtils, and once a pool thread runs it, onEventsLoaded is
 * posted to the main looper. Both entry points first refresh the cached monthShowWeek setting.
 */
package com.kc.memo.sketch.ui.monthview;

import android.os.Handler;
import android.os.Looper;

import com.kc.memo.sketch.calendarview.LunarCalendar;
import com.kc.memo.sketch.utils.DateUtils;
import com.kc.memo.sketch.utils.ZSMmkvUtil;
import com.kc.memo.sketch.utils.ZSMonthCalendarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.joda.time.DateTime;

public class MonthViewPresenter implements MonthViewContract.SelectionListener {
    public MonthViewContract.DataCallback callback;
    public int monthShowWeek;
    public MonthViewPresenter(MonthViewContract.DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDayClick(long date) {
        // 先刷新 monthShowWeek
        updateMonthShowWeek();

        ArrayList specifMonthDays = new ArrayList();
        ArrayList preMondayDays = new ArrayList();
        ArrayList nextMondayDays = new ArrayList();
        DateTime tempDate = new DateTime(date);
        int specifiedYear = tempDate.getYear();
        int specifiedMonth = tempDate.getMonthOfYear();
        // 获取左侧缺省天数
        int startIndex = ZSMonthCalendarUtils.getMonthViewStartDiff(specifiedYear, specifiedMonth, getWeekStartOffset());

        // 前一月总天数
        int preMonthDays = specifiedMonth == 1 ?
                ZSMonthCalendarUtils.getMonthDaysCount(specifiedYear - 1, 12) :
                ZSMonthCalendarUtils.getMonthDaysCount(specifiedYear, specifiedMonth - 1);
        // 指定月总天数
        int specifiedMonthDays = ZSMonthCalendarUtils.getMonthDaysCount(specifiedYear, specifiedMonth);
        // 后一月总天数
        int nextMonthDays = specifiedMonth == 12 ?
                ZSMonthCalendarUtils.getMonthDaysCount(specifiedYear + 1, 1) :
                ZSMonthCalendarUtils.getMonthDaysCount(specifiedYear, specifiedMonth + 1);
        // 前置月份日期
        for (int day = 1; day <= preMonthDays; day++) {
            long newDay = tempDate.minusMonths(1).withDayOfMonth(day).getMillis();
            // Mask 24 clears both flags, so days from the neighbouring months are never marked
            // today or current-month.
            DayItem dayItem = new DayItem(newDay, getLunarText(newDay), getWorkdayText(newDay), false, false, 24);
            preMondayDays.add(dayItem);
        }
        // 指定月份日期
        for (int day = 1; day <= specifiedMonthDays; day++) {
            DayItem dayItem;
            long newDay = tempDate.withDayOfMonth(day).getMillis();
            // 当天
            long now = System.currentTimeMillis();
            int now_day = DateUtils.INSTANCE.getDay(now);
            int now_year = DateUtils.INSTANCE.getYear(now);
            int now_month = DateUtils.INSTANCE.getMonth(now);
            // Only the cell whose day, month and year match the current clock gets the today flag;
            // the clock is read again for each day.
            if (now_day == day && specifiedYear == now_year && specifiedMonth == now_month) {
                dayItem = new DayItem(newDay, getLunarText(newDay), getWorkdayText(newDay), true, true);
            }else{
                dayItem = new DayItem(newDay, getLunarText(newDay), getWorkdayText(newDay), false, true);
            }
            specifMonthDays.add(dayItem);
        }
        // 后置月份日期
        for (int day = 1; day <= nextMonthDays; day++) {
            long newDay = tempDate.plusMonths(1).withDayOfMonth(day).getMillis();
            DayItem dayItem = new DayItem(newDay, getLunarText(newDay), getWorkdayText(newDay), false, false, 24);
            nextMondayDays.add(dayItem);
        }
        // 拼接前置显示天数
        specifMonthDays.addAll(0, preMondayDays.subList(preMondayDays.size() - startIndex, preMondayDays.size()));
        // 拼接后置显示天数
        int end;
        // Pads to five rows when the cells so far fit, otherwise to six. A 30-day month with 3
        // leading days makes 33 cells, so 2 next-month days are added for 35. A 31-day month with
        // 5 leading days makes 36, so 6 are added for 42.
        if (specifMonthDays.size() <= 5 * 7){
            end = 5 * 7 - specifMonthDays.size();
        }else{
            end = 6 * 7 - specifMonthDays.size();
        }
        for (int day = 0; day < end; day++) {
            specifMonthDays.add(nextMondayDays.get(day));
        }
        if (callback != null) {
           callback.onDaysLoaded(specifMonthDays);
        }
    }

    public MonthViewContract.DataCallback getCallback() {
        return callback;
    }

    public class ScheduleLoadTask implements Runnable {
        public List dates;
        public boolean reload;
        public List result;
        public long startTime;

        public class MainThreadNotifier implements Runnable {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onEventsLoaded(result);
                }

            }
        }

        public ScheduleLoadTask(boolean reload, List dates, List result, long time) {
            this.reload = reload;
            this.dates = dates;
            this.result = result;
            this.startTime = time;
        }

        /**
         * Posts the notifier to the main looper so onEventsLoaded runs on the UI thread with the
         * list given at construction, while run itself executes on a pool thread.
         */
        @Override
        public void run() {
            (new Handler(Looper.getMainLooper())).post(new MainThreadNotifier());
        }
    }

    /**
     * Wraps the runnable with a null result and puts it on the ThreadPoolUtils deque, where the
     * consumer thread hands it to the executor; the returned future completes once the executor
     * has run it.
     */
    public Future<?> submitTask(Runnable task) {
        // 创建了 FutureTask
        FutureTask futureTask = new FutureTask(task, null);
        // 放置自定义队列
        try {
            ThreadPoolUtils.INSTANCE.getTaskQueue().put(futureTask);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return futureTask;
    }

    /**
     * 接收日期的选择, 异步回传日程数据
     */
    @Override
    public void onSelectionChanged(List<Long> dates, boolean reload) {
        updateMonthShowWeek();
        long startTime = System.currentTimeMillis();
        MonthViewPresenter.ScheduleLoadTask task = new ScheduleLoadTask(reload, dates,
                new ArrayList(), startTime);
        this.submitTask(task);
    }

    private int getWeekStartOffset() {
        // A non-zero stored calendar_start_date gives offset 2 and zero gives 1; the value is
        // passed to getMonthViewStartDiff.
        return ZSMmkvUtil.getInt("calendar_start_date") != 0 ? 2:1;
    }

    private String getWorkdayText(long date) {
        String content = "班";
        return content;
    }

    private String getLunarText(long date) {
        int year = DateUtils.INSTANCE.getYear(date);
        int month = DateUtils.INSTANCE.getMonth(date);
        int day = DateUtils.INSTANCE.getDay(date);
        return LunarCalendar.getLunarText(year, month, day);
    }

    /**
     * 读取并缓存 monthview_show_week 设置
     */
    private void updateMonthShowWeek() {
        monthShowWeek = getMonthShowWeek();
    }

    public final int getMonthShowWeek() {
        // Stays 1 when the stored string is not a valid integer, because parsing throws before num
        // is overwritten.
        int num = 1;
        try {
            num = Integer.parseInt(ZSMmkvUtil.getStringDefault("monthview_show_week", "1"));
        } catch (Exception e) {
            return num;
        }
        return num;
    }

}

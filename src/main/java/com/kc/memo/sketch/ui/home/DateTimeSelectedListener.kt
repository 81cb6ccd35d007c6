/*
 * Copies the confirmed date range and all-day flag into the activity's schedule bean, then
 * refreshes the start and end times on screen.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.bean.SXScheduleTimeBean
import com.kc.memo.sketch.ui.home.dialog.SelectorDateDialogSX

class DateTimeSelectedListener(handler: DateClickEvent) :
    SelectorDateDialogSX.SelectorTimeListener {

    private val mHandler = handler;

    override fun confirmTime(scheduleTimeBean: SXScheduleTimeBean) {
        // 页面 是否 设置全天
        if (mHandler.activity.SXScheduleDaoBean!!.isAllDay != scheduleTimeBean.isAllDay) {
            // 当 全天 事件变更
            mHandler.activity.retoreRemindDate();
        }
        // The all-day comparison above must run before these writes: once isAllDay is overwritten,
        // the old and new flags always match and retoreRemindDate would never be called.
        mHandler.activity.SXScheduleDaoBean!!.startDayTime = scheduleTimeBean.startDayTime;
        mHandler.activity.SXScheduleDaoBean!!.endDayTime = scheduleTimeBean.endDayTime;
        mHandler.activity.SXScheduleDaoBean!!.isAllDay = scheduleTimeBean.isAllDay;

        mHandler.activity.updateStartTime();
        mHandler.activity.updateEndTime();
    }
}

/*
 * Copies the start, end and all-day values confirmed in the date dialog onto the activity's
 * schedule bean, then redraws the start and end times.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.bean.SXScheduleTimeBean
import com.kc.memo.sketch.ui.home.dialog.SelectorDateDialogSX

class AllDayTimeListener(private val click: OnSelectAllDayClick): SelectorDateDialogSX.SelectorTimeListener {
    override fun confirmTime(bean: SXScheduleTimeBean) {
        // The all-day flag is compared before it is overwritten, so the reminder date is restored
        // only when it actually changes.
        if(click.activity.SXScheduleDaoBean!!.isAllDay!=bean.isAllDay){
            click.activity.retoreRemindDate()
        }
        click.activity.SXScheduleDaoBean!!.startDayTime = bean.startDayTime
        click.activity.SXScheduleDaoBean!!.endDayTime = bean.endDayTime
        click.activity.SXScheduleDaoBean!!.isAllDay = bean.isAllDay
        click.activity.updateStartTime()
        click.activity.updateEndTime()
    }
}

/*
 * Writes every time, reminder and repeat field confirmed in the date dialog back onto the
 * activity's schedule bean.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.bean.SXScheduleTimeBean
import com.kc.memo.sketch.ui.home.dialog.SelectorDateDialogSX

class SelectTimeListener(private val click: OnSelectTimeClick): SelectorDateDialogSX.SelectorTimeListener {
    override fun confirmTime(bean: SXScheduleTimeBean) {
        // Unlike the all-day listener, this one neither restores the reminder date nor redraws the
        // start and end times; it only stores the values on the bean.
        click.activity.SXScheduleDaoBean!!.startDayTime = bean.startDayTime
        click.activity.SXScheduleDaoBean!!.endDayTime = bean.endDayTime
        click.activity.SXScheduleDaoBean!!.isAllDay = bean.isAllDay
        click.activity.SXScheduleDaoBean!!.remindType = bean.remindType
        click.activity.SXScheduleDaoBean!!.remindHourTime = bean.remindHourTime
        click.activity.SXScheduleDaoBean!!.remindMineTime = bean.remindMineTime
        click.activity.SXScheduleDaoBean!!.repeatType = bean.repeatType
        click.activity.SXScheduleDaoBean!!.repeatContent = bean.repeatContent
    }
}

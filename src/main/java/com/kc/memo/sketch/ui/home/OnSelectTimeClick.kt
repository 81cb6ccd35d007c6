/*
 * On click, opens a date selection dialog prefilled with the schedule's start, end, all-day,
 * reminder and repeat settings, and hands the confirmed result to SelectTimeListener.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorDateDialogSX
import com.kc.memo.sketch.utils.RxUtils

class OnSelectTimeClick(val activity: EditNoteActivitySX): RxUtils.OnEvent {
    override fun onEventClick() {
        // Every argument except isAllDay and repeatContent is forced non-null, so a missing value
        // throws before the dialog appears.
        val dialog = SelectorDateDialogSX(activity, 3,false,
            activity.SXScheduleDaoBean!!.startDayTime!!,activity.SXScheduleDaoBean!!.endDayTime!!,
            activity.SXScheduleDaoBean!!.isAllDay,activity.SXScheduleDaoBean!!.remindType!!,
            activity.SXScheduleDaoBean!!.remindHourTime!!,activity.SXScheduleDaoBean!!.remindMineTime!!,
            activity.SXScheduleDaoBean!!.repeatType!!,activity.SXScheduleDaoBean!!.repeatContent
            )
        dialog.setSelectorTimeListener(SelectTimeListener(this))
        dialog.showDialog(activity.supportFragmentManager)
    }
}

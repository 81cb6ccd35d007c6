/*
 * On click, opens a date selection dialog prefilled with the schedule's start, end and all-day
 * values, and hands the confirmed result to AllDayTimeListener.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorDateDialogSX
import com.kc.memo.sketch.utils.RxUtils

class OnSelectAllDayClick(val activity: EditNoteActivitySX): RxUtils.OnEvent {
    override fun onEventClick() {
        val dialog = SelectorDateDialogSX(activity, 2,true,
            activity.SXScheduleDaoBean!!.startDayTime!!,activity.SXScheduleDaoBean!!.endDayTime!!,
            activity.SXScheduleDaoBean!!.isAllDay)
        // The listener reaches the activity through this click object.
        dialog.setSelectorTimeListener(AllDayTimeListener(this))
        dialog.showDialog(activity.supportFragmentManager)
    }
}

/*
 * Opens the date selector seeded with the schedule's current start, end and all-day values, and
 * sends the confirmed choice back through DateTimeSelectedListener.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorDateDialogSX
import com.kc.memo.sketch.utils.RxUtils

class DateClickEvent(activity: EditNoteActivitySX) : RxUtils.OnEvent {

    public val activity = activity;

    override fun onEventClick() {
        // Each !! throws if the activity's bean, its start time or its end time is still null, so
        // the bean must be loaded before this click.
        val selectorDateDialogSX: SelectorDateDialogSX = SelectorDateDialogSX(
            activity,
            2,
            false,
            activity.SXScheduleDaoBean!!.startDayTime!!,
            activity.SXScheduleDaoBean!!.endDayTime!!,
            activity.SXScheduleDaoBean!!.isAllDay
        )
        selectorDateDialogSX.setSelectorTimeListener(
            DateTimeSelectedListener(
                this
            )
        )
        selectorDateDialogSX.showDialog(activity.getSupportFragmentManager());
    }
}

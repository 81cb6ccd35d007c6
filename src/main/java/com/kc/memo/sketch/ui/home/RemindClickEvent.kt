/*
 * Opens the cached reminder dialog and loads it with the bean's all-day flag, remind hour, minute
 * and type; the user's choice returns through RemindTimeSelectedListener.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorRemindTimeDialogSX
import com.kc.memo.sketch.utils.RxUtils

class RemindClickEvent(activity: EditNoteActivitySX) : RxUtils.OnEvent {

    public val activity = activity;

    override fun onEventClick() {
        // set notification
        if (activity.selectorRemindTimeDialog == null) {
            activity.selectorRemindTimeDialog = SelectorRemindTimeDialogSX(activity)
        }
        activity.selectorRemindTimeDialog!!.setSelectorRemindTimeListener(
            RemindTimeSelectedListener(
                this
            )
        )

        activity.selectorRemindTimeDialog!!
            .showNow(activity.getSupportFragmentManager(), "selectorRemindTimeDialog")
        // Called after showNow so a reused dialog reflects the current bean; remindType is the
        // only value forced non-null here, so it throws if no reminder type has been set yet.
        activity.selectorRemindTimeDialog!!.updateRemindType(
            activity.SXScheduleDaoBean!!.isAllDay,
            activity.SXScheduleDaoBean!!.remindHourTime,
            activity.SXScheduleDaoBean!!.remindMineTime,
            activity.SXScheduleDaoBean!!.remindType!!
        );

    }
}

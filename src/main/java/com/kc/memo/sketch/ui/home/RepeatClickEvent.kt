/*
 * Shows the repeat dialog, created once per activity, and attaches RepeatTimeSelectedListener to
 * carry the chosen repeat option back.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorRepeatTimeDialogSX
import com.kc.memo.sketch.utils.RxUtils

class RepeatClickEvent(activity: EditNoteActivitySX) : RxUtils.OnEvent {

    val activity = activity

    override fun onEventClick() {
        if (activity.selectorRepeatTimeDialog == null) {
            activity.selectorRepeatTimeDialog = SelectorRepeatTimeDialogSX(activity)
        }
        activity.selectorRepeatTimeDialog!!.setSelectorRepeatTimeListener(
            RepeatTimeSelectedListener(this)
        )
        activity.selectorRepeatTimeDialog!!.showNow(
            activity.getSupportFragmentManager(),
            "selectorRepeatTimeDialog"
        )
        // Placed after showNow so a reused dialog shows the bean's current repeatType; the !!
        // throws if repeatType is still null.
        activity.selectorRepeatTimeDialog!!.updateRepeat(activity.SXScheduleDaoBean!!.repeatType!!)
    }

}

/*
 * Opens a new date selector for the schedule dialog each time. It first calls retoreView and
 * showSoft(0), then attaches the dismiss and confirm listeners before showing it.
 */
package com.kc.memo.sketch.ui.home.dialog

import com.kc.memo.sketch.utils.RxUtils

class DateEventListener(val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {

    override fun onEventClick() {
        dialog.retoreView()
        dialog.showSoft(0)
        // If the dialog has no calendar, 0L is passed as the initial time. A fresh selector
        // replaces any earlier one on every click.
        dialog.selectorDateDialog = SelectorDateDialogSX(dialog.mContext, 0, true, if (null!=dialog.calendar) dialog.calendar!!.timeInMillis else 0L)

        dialog.selectorDateDialog!!.setDismissListener(DateDismissListener(this))

        dialog.selectorDateDialog!!.setSelectorTimeListener(DateConfirmListener(this))

        dialog.selectorDateDialog!!.showDialog(dialog.childFragmentManager)
    }


}

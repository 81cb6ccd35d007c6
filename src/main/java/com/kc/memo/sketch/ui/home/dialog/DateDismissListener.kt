/*
 * When the date selector closes, this calls showSoft(1) on the schedule dialog.
 */
package com.kc.memo.sketch.ui.home.dialog

class DateDismissListener(private val parent: DateEventListener) : SelectorDateDialogSX.DismissListener {

    override fun onDismiss() {
        parent. dialog.showSoft(1)
    }

}

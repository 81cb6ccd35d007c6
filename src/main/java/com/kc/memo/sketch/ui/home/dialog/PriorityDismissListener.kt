/*
 * When the priority selector closes, this calls showSoft(1) on the schedule dialog.
 */
package com.kc.memo.sketch.ui.home.dialog

internal class PriorityDismissListener(private val parent: PriorityEventListener) : SelectorPriorityDialogSX.DismissListener {

    override fun onDismiss() {
        parent. dialog.showSoft(1)
    }

}

/*
 * Shows the priority dialog, creating it once and caching it on the activity, and routes the
 * picked level back through PrioritySelectedListener.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorPriorityDialogSX
import com.kc.memo.sketch.utils.RxUtils

class PriorityClickEvent(activity: EditNoteActivitySX) : RxUtils.OnEvent {

    val activity = activity

    override fun onEventClick() {
        if (activity.selectorPriorityDialog == null) {
            activity.selectorPriorityDialog =
                SelectorPriorityDialogSX(activity, activity.SXScheduleDaoBean!!.priorityleve)
        }
        activity.selectorPriorityDialog!!.setSelectorPriorityListener(
            PrioritySelectedListener(
                this
            )
        )

        activity.selectorPriorityDialog!!
            .showNow(activity.getSupportFragmentManager(), "selecotProjectDialog")
        // Runs after showNow so the cached dialog shows the bean's current priority every time;
        // the constructor value only covers the first opening.
        activity.selectorPriorityDialog!!.updateLeve(activity.SXScheduleDaoBean!!.priorityleve);
    }
}

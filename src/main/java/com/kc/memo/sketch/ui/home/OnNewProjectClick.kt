/*
 * On click, shows the project dialog, reusing the single instance cached on the activity, routes
 * its result to the month-background handler and marks the schedule's current month background as
 * selected.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.NewCreatProjectDialogSX
import com.kc.memo.sketch.utils.RxUtils

class OnNewProjectClick(private val activity: EditNoteActivitySX) :
    RxUtils.OnEvent {
    override fun onEventClick() {
        if (activity.newCreatProjectDialog == null) {
            activity.newCreatProjectDialog = NewCreatProjectDialogSX(activity, 2)
        }
        activity.newCreatProjectDialog!!.setNewProjectListener(MonthBgLabelListener(MonthBgClickEvent(activity)))
        activity.newCreatProjectDialog!!.showNow(
            activity.supportFragmentManager,
            "newCreatProjectDialog"
        )
        // This call comes after showNow, which attaches the dialog at once; it throws if the bean
        // or its monthViewBackground is null.
        activity.newCreatProjectDialog!!.updateSelector(activity.SXScheduleDaoBean!!.monthViewBackground!!)
    }
}

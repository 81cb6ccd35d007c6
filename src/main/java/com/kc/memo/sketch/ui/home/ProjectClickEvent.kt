/*
 * Shows the cached project picker seeded with the activity's projectListBean; when it closes,
 * ProjectDismissListener hands the result to confirmProject.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelecotProjectDialogSX
import com.kc.memo.sketch.utils.RxUtils

class ProjectClickEvent(activity: EditNoteActivitySX) : RxUtils.OnEvent {

    val activity = activity

    override fun onEventClick() {
        if (activity.selecotProjectDialog == null) {
            activity.selecotProjectDialog =
                SelecotProjectDialogSX(activity, activity.projectListBean)
        }
        activity.selecotProjectDialog!!.setDismissListener(
            ProjectDismissListener(
                this
            )
        )
        activity.selecotProjectDialog!!
            .showNow(activity.getSupportFragmentManager(), "selecotProjectDialog")
        // The dialog is built only once, so this refresh after showNow is what passes the latest
        // projectListBean on later openings.
        activity.selecotProjectDialog!!.updateProject(activity.projectListBean);
    }
}

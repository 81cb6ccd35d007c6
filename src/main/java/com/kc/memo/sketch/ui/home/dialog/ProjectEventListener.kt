/*
 * Opens the project colour selector for the schedule dialog. It creates the selector lazily,
 * reuses it, and sets ProjectConfirmListener again on every click.
 */
package com.kc.memo.sketch.ui.home.dialog

import com.kc.memo.sketch.utils.RxUtils

class ProjectEventListener(val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {

    override fun onEventClick() {

        if (dialog.newCreatProjectDialog == null) dialog.newCreatProjectDialog =

                NewCreatProjectDialogSX(dialog.mContext, 2)

        dialog.newCreatProjectDialog!!.setNewProjectListener(ProjectConfirmListener(this))

        dialog.newCreatProjectDialog!!.showNow(dialog.childFragmentManager, "newCreatProjectDialog")

        // showNow shows the dialog synchronously before this runs. It throws if SXScheduleDaoBean
        // or its monthViewBackground is null.
        dialog.newCreatProjectDialog!!.updateSelector(dialog.SXScheduleDaoBean!!.monthViewBackground!!)

    }


}

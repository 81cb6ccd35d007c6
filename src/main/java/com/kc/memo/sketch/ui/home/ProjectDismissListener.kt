/*
 * Forwards the project from the picker, which may be null, straight to the activity's
 * confirmProject when the dialog is dismissed.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.bean.SXProjectListBean
import com.kc.memo.sketch.ui.home.dialog.SelecotProjectDialogSX

class ProjectDismissListener(handler: ProjectClickEvent) :
    SelecotProjectDialogSX.DismissListener {

    private val mHandler = handler;

    override fun onDismiss(projectListBean: SXProjectListBean?) {
        mHandler.activity.confirmProject(projectListBean);
    }
}

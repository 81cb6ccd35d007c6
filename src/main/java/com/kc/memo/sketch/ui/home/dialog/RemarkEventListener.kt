/*
 * Shows the remark editor. It is created once, kept on the parent and reused, with
 * RemarkConfirmListener attached again before each show.
 */
package com.kc.memo.sketch.ui.home.dialog

import com.kc.memo.sketch.utils.RxUtils

class RemarkEventListener(val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (dialog.editDialog == null) dialog.editDialog = EditDialogSX(dialog.mContext)

        dialog.editDialog!!.setRemarkListener(RemarkConfirmListener(this))

        dialog.editDialog!!.showDialog(dialog.childFragmentManager)
    }


}

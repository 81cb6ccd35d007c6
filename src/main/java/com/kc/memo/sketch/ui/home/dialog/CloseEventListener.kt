/*
 * Decides whether closing the schedule-creation dialog needs confirmation. With no
 * SXScheduleDaoBean, or a blank title, no child tasks and images null or of size one, it calls
 * showSoft(0) and dismisses at once. Otherwise it shows a reused CommonTipDialogSX whose confirm
 * button closes through CloseConfirmListener.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.widget.EditText

import com.kc.memo.sketch.R
import com.kc.memo.sketch.utils.RxUtils

class CloseEventListener(val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {

    override fun onEventClick() {

        if (dialog.SXScheduleDaoBean!=null){

            // Nothing entered yet: close without asking
            if (dialog.view!!.findViewById<EditText>(R.id.et_title).text.toString().trim().isEmpty()
                && (dialog.childTasks==null||dialog.childTasks!!.size==0)
                &&(dialog.images==null||dialog.images!!.size==1)){
                dialog.showSoft(0)
                dialog.dismiss()
                return
            }
        }else{
            dialog.showSoft(0)
            dialog.dismiss()
            return
        }
        // The tip dialog is created once and kept on the parent, but the confirm listener is set
        // again on every close attempt.
        if (dialog.commonTipDialog == null) dialog.commonTipDialog = CommonTipDialogSX(dialog.mContext,"", "当前编辑的内容还未保存，退出后将清空内容，是否提出？")

        dialog.commonTipDialog!!.setConfirmListen(CloseConfirmListener(this))

        dialog.commonTipDialog!!.show()
    }

}

/*
 * Writes the remark entered in the edit dialog to the tv_remark label and to
 * SXScheduleDaoBean.remark. A null remark clears both.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.widget.TextView

import com.kc.memo.sketch.R

class RemarkConfirmListener(private val parent: RemarkEventListener) : EditDialogSX.RemarkListener {

    override fun getRemark(remark: String?) {
        parent. dialog.view!!.findViewById<TextView>(R.id. tv_remark).text = remark
        parent. dialog.SXScheduleDaoBean!!.remark=remark
    }

}

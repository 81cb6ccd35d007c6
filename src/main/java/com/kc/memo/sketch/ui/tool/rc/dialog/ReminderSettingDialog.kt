/*
 * Asks the user to confirm a reminder setting in a centered dialog that back press and outside
 * touches can't cancel. onCreate sets the layout and gravity, then initView wires both buttons to
 * the click handler. Cancel only dismisses, while confirm calls the listener's sure when one is
 * set and dismisses either way.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.kc.memo.sketch.R

class ReminderSettingDialog(context: Context?) : Dialog(context!!, R.style.SXBaseDialog) {
    /**
     * Optional; when it is null, confirm just closes the dialog without a callback.
     */
    var listener: OnSelectButtonListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reminder_setting)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = this.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.remind_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.remind_sure).setOnClickListener(mClickListener())
    }

    interface OnSelectButtonListener {

        fun sure()
    }

    fun setOnSelectButtonListener(onSelectButtonListener: OnSelectButtonListener?) {
        this.listener = onSelectButtonListener
    }

    /**
     * A new instance is made per button, and it branches on the clicked view's id.
     */
    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.remind_cancel -> this@ReminderSettingDialog.dismiss()

                R.id.remind_sure -> {
                    if (listener != null) {
                        listener!!.sure()
                    }
                    this@ReminderSettingDialog.dismiss()
                }
            }
        }
    }
}

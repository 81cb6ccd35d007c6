/*
 * Confirms deletion of a schedule in a centered dialog that closes only through its controls. The
 * isRepeat flag, fixed at construction, decides whether an extra explanation and a confirmation
 * checkbox are shown. When they are, the checkbox toggles whether the submit text is enabled.
 * Cancel and the submit's container close the dialog without a callback, while the submit text
 * itself calls the listener's sure and then dismisses.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.memo.sketch.R

class ScheduleDeleteDialog(context: Context?, private val isRepeat: Boolean = false) : Dialog(context!!, R.style.SXBaseDialog) {
    var listener: OnSelectButtonListener? = null
    /**
     * The confirmation checkbox, visible only for repeating schedules.
     */
    private var scheduleDeleteTipSwitch: CheckBox? = null
    private var scheduleDeleteSubmit: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_delete)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = this.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        scheduleDeleteTipSwitch = findViewById(R.id.schedule_delete_tip_switch)
        scheduleDeleteSubmit = findViewById(R.id.schedule_delete_submit)


        findViewById<View>(R.id.delete_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.schedule_delete_submit_ll).setOnClickListener(mClickListener())
        // The container and the text inside it get separate listeners, and the click handler
        // treats them differently.
        findViewById<View>(R.id.schedule_delete_submit).setOnClickListener(mClickListener())
        // Repeating schedules keep the submit button disabled until the confirmation box is ticked
        if (isRepeat) {
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility =
                View.VISIBLE

            scheduleDeleteSubmit?.isEnabled = false
        } else {
            // For a single schedule the explanation and checkbox are hidden and submit starts
            // enabled, so one tap deletes.
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.GONE
            scheduleDeleteSubmit?.isEnabled = true
        }

        // Registered in both cases but reachable only when the checkbox row is visible; unticking
        // the box disables submit again.
        scheduleDeleteTipSwitch?.setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.schedule_delete_submit).isEnabled = isChecked
        }
    }

    interface OnSelectButtonListener {

        fun sure()
    }

    fun setOnSelectButtonListener(onSelectButtonListener: OnSelectButtonListener?) {
        this.listener = onSelectButtonListener
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.delete_cancel, R.id.schedule_delete_submit_ll -> this@ScheduleDeleteDialog.dismiss()

                // Here the dialog is dismissed only inside the listener check, so when no listener
                // is set a tap on the submit text leaves the dialog open.
                R.id.schedule_delete_submit -> {
                    if (listener != null) {
                        listener!!.sure()
                        this@ScheduleDeleteDialog.dismiss()
                    }
                }
            }
        }
    }
}

/*
 * Asks the user to confirm a bulk mark-complete change whose direction is set by iSign. The dialog
 * ignores outside touches and Back, so the user leaves it through its two buttons. Each button
 * passes iSign to the registered OnSelectButtonListener, through sure or cancel, and then
 * dismisses. The submit button is enabled or disabled by the checkbox.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.kc.memo.sketch.R

/**
 * iSign picks the tip wording and is handed back unchanged to the listener, so the caller learns
 * which of the two actions was confirmed.
 */
class ScheduleRepeatDialog(context: Context?, private val iSign: Boolean) : Dialog(context!!, R.style.common_dialog) {

    var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_schedule_repeat)
        //按对话框以外的地方不起作用。按返回键也不起作用
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.schedule_repeat_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.schedule_repeat_submit).setOnClickListener(mClickListener())

        if (iSign) {
            findViewById<TextView>(R.id.schedule_repeat_tip).text = "取消全部标记完成"
        } else {
            findViewById<TextView>(R.id.schedule_repeat_tip).text = "全部标记完成"
        }

        // Checking enables submit and unchecking disables it; this only runs on a change, so
        // submit's state before the first toggle comes from the layout.
        findViewById<CheckBox>(R.id.schedule_repeat_check)?.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                findViewById<TextView>(R.id.schedule_repeat_submit).isEnabled = isChecked
            }
        })


    }

    /**
     * A new instance is made for each button, and the clicked view's id decides which listener
     * method runs.
     */
    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.schedule_repeat_cancel -> {
                    listener?.let {
                        it.cancel(iSign)
                        dismiss()
                    }
                }
                R.id.schedule_repeat_submit -> {
                    listener?.let {
                        it.sure(iSign)
                        dismiss()
                    }
                }
            }
        }
    }

    interface OnSelectButtonListener {
        fun sure(isSign: Boolean)
        fun cancel(isSign: Boolean)
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

}

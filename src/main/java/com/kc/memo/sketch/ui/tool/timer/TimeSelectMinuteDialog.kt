/*
 * Shows a bottom-anchored, full-width dialog with two number pickers for minutes and seconds,
 * preset from a total of seconds passed to the constructor. Pressing OK combines the pickers back
 * into total seconds, hands that to the listener and closes the dialog, while Cancel closes it
 * without a callback. Back presses and outside touches are disabled, so the two buttons are the
 * only way out.
 */
package com.kc.memo.sketch.ui.tool.timer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.kc.memo.sketch.R
import com.shawnlin.numberpicker.NumberPicker

class TimeSelectMinuteDialog(context: Context, private val initialSeconds: Int = 0) : Dialog(context, R.style.ResetPassDialog) {

    var listener: OnSelectButtonListener? = null

    private var my_time_picker_minutes: NumberPicker? = null
    private var my_time_picker_seconds: NumberPicker? = null

    private fun initView() {
        my_time_picker_minutes = findViewById(R.id.my_time_picker_minutes)
        my_time_picker_seconds = findViewById(R.id.my_time_picker_seconds)
        findViewById<View>(R.id.mCancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.mOk).setOnClickListener(mClickListener())

        // Splits the preset total, e.g. 125 seconds puts 2 on the minutes picker and 5 on the
        // seconds picker.
        val initialMinutes = initialSeconds / 60
        val initialSecondsPart = initialSeconds % 60
        my_time_picker_minutes!!.value = initialMinutes
        my_time_picker_seconds!!.value = initialSecondsPart
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_minute_picker)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window!!
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Must run after setContentView, since its findViewById calls look in this layout.
        initView()

    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.mCancel -> dismiss()

                R.id.mOk -> {
                    // Reverses the split done in initView, so pickers showing 2 and 5 report 125.
                    listener?.sure(
                        my_time_picker_minutes!!.value * 60 + my_time_picker_seconds!!.value
                    )
                    dismiss()
                }
            }

        }
    }

    interface OnSelectButtonListener {
        fun sure(selectTime: Int)
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }


}

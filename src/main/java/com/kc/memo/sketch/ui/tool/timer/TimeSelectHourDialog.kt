/*
 * A bottom-anchored dialog with an hour picker and a minute picker that reports the chosen time of
 * day as total minutes. The pickers are preset from initialMinutes once the layout is inflated in
 * onCreate. Confirm passes hours*60+minutes to the listener and dismisses, while cancel only
 * dismisses.
 */
package com.kc.memo.sketch.ui.tool.timer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.kc.memo.sketch.R
import com.shawnlin.numberpicker.NumberPicker

/**
 * initialMinutes is split into hour and minute picker values; 1530 gives 1530/60=25, %24 → hour 1,
 * and minute 30.
 */
class TimeSelectHourDialog(context: Context, private val initialMinutes: Int = 0) :
    Dialog(context, R.style.mxb_dialog) {

    private var my_time_picker_hours: NumberPicker? = null
    private var my_time_picker_minutes: NumberPicker? = null
    var listener: OnSelectButtonListener? = null

    /**
     * Must run after setContentView, because the views are looked up in the inflated layout; the
     * preset values must fall within the pickers' ranges.
     */
    private fun initView() {

        my_time_picker_hours = findViewById(R.id.my_time_picker_hours)
        my_time_picker_minutes = findViewById(R.id.my_time_picker_minutes)

        val iv_cancel = findViewById<View>(R.id.iv_cancel)
        iv_cancel.setOnClickListener(mClickListener())
        val tv_ok = findViewById<View>(R.id.tv_ok)
        tv_ok.setOnClickListener(mClickListener())

        // 设置初始值
        my_time_picker_hours!!.value = initialMinutes / 60 % 24
        my_time_picker_minutes!!.value = initialMinutes % 60
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.time_select_hour_dialog)
        // With both calls, neither the back key nor a touch outside closes the dialog; only the
        // two buttons do.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        //获取Dialog所在的窗体
        val dialogWindow = this.window
        //获得窗体的属性
        val lp = dialogWindow!!.attributes
        //设置Dialog从窗体底部弹出
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT   // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT      // 高度
        initView()
    }

    /**
     * Both buttons get their own instance of this one class, which dispatches on the clicked
     * view's id.
     */
    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.iv_cancel) {
                dismiss()
            } else if (id == R.id.tv_ok) {

                // With no listener set, confirm still dismisses without reporting anything; hours
                // 7 and minutes 45 report 465.
                if (null != listener) {
                    val minutes = my_time_picker_hours!!.value * 60 +
                            my_time_picker_minutes!!.value
                    listener!!.sure(minutes)
                }
                dismiss()
            }

        }
    }

    /**
     * Same effect as assigning the public listener property directly.
     */
    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    /**
     * 设置监听接口和方法
     */
    interface OnSelectButtonListener {
        /**
         * Receives the selected time as total minutes, hours*60+minutes.
         */
        fun sure(minutes: Int)
    }
}

package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.kc.memo.sketch.R
import com.shawnlin.numberpicker.NumberPicker

/**
 * Picks a schedule's reminder (remindType): 0 none; for an all-day schedule 1-6, a number of days
 * before its start day at the chosen hour and minute; for a timed one 7-12, a number of minutes
 * before its start.
 */
class SelectorRemindTimeDialogSX(var mcontext: Context) : YNCommonDialogSX() {

    interface SelectorRemindTimeListener {
        fun remindTime(remindContent: String, remindType: Int, hourTime: String?, minuteTime: String?)
    }

    private var mListener: SelectorRemindTimeListener? = null
    private var isAllDay = true
    private var remindType = 0
    private var hour = DEFAULT_HOUR
    private var minute = DEFAULT_MINUTE

    fun setSelectorRemindTimeListener(listener: SelectorRemindTimeListener) {
        mListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_remind_time

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        val root = requireView()
        root.findViewById<NumberPicker>(R.id.np_hour).apply { minValue = 0; maxValue = 23 }
        root.findViewById<NumberPicker>(R.id.np_minute).apply { minValue = 0; maxValue = 59 }
        root.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        root.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val group = root.findViewById<RadioGroup>(R.id.rg_remind)
            val type = group.findViewById<View>(group.checkedRadioButtonId)?.tag as Int? ?: 0
            val h = String.format("%02d", root.findViewById<NumberPicker>(R.id.np_hour).value)
            val m = String.format("%02d", root.findViewById<NumberPicker>(R.id.np_minute).value)
            mListener?.remindTime(remindText(type, h, m), type, h, m)
            dismiss()
        }
        showOptions()
    }

    /** Shows the options that fit an all-day or a timed schedule, with [remindType] checked. */
    fun updateRemindType(isAllDay: Boolean, remindHourTime: String?, remindMineTime: String?, remindType: Int) {
        this.isAllDay = isAllDay
        this.remindType = remindType
        hour = remindHourTime ?: DEFAULT_HOUR
        minute = remindMineTime ?: DEFAULT_MINUTE
        showOptions()
    }

    private fun showOptions() {
        val root = view ?: return
        val group = root.findViewById<RadioGroup>(R.id.rg_remind)
        group.removeAllViews()
        val types = listOf(0) + if (isAllDay) (1..6) else (7..12)
        for (type in types) {
            val button = RadioButton(mcontext)
            button.id = View.generateViewId()
            button.tag = type
            button.text = remindText(type, null, null)
            group.addView(button)
            if (type == remindType) group.check(button.id)
        }
        root.findViewById<View>(R.id.ll_remind_time).visibility = if (isAllDay) View.VISIBLE else View.GONE
        root.findViewById<NumberPicker>(R.id.np_hour).value = hour.toIntOrNull() ?: 9
        root.findViewById<NumberPicker>(R.id.np_minute).value = minute.toIntOrNull() ?: 0
    }

    companion object {
        const val DEFAULT_HOUR = "09"
        const val DEFAULT_MINUTE = "00"
        private val ALL_DAY_TEXTS = arrayOf("当天", "提前1天", "提前2天", "提前3天", "提前1周", "提前2周")
        private val ALL_DAY_DAYS = intArrayOf(0, 1, 2, 3, 7, 14)
        private val TIMED_TEXTS = arrayOf("准时", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前1天")
        private val TIMED_MINUTES = intArrayOf(0, 5, 15, 30, 60, 1440)

        /** "不提醒", "提前1天 09:00" (all-day, with the hour and minute given), "提前15分钟" … */
        fun remindText(remindType: Int?, hour: String?, minute: String?): String = when (remindType) {
            in 1..6 -> ALL_DAY_TEXTS[remindType!! - 1] + if (hour != null && minute != null) " $hour:$minute" else ""
            in 7..12 -> TIMED_TEXTS[remindType!! - 7]
            else -> "不提醒"
        }

        /**
         * When the reminder of a schedule starting at [startDayTime] goes off, or null for none:
         * all-day types count days back from the start day at [hour]:[minute], timed types
         * minutes back from the start.
         */
        fun remindAt(startDayTime: Long, remindType: Int?, hour: String?, minute: String?): Long? = when (remindType) {
            in 1..6 -> java.util.Calendar.getInstance().apply {
                timeInMillis = startDayTime
                add(java.util.Calendar.DAY_OF_MONTH, -ALL_DAY_DAYS[remindType!! - 1])
                set(java.util.Calendar.HOUR_OF_DAY, hour?.toIntOrNull() ?: 9)
                set(java.util.Calendar.MINUTE, minute?.toIntOrNull() ?: 0)
                set(java.util.Calendar.SECOND, 0)
                set(java.util.Calendar.MILLISECOND, 0)
            }.timeInMillis
            in 7..12 -> startDayTime - TIMED_MINUTES[remindType!! - 7] * 60_000L
            else -> null
        }
    }
}

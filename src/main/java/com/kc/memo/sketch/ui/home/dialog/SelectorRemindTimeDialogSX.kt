/*
 * Rebuilds its radio list from the schedule kind each time showOptions runs: option 0, then either
 * the all-day types from 1 below FIRST_TIMED_REMIND or one timed type per TIMED_REMIND_NAMES entry
 * numbered from FIRST_TIMED_REMIND. Each button carries its type as its tag, and confirm reads the
 * tag of the checked button back. The caller shows the dialog and then calls updateRemindType,
 * since showOptions does nothing until the view exists; viewCreated also runs it, so the list
 * appears with the stored defaults if that call never comes. The chosen type, its text and the
 * hour and minute as two-digit strings go to the listener.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.app.SXApplication
import com.kc.memo.sketch.alarm.SXConfig
import com.shawnlin.numberpicker.NumberPicker

/**
 * Picks a schedule's reminder (remindType, as alarm.SXConfig rings it): 0 none; for an all-day
 * schedule a number of days before its start day at the chosen hour and minute; for a timed one a
 * number of minutes before its start.
 */
class SelectorRemindTimeDialogSX(var mcontext: Context) : YNCommonDialogSX() {
    // The fragment manager re-creates a shown dialog through this, e.g. when the screen turns.
    constructor() : this(SXApplication.CONTEXT)


    /**
     * hourTime and minuteTime are always filled from the wheels, also for a timed type whose
     * wheels were hidden.
     */
    interface SelectorRemindTimeListener {
        fun remindTime(remindContent: String, remindType: Int, hourTime: String?, minuteTime: String?)
    }

    private var mListener: SelectorRemindTimeListener? = null
    /**
     * State kept for showOptions, which may run before or after the view is created.
     */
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
        // Ranges are set before showOptions assigns the stored hour and minute.
        root.findViewById<NumberPicker>(R.id.np_hour).apply { minValue = 0; maxValue = 23 }
        root.findViewById<NumberPicker>(R.id.np_minute).apply { minValue = 0; maxValue = 59 }
        root.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        root.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val group = root.findViewById<RadioGroup>(R.id.rg_remind)
            // A checked button's tag is its type; with no button checked the result is 0, no
            // reminder.
            val type = group.findViewById<View>(group.checkedRadioButtonId)?.tag as Int? ?: 0
            // Two-digit strings, e.g. wheel values 7 and 5 become "07" and "05".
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
        // Old buttons are removed so repeated calls do not stack options; each new button gets a
        // fresh id.
        group.removeAllViews()
        // The all-day list is 0 and then 1 up to FIRST_TIMED_REMIND − 1; the timed list is 0 and
        // then FIRST_TIMED_REMIND onward, so the two ranges never overlap.
        val types = listOf(0) + if (isAllDay) (1 until SXConfig.FIRST_TIMED_REMIND)
            else SXConfig.TIMED_REMIND_NAMES.indices.map { it + SXConfig.FIRST_TIMED_REMIND }
        for (type in types) {
            val button = RadioButton(mcontext)
            button.id = View.generateViewId()
            button.tag = type
            button.text = remindText(type, null, null)
            group.addView(button)
            // A stored type missing from this list, such as an all-day type on a timed schedule,
            // leaves no button checked, which confirm reads as 0.
            if (type == remindType) group.check(button.id)
        }
        // The hour and minute row shows only for all-day reminders, which ring at a set time of
        // day.
        root.findViewById<View>(R.id.ll_remind_time).visibility = if (isAllDay) View.VISIBLE else View.GONE
        // Hour and minute strings that do not parse fall back to 9 and 0.
        root.findViewById<NumberPicker>(R.id.np_hour).value = hour.toIntOrNull() ?: 9
        root.findViewById<NumberPicker>(R.id.np_minute).value = minute.toIntOrNull() ?: 0
    }

    companion object {
        const val DEFAULT_HOUR = "09"
        const val DEFAULT_MINUTE = "00"

        /** "不提醒", "提前1天 09:00" (all-day, with the hour and minute given), "提前15分钟" … */
        fun remindText(remindType: Int?, hour: String?, minute: String?): String {
            // A null type counts as 0; a type outside both ranges also gives the no-reminder text.
            val type = remindType ?: 0
            return when {
                // All-day type n uses name n − 1; the time is added only when both hour and minute
                // are given, which the option buttons leave out.
                type in 1 until SXConfig.FIRST_TIMED_REMIND ->
                    SXConfig.ALL_DAY_REMIND_NAMES[type - 1] + if (hour != null && minute != null) " $hour:$minute" else ""
                // Timed type n uses entry n − FIRST_TIMED_REMIND, checked against the list's size
                // so an unknown type falls to the last branch.
                type >= SXConfig.FIRST_TIMED_REMIND && type - SXConfig.FIRST_TIMED_REMIND < SXConfig.TIMED_REMIND_NAMES.size ->
                    SXConfig.TIMED_REMIND_NAMES[type - SXConfig.FIRST_TIMED_REMIND]
                else -> "不提醒"
            }
        }
    }
}

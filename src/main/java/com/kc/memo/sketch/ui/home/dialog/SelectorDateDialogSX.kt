/*
 * Holds a start and an end time in one SXScheduleTimeBean that every control edits. The five
 * wheels write to whichever of the two is selected, the all-day switch flips the schedule kind,
 * and the reminder and repeat sub-dialogs write their own fields back through listeners. Each of
 * these edit paths ends with refresh, which copies the bean onto the two date labels, the wheels
 * and the reminder and repeat texts. viewCreated sets the wheel ranges and listeners before the
 * first refresh fills them. Confirm moves all-day times to 00:00 and hands the bean itself to the
 * listener before dismissing.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXScheduleTimeBean
import com.shawnlin.numberpicker.NumberPicker
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Picks a schedule's start and end (the wheels edit whichever of the two is chosen). [type] 2
 * picks the dates only; 0 (the new-schedule sheet) and 3 also pick the reminder and the repeat.
 * [flag] shows the all-day switch; turning it clears the reminder, whose kinds differ between
 * all-day and timed schedules. A [startDayTime] of 0 means today, an [endDayTime] before the
 * start means the start.
 */
class SelectorDateDialogSX(
    var mcontext: Context,
    private val type: Int,
    private val flag: Boolean,
    startDayTime: Long = 0L,
    endDayTime: Long = 0L,
    isAllDay: Boolean = true,
    remindType: Int = 0,
    remindHourTime: String = SelectorRemindTimeDialogSX.DEFAULT_HOUR,
    remindMineTime: String = SelectorRemindTimeDialogSX.DEFAULT_MINUTE,
    repeatType: Int = 0,
    repeatContent: String? = null
) : YNCommonDialogSX() {

    /**
     * Gets the dialog's own bean object on confirm, not a copy; with all-day on, both of its times
     * are already at 00:00.
     */
    interface SelectorTimeListener {
        fun confirmTime(bean: SXScheduleTimeBean)
    }

    /**
     * Called from onDismiss, so it runs alike after cancel, after confirm and after any other
     * close.
     */
    interface DismissListener {
        fun onDismiss()
    }

    private var mTimeListener: SelectorTimeListener? = null
    private var mDismissListener: DismissListener? = null
    /**
     * False edits the start and true the end; it picks which bean field the wheels write, which
     * one refresh loads into them and which label is drawn in the main colour.
     */
    private var editingEnd = false

    /**
     * Example: a start and end of 0 give today's 00:00 for both, since the end of 0 is below that
     * start; an end earlier than a given start also becomes the start.
     */
    private val bean = SXScheduleTimeBean().also {
        val start = if (startDayTime > 0) startDayTime else dayStart(System.currentTimeMillis())
        it.startDayTime = start
        it.endDayTime = if (endDayTime >= start) endDayTime else start
        it.isAllDay = isAllDay
        it.remindType = remindType
        it.remindHourTime = remindHourTime
        it.remindMineTime = remindMineTime
        it.repeatType = repeatType
        it.repeatContent = repeatContent
    }

    fun setSelectorTimeListener(listener: SelectorTimeListener) {
        mTimeListener = listener
    }

    fun setDismissListener(listener: DismissListener) {
        mDismissListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_selector_date

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        val root = requireView()
        // Ranges are set before refresh gives the wheels values; the day wheel's 31 is later
        // narrowed to the shown month's length by refresh and onWheel.
        wheel(R.id.np_year, 1900, 2100)
        wheel(R.id.np_month, 1, 12)
        wheel(R.id.np_day, 1, 31)
        wheel(R.id.np_hour, 0, 23)
        wheel(R.id.np_minute, 0, 59)
        root.findViewById<TextView>(R.id.tv_start_date).setOnClickListener { editingEnd = false; refresh() }
        root.findViewById<TextView>(R.id.tv_end_date).setOnClickListener { editingEnd = true; refresh() }
        root.findViewById<View>(R.id.ll_all_day).visibility = if (flag) View.VISIBLE else View.GONE
        root.findViewById<CheckBox>(R.id.cb_all_day).isChecked = bean.isAllDay
        // Only a real change of the all-day state resets the reminder to 0 and redraws with or
        // without the time wheels.
        root.findViewById<CheckBox>(R.id.cb_all_day).setOnCheckedChangeListener { _, checked ->
            if (checked != bean.isAllDay) {
                bean.isAllDay = checked
                bean.remindType = 0
                refresh()
            }
        }
        // Type 2 hides the reminder and repeat rows; any other type, including 0 and 3, shows
        // them.
        val more = if (type == 2) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.ll_remind).visibility = more
        root.findViewById<View>(R.id.ll_repeat).visibility = more
        root.findViewById<View>(R.id.ll_remind).setOnClickListener { pickRemind() }
        root.findViewById<View>(R.id.ll_repeat).setOnClickListener { pickRepeat() }
        root.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        root.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // All-day times lose their hour and minute here, so values left on the hidden time
            // wheels from timed mode do not reach the listener.
            if (bean.isAllDay) {
                bean.startDayTime = dayStart(bean.startDayTime!!)
                bean.endDayTime = dayStart(bean.endDayTime!!)
            }
            // The listener gets the bean before dismiss, which then also fires the dismiss
            // listener.
            mTimeListener?.confirmTime(bean)
            dismiss()
        }
        refresh()
    }

    /**
     * Every wheel shares onWheel, so a change on any one of them rebuilds the whole time from all
     * five.
     */
    private fun wheel(id: Int, min: Int, max: Int) {
        requireView().findViewById<NumberPicker>(id).apply {
            minValue = min
            maxValue = max
            setOnValueChangedListener { _, _, _ -> onWheel() }
        }
    }

    /** The wheels moved: the start or end takes their value, and the other one keeps its order. */
    private fun onWheel() {
        val root = requireView()
        val year = root.findViewById<NumberPicker>(R.id.np_year).value
        val month = root.findViewById<NumberPicker>(R.id.np_month).value
        // Length of the chosen month, e.g. year 2024 with month 2 gives 29 and 2023 gives 28; the
        // Calendar is cleared first so no leftover fields from now leak in.
        val days = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dayWheel = root.findViewById<NumberPicker>(R.id.np_day)
        // The day wheel is narrowed to that length before its value is read.
        dayWheel.maxValue = days
        // The day is capped at the month's length: switching from January to February with the day
        // on 31 builds 29 February 2024, not a date rolled into March.
        val time = Calendar.getInstance().apply {
            clear()
            set(year, month - 1, dayWheel.value.coerceAtMost(days),
                root.findViewById<NumberPicker>(R.id.np_hour).value, root.findViewById<NumberPicker>(R.id.np_minute).value)
        }.timeInMillis
        // The other end follows so the start never lies after the end: setting the end to 10 May
        // while the start is 12 May moves the start to 10 May as well.
        if (editingEnd) {
            bean.endDayTime = time
            if (time < bean.startDayTime!!) bean.startDayTime = time
        } else {
            bean.startDayTime = time
            if (time > bean.endDayTime!!) bean.endDayTime = time
        }
        // Redraws so the labels show the new times and the wheels match the capped day.
        refresh()
    }

    /**
     * Opens the reminder picker over this dialog; the answer lands in the bean through the
     * listener and is redrawn.
     */
    private fun pickRemind() {
        val dialog = SelectorRemindTimeDialogSX(mcontext)
        dialog.setSelectorRemindTimeListener(object : SelectorRemindTimeDialogSX.SelectorRemindTimeListener {
            override fun remindTime(remindContent: String, remindType: Int, hourTime: String?, minuteTime: String?) {
                bean.remindType = remindType
                bean.remindHourTime = hourTime
                bean.remindMineTime = minuteTime
                refresh()
            }
        })
        // showNow commits at once, so the picker's view exists when updateRemindType fills it.
        dialog.showNow(childFragmentManager, "selectorRemindTimeDialog")
        // The picker gets the current kind, so it offers all-day or timed options; a null type
        // passes as 0.
        dialog.updateRemindType(bean.isAllDay, bean.remindHourTime, bean.remindMineTime, bean.remindType ?: 0)
    }

    /**
     * Same pattern as pickRemind, for the repeat type and its content.
     */
    private fun pickRepeat() {
        val dialog = SelectorRepeatTimeDialogSX(mcontext)
        dialog.setSelectorRepeatTimeListener(object : SelectorRepeatTimeDialogSX.SelectorRepeatTimeListener {
            override fun repeatTime(repeatContent: String, repeatType: Int) {
                bean.repeatType = repeatType
                bean.repeatContent = repeatContent
                refresh()
            }
        })
        // Shown at once so updateRepeat can check the stored type on a created view.
        dialog.showNow(childFragmentManager, "selectorRepeatTimeDialog")
        dialog.updateRepeat(bean.repeatType ?: 0)
    }

    private fun refresh() {
        // Does nothing before the view exists or after it is gone; the bean still holds any
        // change.
        val root = view ?: return
        // All-day shows the date only, e.g. 2024年03月05日; timed also shows the time, e.g.
        // 2024年03月05日 14:30.
        val format = SimpleDateFormat(if (bean.isAllDay) "yyyy年MM月dd日" else "yyyy年MM月dd日 HH:mm")
        root.findViewById<TextView>(R.id.tv_start_date).apply {
            text = "开始 " + format.format(bean.startDayTime)
            setTextColor(if (editingEnd) Color.GRAY else mcontext.getColor(R.color.mainBlue))
        }
        root.findViewById<TextView>(R.id.tv_end_date).apply {
            text = "结束 " + format.format(bean.endDayTime)
            setTextColor(if (editingEnd) mcontext.getColor(R.color.mainBlue) else Color.GRAY)
        }
        // The wheels show the field being edited, so switching labels reloads them from the other
        // end.
        val shown = Calendar.getInstance().apply { timeInMillis = if (editingEnd) bean.endDayTime!! else bean.startDayTime!! }
        root.findViewById<NumberPicker>(R.id.np_year).value = shown.get(Calendar.YEAR)
        root.findViewById<NumberPicker>(R.id.np_month).value = shown.get(Calendar.MONTH) + 1
        // The day wheel's maximum is set before its value so the day fits the month being shown.
        root.findViewById<NumberPicker>(R.id.np_day).maxValue = shown.getActualMaximum(Calendar.DAY_OF_MONTH)
        root.findViewById<NumberPicker>(R.id.np_day).value = shown.get(Calendar.DAY_OF_MONTH)
        root.findViewById<NumberPicker>(R.id.np_hour).value = shown.get(Calendar.HOUR_OF_DAY)
        root.findViewById<NumberPicker>(R.id.np_minute).value = shown.get(Calendar.MINUTE)
        // All-day hides the hour and minute wheels; their values are dropped on confirm anyway.
        root.findViewById<View>(R.id.ll_time_wheels).visibility = if (bean.isAllDay) View.GONE else View.VISIBLE
        root.findViewById<TextView>(R.id.tv_remind_value).text =
            SelectorRemindTimeDialogSX.remindText(bean.remindType, bean.remindHourTime, bean.remindMineTime)
        root.findViewById<TextView>(R.id.tv_repeat_value).text =
            SelectorRepeatTimeDialogSX.repeatText(bean.repeatType, bean.repeatContent)
    }

    /**
     * Lets the caller react to any close after the fragment's own handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDismissListener?.onDismiss()
    }

    companion object {
        /**
         * 00:00 in the device's time zone of the day holding time, e.g. 15:30 on 3 June becomes
         * 00:00 on 3 June.
         */
        fun dayStart(time: Long): Long = Calendar.getInstance().apply {
            timeInMillis = time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}

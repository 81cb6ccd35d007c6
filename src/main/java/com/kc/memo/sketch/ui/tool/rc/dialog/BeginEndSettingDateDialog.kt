package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kc.memo.sketch.R
import com.shawnlin.numberpicker.NumberPicker
import java.util.Calendar

/**
 * Bottom sheet that picks a date and a time (months 1-12). type 1 edits the begin: sure() gets
 * clear = true when an existing end is no longer after the picked begin. type 2 edits the end:
 * sure() gets valid = false when the picked end is not after the begin, or when the user clears
 * the end. An end year of 0 means there is no end.
 */
class BeginEndSettingDateDialog(
    context: Context,
    private val type: Int,
    private val beginYear: Int,
    private val beginMonth: Int,
    private val beginDay: Int,
    private val beginHour: Int,
    private val beginMinute: Int,
    private val endYear: Int,
    private val endMonth: Int,
    private val endDay: Int,
    private val endHour: Int,
    private val endMinute: Int
) : Dialog(context, R.style.custom_dialog) {

    private var listener: OnSelectButtonListener? = null

    /** Year, month, day, hour and minute. */
    private lateinit var pickers: List<NumberPicker>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_begin_end_date)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

        findViewById<TextView>(R.id.begin_end_title).text = if (type == 1) "开始时间" else "结束时间"
        val start = if (type == 2 && endYear > 0) {
            intArrayOf(endYear, endMonth, endDay, endHour, endMinute)
        } else {
            intArrayOf(beginYear, beginMonth, beginDay, beginHour, beginMinute)
        }
        val ranges = arrayOf(1901..2099, 1..12, 1..31, 0..23, 0..59)
        pickers = intArrayOf(
            R.id.begin_end_year, R.id.begin_end_month, R.id.begin_end_day,
            R.id.begin_end_hour, R.id.begin_end_minute
        ).mapIndexed { i, id ->
            findViewById<NumberPicker>(id).apply {
                minValue = ranges[i].first
                maxValue = ranges[i].last
                value = start[i]
            }
        }
        updateDays()
        pickers[0].setOnValueChangedListener { _, _, _ -> updateDays() }
        pickers[1].setOnValueChangedListener { _, _, _ -> updateDays() }

        findViewById<View>(R.id.begin_end_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.begin_end_clear).run {
            visibility = if (type == 2) View.VISIBLE else View.GONE
            setOnClickListener {
                listener?.sure(false, 0, 0, 0, 0, 0, false)
                dismiss()
            }
        }
        findViewById<View>(R.id.begin_end_sure).setOnClickListener { confirm() }
    }

    /** Keeps the day picker within the length of the chosen month. */
    private fun updateDays() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(pickers[0].value, pickers[1].value - 1, 1)
        pickers[2].maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun confirm() {
        val v = pickers.map { it.value }
        val picked = stamp(v[0], v[1], v[2], v[3], v[4])
        if (type == 1) {
            val clear = endYear > 0 && stamp(endYear, endMonth, endDay, endHour, endMinute) <= picked
            listener?.sure(true, v[0], v[1], v[2], v[3], v[4], clear)
        } else {
            val valid = picked > stamp(beginYear, beginMonth, beginDay, beginHour, beginMinute)
            listener?.sure(valid, v[0], v[1], v[2], v[3], v[4], false)
        }
        dismiss()
    }

    /** A number that orders date-times: 2024-3-5 9:07 gives 202403050907. */
    private fun stamp(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long =
        ((((year * 100L + month) * 100 + day) * 100 + hour) * 100) + minute

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(valid: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, clear: Boolean)
    }
}

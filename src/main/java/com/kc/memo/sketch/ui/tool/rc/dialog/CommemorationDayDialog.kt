/*
 * Shows a bottom-anchored, non-cancelable picker for a commemoration day that can switch between
 * Gregorian and lunar display. The constructor stores the starting date and mode, and onCreate
 * sets the layout before initView seeds the picker and wires the mode checkbox. A picker listener
 * keeps year, month and day in step with the selection, which drives the "today" marker.
 * Confirming checks the picked date and passes it, with the checkbox mode, to
 * OnSelectButtonListener.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.widget.GregorianLunarCalendarDialog
import com.kc.memo.sketch.ui.tool.rc.widget.ZSChineseCalendar
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.ZSToastUtils

import java.util.Calendar

class CommemorationDayDialog : Dialog {
    private var isLunar = false
    /**
     * Selected date with a 1-based month (March is 3), seeded by the constructor and rewritten on
     * each picker change.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    var listener: OnSelectButtonListener? = null
    private var commemorationDayLunarCalendarSwitch: CheckBox? = null
    private var commemorationDayYearMonthDay: GregorianLunarCalendarDialog? = null
    private var commemorationDayToday: TextView? = null
    /**
     * Captured once at construction, so "today" means the date when the dialog was built, not when
     * each comparison runs.
     */
    private val mCalendar: Calendar = Calendar.getInstance()

    constructor(activity: Activity, isLunar: Boolean = false, year: Int, month: Int, day: Int) : super(activity, R.style.my_dialog_style) {
        this.isLunar = isLunar
        this.year = year
        this.month = month
        this.day = day
    }

    private fun initView() {
        commemorationDayLunarCalendarSwitch = findViewById<CheckBox>(R.id.commemoration_day_lunar_calendar_switch)
        commemorationDayYearMonthDay = findViewById<GregorianLunarCalendarDialog>(R.id.commemoration_day_year_month_day)
        commemorationDayToday = findViewById<TextView>(R.id.commemoration_day_today)
        findViewById<View>(R.id.commemoration_day_cancel)
            .setOnClickListener(ClickListener())
        findViewById<View>(R.id.commemoration_day_sure)
            .setOnClickListener(ClickListener())
        val calendar = Calendar.getInstance()
        // Sets year, zero-based month and day, so month 3 becomes Calendar month index 2; the time
        // of day keeps the current time.
        calendar[year, month - 1] = day
        // In lunar mode the picker is seeded with a ZSChineseCalendar built from the same
        // Gregorian date, otherwise with the Calendar itself.
        if (isLunar) {
            commemorationDayYearMonthDay!!.init(ZSChineseCalendar(calendar), false)
        } else {
            commemorationDayYearMonthDay!!.init(calendar)
        }
        // The checkbox is set before its listener is attached, so this initial state does not
        // trigger a mode switch.
        commemorationDayLunarCalendarSwitch!!.isChecked = isLunar
        updateTodayState()
        commemorationDayLunarCalendarSwitch!!.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    commemorationDayYearMonthDay!!.toLunarMode()
                } else {
                    commemorationDayYearMonthDay!!.toGregorianMode()
                }
            }
        })
        commemorationDayYearMonthDay!!.setOnDateChangedListener(object :
            GregorianLunarCalendarDialog.OnDateChangedListener {
            override fun onDateChanged(calendarData: GregorianLunarCalendarDialog.CalendarData) {
                val calendar = calendarData.calendar
                year = calendar[Calendar.YEAR]
                // Calendar months are zero-based, so one is added to match the 1-based fields
                // before the marker is refreshed.
                month = calendar[Calendar.MONTH] + 1
                day = calendar[Calendar.DAY_OF_MONTH]
                updateTodayState()
            }
        })
    }

    private fun updateTodayState() {
        // Compares each field with the construction-time calendar, adding one to its zero-based
        // month; INVISIBLE keeps the marker's space in the layout.
        if (year == mCalendar[Calendar.YEAR] && month == mCalendar[Calendar.MONTH] + 1 && day == mCalendar[Calendar.DAY_OF_MONTH]) {
            if (commemorationDayToday != null) {
                commemorationDayToday!!.visibility = View.VISIBLE
            }
        } else {
            if (commemorationDayToday != null) {
                commemorationDayToday!!.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before initView, whose findViewById lookups need these views.
        setContentView(R.layout.dialog_commemoration_day)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window!!
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun toDate(isLunar: Boolean, year: Int, month: Int, day: Int)
    }

    inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val resourceId = view.id
            if (resourceId == R.id.commemoration_day_cancel) {
                dismiss()
            } else if (resourceId == R.id.commemoration_day_sure) {
                // The date is read from the picker again here rather than from the year, month and
                // day fields.
                val calendar =
                    commemorationDayYearMonthDay!!.calendarData.calendar
                // With no listener set, the date check is skipped and the dialog simply closes;
                // otherwise the date is formatted as year-month-day without zero padding for the
                // check.
                if (listener != null) {
                    // Only dates up to today are accepted
                    if (DateUtils.isBeforeDate(calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DAY_OF_MONTH])) {
                        // The reported mode is the checkbox's current state, which may differ from
                        // the one passed to the constructor.
                        listener!!.toDate(
                            commemorationDayLunarCalendarSwitch!!.isChecked,
                            calendar[Calendar.YEAR],
                            calendar[Calendar.MONTH] + 1,
                            calendar[Calendar.DAY_OF_MONTH]
                        )
                    } else {
                        // The dialog stays open, so the date can be corrected.
                        ZSToastUtils.showShort("不能输入未来的日期")
                        return
                    }
                }
                dismiss()
            }
        }
    }
}

/*
 * A bottom-aligned birthday picker with a lunar-calendar switch and an ignore-year switch over a
 * date wheel. The year, month and day fields start from the constructor values and follow the
 * wheel through its change listener. They drive only the "today" label. On confirm, the dialog
 * reads the wheel itself. It then reports the switch states and the picked date to the listener,
 * but only if ignore-year is on or DateUtils.isBeforeDate accepts the date. Otherwise it shows a
 * toast and stays open.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.widget.GregorianLunarCalendarDialog
import com.kc.memo.sketch.ui.tool.rc.widget.ZSChineseCalendar
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.ZSToastUtils
import java.util.Calendar

/**
 * The month is 1-based here and converted for Calendar in initView. The context must not be null,
 * because of the !!.
 */
class BirthdaySettingDialog(
        context: Context?, //是否是农历
        private var isLunar : Boolean = false, //是否忽略年份
        private var isGoneYear : Boolean = false, //年
        private var year : Int, //月
        private var month : Int, //日
        private var day : Int
) : Dialog(context!!, R.style.custom_dialog) {

    private lateinit var birthdaySettingLunarCalendarSwitch : CheckBox //农历
    private lateinit var birthdaySettingIgnoreYearSwitch : CheckBox //忽略年份
    private lateinit var birthdaySettingYearMonthDay : GregorianLunarCalendarDialog //年月日
    private var birthdaySettingToday : TextView? = null //今天
    /**
     * Captured once at construction, so "today" means the day the dialog was created.
     */
    private val calendar = Calendar.getInstance() //当前日期

    var listener : OnSelectButtonListener? = null

    /**
     * 初始化视图控件
     */
    private fun initView() {
        birthdaySettingLunarCalendarSwitch = findViewById(R.id.birthdaySettingLunarCalendarSwitch) //农历
        birthdaySettingIgnoreYearSwitch = findViewById(R.id.birthdaySettingIgnoreYearSwitch) //忽略年份
        birthdaySettingYearMonthDay = findViewById(R.id.birthdaySettingYearMonthDay) //年月日
        birthdaySettingToday = findViewById(R.id.birthdaySettingToday) //今天
        findViewById<View>(R.id.birthdaySettingIgnoreYearClose).setOnClickListener(ClickListener())
        findViewById<View>(R.id.birthdaySettingIgnoreYearSure).setOnClickListener(ClickListener())
        val birthdayDate = Calendar.getInstance()
        // Calendar months are 0-based, so month 3 becomes index 2 (March). The hour and minute
        // fields keep the current time.
        birthdayDate.set(year, month - 1, day)
        if (isLunar){
            // In lunar mode the wheel is given a ZSChineseCalendar built from the same Calendar.
            // The second argument is false.
            birthdaySettingYearMonthDay.init(ZSChineseCalendar(birthdayDate), false)
        }else {
            birthdaySettingYearMonthDay.init(birthdayDate)
        }
        //农历
        birthdaySettingLunarCalendarSwitch.isChecked = isLunar
        //忽略年份
        birthdaySettingIgnoreYearSwitch.isChecked = isGoneYear
        // The switches are checked above, before their change listeners are attached below. So the
        // initial state does not call toLunarMode or toGregorianMode. INVISIBLE hides the year
        // column but keeps its layout space.
        if (isGoneYear){
            birthdaySettingYearMonthDay.setNumberPickerYearVisibility(View.INVISIBLE)
        }else{
            birthdaySettingYearMonthDay.setNumberPickerYearVisibility(View.VISIBLE)
        }
        //判断是否是今天
        updateTodayState()
        //农历
        birthdaySettingLunarCalendarSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                birthdaySettingYearMonthDay.toLunarMode()
            } else {
                birthdaySettingYearMonthDay.toGregorianMode()
            }
        }
        //忽略年份
        birthdaySettingIgnoreYearSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // This only hides the year column. The confirm handler still reads and passes the
                // wheel's year.
                birthdaySettingYearMonthDay.setNumberPickerYearVisibility(View.INVISIBLE)
            } else {
                birthdaySettingYearMonthDay.setNumberPickerYearVisibility(View.VISIBLE)
            }
        }
        // Converts back to a 1-based month, so the fields match the format used by the constructor
        // and updateTodayState.
        birthdaySettingYearMonthDay.setOnDateChangedListener {
            val mCalendar = it.calendar
            year = mCalendar.get(Calendar.YEAR)
            month = mCalendar.get(Calendar.MONTH) + 1
            day = mCalendar.get(Calendar.DAY_OF_MONTH)
            //判断是否是今天
            updateTodayState()
        }
    }

    //判断是否是今天
    private fun updateTodayState() {
        // Compares the tracked fields against the calendar captured at construction. It shows the
        // label only when year, month and day all match.
        if (year == calendar.get(Calendar.YEAR)
                        && month == calendar.get(Calendar.MONTH) + 1
                        && day == calendar.get(Calendar.DAY_OF_MONTH)) {
            birthdaySettingToday?.visibility = View.VISIBLE
        } else {
            birthdaySettingToday?.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_birthday)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Throws if the dialog has no window.
        val win = window!!
        //获取窗口的属性
        val lp = win.attributes
        //底部显示
        lp.gravity = Gravity.BOTTOM
        //设置窗口的属性
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Sets full width at the bottom of the screen, as a sheet.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initView()
    }

    inner class ClickListener : View.OnClickListener {
        override fun onClick(v : View) {
            when (v.id) {
                R.id.birthdaySettingIgnoreYearClose -> {
                    dismiss()
                }
                R.id.birthdaySettingIgnoreYearSure -> {
                    // Reads the wheel at click time rather than the tracked fields, so the
                    // reported date is whatever the wheel shows.
                    val calendarData: GregorianLunarCalendarDialog.CalendarData = birthdaySettingYearMonthDay.getCalendarData()
                    val setTime = calendarData.calendar
                    listener?.let {
                        // With ignore-year on, the future-date check is skipped, though the hidden
                        // year is still passed.
                        if (birthdaySettingIgnoreYearSwitch.isChecked){
                            it.toDate(
                                    birthdaySettingLunarCalendarSwitch.isChecked,
                                    birthdaySettingIgnoreYearSwitch.isChecked,
                                    setTime.get(Calendar.YEAR),
                                    setTime.get(Calendar.MONTH) + 1,
                                    setTime.get(Calendar.DAY_OF_MONTH))
                        }else {
                            // The string is not zero-padded. For example, month 3 and day 5 give
                            // "…-3-5". It is sent to DateUtils.isBeforeDate.
                            if (DateUtils.isBeforeDate("${setTime.get(Calendar.YEAR)}-${setTime.get(Calendar.MONTH) + 1}-${setTime.get(Calendar.DAY_OF_MONTH)}")){
                                it.toDate(
                                        birthdaySettingLunarCalendarSwitch.isChecked,
                                        birthdaySettingIgnoreYearSwitch.isChecked,
                                        setTime.get(Calendar.YEAR),
                                        setTime.get(Calendar.MONTH) + 1,
                                        setTime.get(Calendar.DAY_OF_MONTH))
                            }else {
                                // The message means "can't enter a future date".
                                ZSToastUtils.showShort("不能输入未来的日期")
                                // The dialog stays open, so the date can be corrected.
                                return
                            }
                        }
                    }
                    // This runs on every other path, a null listener included.
                    dismiss()
                }
            }
        }
    }

    interface OnSelectButtonListener {
        /**
         * The month argument is 1-based, and isLunar and isGoneYear are the switch states at
         * confirm time.
         */
        fun toDate(isLunar : Boolean,isGoneYear : Boolean, year : Int, month : Int, day : Int)
    }

    /**
     * 设置按钮的点击监听事件
     */
    fun setOnSelectButtonListener(listener : OnSelectButtonListener?) {
        // This has the same effect as assigning the public listener property directly.
        this.listener = listener
    }
}

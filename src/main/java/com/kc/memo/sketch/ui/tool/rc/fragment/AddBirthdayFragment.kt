/*
 * Runs a screen that creates a new birthday entry or edits an existing one. The host must call
 * initBirthdayData before initData runs. initData fills the screen either from today's date or
 * from the given Birthday. dealData keeps the chosen date in the m* fields and redraws the date
 * labels; the date dialog sends its result back through dealData as well. addBirthday asks for
 * storage permission, then toAddBirthday copies the name, the date fields and the checked reminder
 * offsets into the Birthday, stores it, may schedule a reminder and closes the activity.
 */
package com.kc.memo.sketch.ui.tool.rc.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseFragment
import com.kc.memo.sketch.ui.tool.rc.Birthday
import com.kc.memo.sketch.ui.tool.rc.BirthdayUtils
import com.kc.memo.sketch.ui.tool.rc.Config
import com.kc.memo.sketch.ui.tool.rc.ZSCalendarUtil
import com.kc.memo.sketch.ui.tool.rc.ZSLunarUtil
import com.kc.memo.sketch.ui.tool.rc.dialog.BirthdaySettingDialog
import com.kc.memo.sketch.ui.tool.rc.dialog.TTCancelReminderDialog
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.ZSToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import permissions.PermissionRequester

// 编辑生日
class AddBirthdayFragment : SXBaseFragment() {

    /**
     * Together with the four fields below, this holds the last date passed to dealData.
     * toAddBirthday saves these values, and the settings dialog opens with them.
     */
    private var mIsLunar // 阴历或阳历
            = false
    private var mIsGoneYear = false // 是否隐藏年
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var birthdaySettingDialog //生日基本设置弹出框
            : BirthdaySettingDialog? = null

    /**
     * The id written to the Birthday on save. initData sets it: a fresh id for a new entry, the
     * existing id when editing.
     */
    private var selectId = 0

    /**
     * Read by initData as year, month and day (indexes 0, 1 and 2) to fill the date for a new
     * entry.
     */
    private var cDate: IntArray? = ZSCalendarUtil.getCurrentDate() // 当前公历日期

    /**
     * lateinit, so initBirthdayData must run before initData or toAddBirthday; otherwise the first
     * access throws UninitializedPropertyAccessException. An id of 0 means a new entry.
     */
    private lateinit var birthday: Birthday

    /**
     * Holds the time at which the fragment was created. checkBirthdayState reads its SECOND field,
     * so the seconds come from construction time, not save time.
     */
    private val calendar = Calendar.getInstance()

    private val sdf = SimpleDateFormat("HH:mm:ss")
    private var now = ""

    /**
     * Bounds of the late-evening window checked by checkBirthdayState, parsed with the same
     * HH:mm:ss pattern as now.
     */
    private val strStartTime = "23:55:00"
    private val strEndTime = "23:59:59"

    /**
     * Must be called before the fragment's initData runs.
     */
    fun initBirthdayData(birthday: Birthday) {
        this.birthday = birthday
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_add_birthday
    }

    /**
     * Branches on birthday.id. For an edit, the stored date goes through dealData, so the labels
     * show the same way as after picking a date in the dialog.
     */
    override fun initData() {
        if (birthday.id == 0) { //新增
            // New entry: id 1 for an empty list, otherwise one past the last added id.
            selectId =
                if (BirthdayUtils.getBirthdayList().size == 0) 1 else Config.birthdayId + 1
            dealData(false, false, cDate!![0], cDate!![1], cDate!![2])
        } else { //编辑
            selectId = birthday.id
            requireView().findViewById<EditText>(R.id.add_birthday_input_name)
                .setText(birthday.nickName)
            dealData(birthday.isLunar,birthday.isGoneYear,birthday.mYear,birthday.mMonth,birthday.mDay)
            // Each stored offset of 0, 1, 3 or 7 ticks checks 1 to 4 in that order. Any other
            // value is ignored, and boxes are only ever set to checked here, never cleared.
            for (value in birthday.days) {
                if (value == 0) {
                    requireView().findViewById<CheckBox>(R.id.add_birthday_check1).isChecked =
                        true
                }
                if (value == 1) {
                    requireView().findViewById<CheckBox>(R.id.add_birthday_check2).isChecked =
                        true
                }
                if (value == 3) {
                    requireView().findViewById<CheckBox>(R.id.add_birthday_check3).isChecked =
                        true
                }
                if (value == 7) {
                    requireView().findViewById<CheckBox>(R.id.add_birthday_check4).isChecked =
                        true
                }
            }
        }
    }

    /**
     * Records the time in now, makes Monday the first day of the week for calendar, wires the date
     * label to open the settings dialog, and removes spaces from the name as they are typed.
     */
    override fun initView() {
        now = sdf.format(Date())
        calendar.setFirstDayOfWeek(Calendar.MONDAY)
        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.add_birthday_choose_date),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    initBirthdaySettingDialog()
                }
            })

        // 姓名不允许空格
        requireView().findViewById<EditText>(R.id.add_birthday_input_name)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // A space is removed by splitting on " " and joining the pieces. The cursor then
                // goes to start, where the change began. Example: typing a space after "Li" gives
                // "Li ", which becomes "Li" with the cursor at 2. setText fires this watcher
                // again, but the new text has no space, so it stops there.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().contains(" ")) {
                        val tempArr =
                            s?.toString()?.split(" ")
                        val buffer = StringBuffer()
                        if (tempArr != null) {
                            for (sub in tempArr) {
                                buffer.append(sub)
                            }
                        }
                        requireView().findViewById<EditText?>(R.id.add_birthday_input_name)
                            ?.setText(buffer.toString())
                        requireView().findViewById<EditText?>(R.id.add_birthday_input_name)
                            ?.setSelection(start)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
    }

    /**
     * Public entry point for saving. It always goes through the permission request before anything
     * is written.
     */
    fun addBirthday(){
        checkAndRequestPermission()
    }


    /**
     * When permission is granted, the entry is saved at once. When it is refused, a dialog
     * explains why: open sends the user to this app's system settings page without saving, while
     * cancel still saves through toAddBirthday.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
       PermissionRequester(this).request(
           Manifest.permission.WRITE_EXTERNAL_STORAGE,
           Manifest.permission.READ_EXTERNAL_STORAGE
       ) .subscribe { permission ->
           if (permission.granted) {
                toAddBirthday()
            } else {
                //没有存储权限
                var cancelReminder = TTCancelReminderDialog(
                    requireActivity(),
                    "为确保生日正常提醒，需要您授权相应的储存权限！"
                )
                cancelReminder.setOpenListen(object : TTCancelReminderDialog.Linsten {
                    override fun open() {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri: Uri = Uri.fromParts("package", requireActivity().packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }

                    override fun cancel() {
                        toAddBirthday()
                    }

                })
                cancelReminder.show()
            }
        }
    }

    /**
     * Reads the days until the birthday from the m* fields, not from the parameter, though
     * toAddBirthday has just made them equal. Nothing is scheduled unless that count is below 9.
     */
    private fun checkBirthdayState(birthday: Birthday) {
        // Only a save whose `now` falls between 23:55:00 and 23:59:59 schedules here. `now` is
        // taken again at save time, and all three parse with HH:mm:ss, so only time of day is
        // compared.
        now = sdf.format(Date())
        if (DateUtils.isEffectiveDate(sdf.parse(now), sdf.parse(strStartTime), sdf.parse(strEndTime))) {
            val birthDay = DateUtils.getBirthDay("$mYear-$mMonth-$mDay")
            if (birthDay < 9) {
                // Walks the offsets from the end. toAddBirthday stores them in ascending order, so
                // the largest lead time is tried first.
                for (i in (birthday.days.size - 1) downTo 0) {
                    // Example: the birthday is 3 days away and days is [0, 3]. Offset 3 gives 0
                    // minutes back, and subtracting a positive minutes-into-day leaves this at or
                    // below zero, so it is skipped. Offset 0 gives three days' worth of minutes,
                    // so it is the one that gets scheduled.
                    val backMinutes = (birthDay - birthday.days[i]) * Config.DAY_MINUTES
                    val minutesLast =
                        backMinutes - Config.getCurrentDayMinutes()
                    // The minutes left are turned into seconds, and the seconds field of calendar
                    // is subtracted before the value is passed on as the delay.
                    val minutes = minutesLast * Config.MINUTE_SECONDS
                    Log.e(
                        "updateBirthday----0",
                        "$birthDay - ${minutes - calendar[Calendar.SECOND]}"
                    );
                    // Only the first offset whose time is still in the future is scheduled. The
                    // break keeps it to one reminder per save.
                    if (minutesLast > 0) {
                        Config.setupBirthdayClock(
                            birthday,
                            birthday.days[i],
                            (minutes - calendar[Calendar.SECOND])
                        )
                        break
                    }
                }
            }
        }
    }


    //生日基本设置
    private fun initBirthdaySettingDialog() {
        // A new dialog is built on each open, starting from the current field values. Its
        // confirmed result goes through dealData, which updates both the fields and the labels.
        birthdaySettingDialog =
            BirthdaySettingDialog(activity!!, mIsLunar, mIsGoneYear, mYear, mMonth, mDay)
        birthdaySettingDialog!!.setOnSelectButtonListener(object : BirthdaySettingDialog.OnSelectButtonListener {
                override fun toDate(
                    isLunar: Boolean,
                    isGoneYear: Boolean,
                    year: Int,
                    month: Int,
                    day: Int
                ) {
                    dealData(isLunar, isGoneYear, year, month, day)
                }
            })
        birthdaySettingDialog?.show()
    }

    //统一日期处理
    @SuppressLint("SetTextI18n")
    private fun dealData(isLunar: Boolean, isGoneYear: Boolean, year: Int, month: Int, day: Int) {
        this.mIsLunar = isLunar
        this.mIsGoneYear = isGoneYear
        this.mYear = year
        this.mMonth = month
        this.mDay = day
        // With the year hidden, the date label shows only month and day, and the zodiac line is
        // hidden for both calendars.
        if (isGoneYear) { //忽略年
            if (isLunar) { //阴历
                // The stored date is converted to a lunar date; its first two strings are joined
                // to form the label.
                val lunarDate = ZSLunarUtil.solarToLunar(year, month, day)
                requireView().findViewById<TextView>(R.id.add_birthday_choose_date).text =
                    lunarDate[0] + lunarDate[1]
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar).text =
                    "公历：" + mMonth + "月" + mDay + "日"
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)
                    .visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.add_birthday_constellation).text =
                    "星座：" + DateUtils.star(mMonth, mDay)
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).visibility =
                    GONE
                // The days until the birthday are shown as 30-day months plus the remainder. For
                // example, 45 days gives 1 month and 15 days, and 0 days shows the birthday-today
                // text instead.
                val monthRemaining =
                    DateUtils.getBirthDay("$mYear-$mMonth-$mDay") / 30
                val dayRemaining =
                    DateUtils.getBirthDay("$mYear-$mMonth-$mDay") % 30
                if (monthRemaining == 0 && dayRemaining == 0) {
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).text =
                        "今天生日"
                } else {
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).text =
                        "距离" + monthRemaining + "个月 " + dayRemaining + "天后"
                }
            } else { //公历
                requireView().findViewById<TextView>(R.id.add_birthday_choose_date).text =
                    "$mMonth" + "月" + mDay + "日"
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)
                    .visibility = GONE
                requireView().findViewById<TextView>(R.id.add_birthday_constellation).text =
                    "星座：" + DateUtils.star(mMonth, mDay)
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).visibility =
                    GONE
                val monthRemaining =
                    DateUtils.getBirthDay("$mYear-$mMonth-$mDay") / 30
                val dayRemaining =
                    DateUtils.getBirthDay("$mYear-$mMonth-$mDay") % 30
                if (monthRemaining == 0 && dayRemaining == 0) {
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).text =
                        "今天生日"
                } else {
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).text =
                        "距离" + monthRemaining + "个月 " + dayRemaining + "天后"
                }
            }
        } else {
            // Lunar with the year shown: this is the only branch that fills in and shows the
            // zodiac line, which comes from mYear.
            if (isLunar) { //阴历
                val lunarDate = ZSLunarUtil.solarToLunar(year, month, day)
                requireView().findViewById<TextView>(R.id.add_birthday_choose_date).text =
                    "$mYear" + "年" + lunarDate[0] + lunarDate[1]
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar).text =
                    "公历：" + mYear + "年" + mMonth + "月" + mDay + "日"
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)
                    .visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.add_birthday_constellation).text =
                    "星座：" + DateUtils.star(mMonth, mDay)
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).text =
                    "生肖：" + DateUtils.chineseZodiac(mYear)
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).visibility =
                    VISIBLE
                val monthRemaining =
                    DateUtils.getBirthDay("$mYear-$mMonth-$mDay") / 30
                val dayRemaining =
                    DateUtils.getBirthDay("$mYear-$mMonth-$mDay") % 30
                if (monthRemaining == 0 && dayRemaining == 0) {
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).text =
                        "今天生日"
                } else {
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).text =
                        "距离" + monthRemaining + "个月 " + dayRemaining + "天后"
                }
            } else { //公历
                // Solar with the year shown: the full solar date goes in the main label, and both
                // the solar line and the zodiac line are hidden.
                requireView().findViewById<TextView>(R.id.add_birthday_choose_date).text =
                    "$mYear" + "年" + mMonth + "月" + mDay + "日"
                requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)
                    .visibility = GONE
                requireView().findViewById<TextView>(R.id.add_birthday_constellation).text =
                    "星座：" + DateUtils.star(mMonth, mDay)
                requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac).visibility =
                    GONE
                val monthRemaining =
                    DateUtils.getBirthDay("$mYear-$mMonth-$mDay") / 30
                val dayRemaining =
                    DateUtils.getBirthDay("$mYear-$mMonth-$mDay") % 30
                if (monthRemaining == 0 && dayRemaining == 0) {
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).text =
                        "今天生日"
                } else {
                    requireView().findViewById<TextView>(R.id.add_birthday_remaining).text =
                        "距离" + monthRemaining + "个月 " + dayRemaining + "天后"
                }
            }
        }
    }

    /**
     * An empty or all-space name stops the save with a toast, and nothing is changed.
     */
    fun toAddBirthday() {
        val name: String =
            requireView().findViewById<EditText>(R.id.add_birthday_input_name).text.toString()
        val trim = name.trim()
        if (TextUtils.isEmpty(trim)) {
            ZSToastUtils.showShort("请输入姓名")
        } else {
            // Clearing first means the list ends up holding only the checked offsets, added in the
            // ascending order 0, 1, 3, 7 that checkBirthdayState relies on when it walks from the
            // end.
            birthday.days.clear()
            if (requireView().findViewById<CheckBox>(R.id.add_birthday_check1).isChecked) {
                birthday.days.add(0)
            } else {
                birthday.days.remove(0)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_birthday_check2).isChecked) {
                birthday.days.add(1)
            } else {
                birthday.days.remove(1)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_birthday_check3).isChecked) {
                birthday.days.add(3)
            } else {
                birthday.days.remove(3)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_birthday_check4).isChecked) {
                birthday.days.add(7)
            } else {
                birthday.days.remove(7)
            }

            // Only a new entry (id still 0) is stored, so the next new entry takes selectId + 1.
            if (birthday.id == 0) Config.birthdayId = selectId

            birthday.id = selectId
            // The trimmed name is stored, so leading and trailing whitespace never reaches
            // storage.
            birthday.nickName = trim
            birthday.mYear = mYear
            birthday.mMonth = mMonth
            birthday.mDay = mDay
            birthday.isLunar = mIsLunar
            birthday.isGoneYear = mIsGoneYear

            // Stores the entry before the reminder check, which then works from the same saved
            // values.
            BirthdayUtils.insertBirthday(birthday)

            checkBirthdayState(birthday)

            // Closes the host activity once the entry is saved.
            requireActivity().finish()
        }
    }

}

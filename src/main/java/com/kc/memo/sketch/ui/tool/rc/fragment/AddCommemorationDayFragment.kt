/*
 * Lets the user name an anniversary, pick a solar or lunar date and choose reminders 0, 1, 3 or 7
 * days ahead, then saves the entry and may schedule one alarm. The host must call
 * initCommemorationDayData before initData runs, because both initData and the save path read the
 * lateinit entry. dealData is the only writer of the chosen date and lunar flag; the date dialog
 * feeds it, and the save step copies those fields into the entry. Saving starts at
 * addCommemorationDay and goes through the permission request to toAddCommemorationDay, which
 * stores the entry, checks the reminder window and finishes the activity.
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
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseFragment
import com.kc.memo.sketch.ui.tool.rc.CommemorationDay
import com.kc.memo.sketch.ui.tool.rc.CommemorationDayUtils
import com.kc.memo.sketch.ui.tool.rc.Config
import com.kc.memo.sketch.ui.tool.rc.ZSCalendarUtil
import com.kc.memo.sketch.ui.tool.rc.ZSLunarUtil
import com.kc.memo.sketch.ui.tool.rc.dialog.CommemorationDayDialog
import com.kc.memo.sketch.ui.tool.rc.dialog.TTCancelReminderDialog
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.ZSToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import permissions.PermissionRequester

class AddCommemorationDayFragment : SXBaseFragment() {

    /**
     * A new dialog is built on every click of the date text, preset to the current selection.
     */
    private var commemorationDayDialog: CommemorationDayDialog? = null

    private var mIsLunar = false // 当前选择的是否是阴历
    /**
     * mYear, mMonth (1-12) and mDay always hold the solar date, even when mIsLunar is set; the
     * lunar text is derived from them.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * Today's date, read once when the fragment is created.
     */
    private var cDate = ZSCalendarUtil.getCurrentDate()

    private val calendar: Calendar = Calendar.getInstance()

    /**
     * Formats only the time of day, so parsing a formatted value keeps just the clock time and it
     * can be compared with the window bounds.
     */
    private val sdf = SimpleDateFormat("HH:mm:ss")
    private var now = ""
    private val strStartTime = "23:55:00"
    private val strEndTime = "23:59:59"

    /**
     * Id written into the entry at save time; set by initData.
     */
    private var selectId = 0
    /**
     * Must be set through initCommemorationDayData before initData or a save, or access throws.
     */
    private lateinit var commemorationDay: CommemorationDay

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        PermissionRequester(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { granted ->
                if (granted.granted) {
                    toAddCommemorationDay()
                } else {
                    val ttCancelReminderDialog = TTCancelReminderDialog(requireActivity(), "为确保生日正常提醒，需要您授权相应的储存权限！")
                    ttCancelReminderDialog.setOpenListen(object : TTCancelReminderDialog.Linsten {
                        override fun open() {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri: Uri = Uri.fromParts("package", requireActivity().packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }

                        override fun cancel() {
                            toAddCommemorationDay()
                        }

                    })
                    ttCancelReminderDialog.show()
                }
            }
    }

    // Schedules the reminder only when the entry is saved between strStartTime and strEndTime
    private fun checkCommemorationDayState(day: CommemorationDay) {
        // Formatting and then parsing drops the date part, so all three times share the same day.
        now = sdf.format(Date())
        if (DateUtils.isEffectiveDate(sdf.parse(now), sdf.parse(strStartTime), sdf.parse(
                strEndTime
            ))
        ) {
            // The date is passed unpadded, for example "2024-3-5".
            val daysLeft = DateUtils.getBirthDay("${day.mYear}-${day.mMonth}-${day.mDay}")
            // The largest offset is 7, so entries 9 or more days away schedule nothing here.
            if (daysLeft < 9) {
                // days is ascending, so this starts at the largest offset, the earliest reminder.
                // The first one still in the future is scheduled and the method returns, so a save
                // sets at most one clock.
                for (j in day.days.size - 1 downTo 0) {
                    // Minutes from now's midnight to the reminder day. For example, with daysLeft
                    // 5 and offset 3: (5 - 3) * 24 * 60 = 2880, then the minutes already past
                    // today are subtracted.
                    val minutes = (daysLeft - day.days[j]) * Config.DAY_MINUTES
                    val delay = minutes - Config.getCurrentDayMinutes();
                    if (delay > 0) {
                        // Minutes become seconds, and the seconds field of calendar is subtracted
                        // so the alarm lands on a minute boundary.
                        Config.setupCommemorationDayClock(day, day.days[j], delay * Config.MINUTE_SECONDS - calendar.get(Calendar.SECOND))
                        return
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun dealData(isLunar: Boolean, year: Int, month: Int, day: Int) {
        mIsLunar = isLunar
        mYear = year
        mMonth = month
        mDay = day
        // Only the first two elements of the lunar result are shown, joined after the year.
        val lunar = ZSLunarUtil.solarToLunar(year, month, day)
        if (isLunar) {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_choose_date).text = "${mYear}年${lunar[0]}${lunar[1]}"
            requireView().findViewById<TextView>(R.id.add_commemoration_day_lunar_calendar).text = "公历：${mYear}年${mMonth}月${mDay}日"
        } else {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_choose_date).text = "${mYear}年${mMonth}月${mDay}日"
            requireView().findViewById<TextView>(R.id.add_commemoration_day_lunar_calendar).text = "农历：${mYear}年${lunar[0]}${lunar[1]}"
        }
        // cDate holds year, month (1-12) and day at indices 0, 1 and 2; Date takes 0-based months.
        if (cDate[0] == mYear && cDate[1] == mMonth && cDate[2] == mDay) {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_remaining).text = "今天纪念日"
        } else {
            // Whole years use a 365-day year: if differentDays gives 400, yearsVal is 400 / 365 +
            // 1 = 2, daysVal is 35, and the text reads 330 days to the 2nd anniversary.
            val yearsVal = DateUtils.differentDays(Date(mYear, mMonth - 1, mDay), Date(cDate[0], cDate[1] - 1, cDate[2])) / 365 + 1
            val daysVal = DateUtils.differentDays(Date(mYear, mMonth - 1, mDay), Date(cDate[0], cDate[1] - 1, cDate[2])) % 365
            requireView().findViewById<TextView>(R.id.add_commemoration_day_remaining).text = "距离${yearsVal}周年还有${365 - daysVal}天"
        }

        // This is the same day difference as above, computed again; zero means the chosen date is
        // today.
        val elapsedDays = DateUtils.differentDays(Date(mYear, mMonth - 1, mDay), Date(cDate[0], cDate[1] - 1, cDate[2]))
        if (elapsedDays == 0) {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_already).text = "纪念日当天"
        } else {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_already).text = "已经有${elapsedDays}天"
        }
    }

    /**
     * The dialog's callback goes back into dealData, so the labels and the saved fields stay in
     * step.
     */
    private fun initCommemorationDayDialog() {
        commemorationDayDialog = CommemorationDayDialog(requireActivity(), mIsLunar, mYear, mMonth, mDay)
        commemorationDayDialog?.setOnSelectButtonListener(object : CommemorationDayDialog.OnSelectButtonListener {
            override fun toDate(isLunar: Boolean, year: Int, month: Int, day: Int) {
                dealData(isLunar, year, month, day)
            }
        })
        commemorationDayDialog?.show()
    }

    internal fun toAddCommemorationDay() {
        // The name is trimmed, so input made only of spaces counts as empty and nothing is saved.
        val nickName = requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname).text.toString().trim()
        if (TextUtils.isEmpty(nickName)) {
            ZSToastUtils.showShort("请输入纪念日名称")
            return
        }
        // Clearing first makes each remove branch below a no-op and rebuilds the list in ascending
        // order, which checkCommemorationDayState relies on.
        commemorationDay.days.clear()
        if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check1).isChecked) commemorationDay.days.add(0)
        else commemorationDay.days.remove(0)

        if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check2).isChecked) commemorationDay.days.add(1)
        else commemorationDay.days.remove(1)

        if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check3).isChecked) commemorationDay.days.add(3)
        else commemorationDay.days.remove(3)

        if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check4).isChecked) commemorationDay.days.add(7)
        else commemorationDay.days.remove(7)

        // Only a new entry (id still 0) stores its id, so the next new entry gets this id + 1.
        if (commemorationDay.id == 0) Config.commemorationDayId = selectId
        commemorationDay.id = selectId
        commemorationDay.nickName = nickName
        commemorationDay.mYear = mYear
        commemorationDay.mMonth = mMonth
        commemorationDay.mDay = mDay
        commemorationDay.isLunar = mIsLunar
        // The entry is stored before the reminder check. The activity is finished last, so
        // requireView and requireActivity stay valid until the end.
        CommemorationDayUtils.insertCommemorationDay(commemorationDay)
        checkCommemorationDayState(commemorationDay)
        requireActivity().finish()
    }

    override fun initData() {
        // An id of 0 marks a new entry; any other id means an existing entry is being edited.
        if (commemorationDay.id == 0) {
            // With an empty list the id is 1; otherwise it is the last stored id plus one, for
            // example 4 gives 5.
            selectId = if (CommemorationDayUtils.getCommemorationDayList().size == 0) 1 else Config.commemorationDayId + 1
            dealData(false, cDate[0], cDate[1], cDate[2])
        } else {
            //修改
            selectId = commemorationDay.id
            requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname).setText(commemorationDay.nickName)
            dealData(commemorationDay.isLunar, commemorationDay.mYear, commemorationDay.mMonth, commemorationDay.mDay)
            // Offsets 0, 1, 3 and 7 map to check1 to check4, and any other value is ignored. Boxes
            // are only ever ticked here, never cleared.
            for (j in commemorationDay.days) {
                when (j) {
                    0 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check1).isChecked = true
                    1 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check2).isChecked = true
                    3 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check3).isChecked = true
                    7 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check4).isChecked = true
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Taken again at save time, where the time window is checked.
        now = sdf.format(Date())
        calendar.firstDayOfWeek = Calendar.MONDAY
        requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any space is removed by splitting on " " and joining the parts, so "a b" becomes
            // "ab". The setText call fires this watcher again, but the new text has no spaces, so
            // it stops there.
            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                val string = cs.toString()
                // strip spaces from the name
                if (string.contains(" ")) {
                    val charList: List<String>? = cs?.toString()?.split(" ")
                    val sb = StringBuffer()
                    for (i in 0 until (charList?.size!!)) {
                        sb.append(charList[i])
                    }
                    requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)?.setText(sb.toString())
                    requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // This runs after every change, including the space-stripped rewrite, so the
                // counter shows the length of the final text.
                requireView().findViewById<TextView>(R.id.add_commemoration_day_nickname_quantity).text = "${s.toString().length}/30"
            }
        })

        // Handling the date text's clicks through RxUtils.doubleClick opens a fresh date dialog
        // each time.
        RxUtils.doubleClick(requireView().findViewById(R.id.add_commemoration_day_choose_date), object : RxUtils.OnEvent {
            override fun onEventClick() {
                initCommemorationDayDialog()
            }
        })
    }

    /**
     * This is the public save entry point; it always goes through the permission request first.
     */
    fun addCommemorationDay() {
        checkAndRequestPermission()
    }


    /**
     * Holds the entry to edit, or a new one with id 0; initData reads it to choose between editing
     * and creating.
     */
    fun initCommemorationDayData(commemorationDay: CommemorationDay) {
        this.commemorationDay = commemorationDay
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_add_commemoration_day
    }

}

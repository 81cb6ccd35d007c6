/*
 * Edits a single schedule, new or existing, and saves it through ScheduleUtils. The host hands the
 * Schedule in with initScheduleData. initData then either seeds the begin time from the clock or
 * copies the stored fields into the fragment's own begin, end, reminder, repeat, category and
 * remark fields. Date dialogs and four settings screens change that state, and each change redraws
 * the labels through initScheduleRemind and initRepeatState, both of which derive their text from
 * the begin date. addSchedule runs a storage permission request and then toAddSchedule, which
 * writes the state back into the Schedule, inserts it, posts an EventBus event and closes the
 * activity.
 */
package com.kc.memo.sketch.ui.tool.rc.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseFragment
import com.kc.memo.sketch.ui.tool.rc.CategorySettingBean
import com.kc.memo.sketch.ui.tool.rc.Config
import com.kc.memo.sketch.ui.tool.rc.RemindSettingBean
import com.kc.memo.sketch.ui.tool.rc.Schedule
import com.kc.memo.sketch.ui.tool.rc.ScheduleUtils
import com.kc.memo.sketch.ui.tool.rc.ZSLunarUtil
import com.kc.memo.sketch.ui.tool.rc.activity.CategorySettingActivity
import com.kc.memo.sketch.ui.tool.rc.activity.RemarksSettingActivity
import com.kc.memo.sketch.ui.tool.rc.activity.ReminderSettingActivity
import com.kc.memo.sketch.ui.tool.rc.activity.RepeatSettingActivity
import com.kc.memo.sketch.ui.tool.rc.adapter.AddScheduleListAdapter
import com.kc.memo.sketch.ui.tool.rc.dialog.BeginEndSettingDateDialog
import com.kc.memo.sketch.ui.tool.rc.dialog.TTCancelReminderDialog
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.ZSToastUtils
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.PermissionRequest

/**
 * Keeps every edited value in plain fields instead of in the Schedule; within this class the
 * Schedule is written only in toAddSchedule.
 */
@Suppress("DEPRECATION")
class AddScheduleFragment : SXBaseFragment() {

    /**
     * Set by initScheduleData. Being lateinit, it must be assigned before initData, dealData or
     * toAddSchedule read it. An id of 0 marks a schedule that has not been saved yet.
     */
    private lateinit var schedule: Schedule

    private var addScheduleListAdapter: AddScheduleListAdapter? = null
    /**
     * Holds the current time when the fragment object is built. initData reads the begin time from
     * it, and initScheduleRemind later reuses it as scratch space for shifted reminder times, so
     * after that it no longer holds the current time.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Id that toAddSchedule stamps on the schedule; computed once in initData.
     */
    private var selectId = 0

    /**
     * Reminder entries. The size of this list decides which of the three layouts
     * initScheduleRemind shows: none, a single entry, or a list.
     */
    private var remindList: MutableList<RemindSettingBean>? = ArrayList()

    /**
     * Repeat choice from 0 to 6 as handled by initRepeatState; 0 until it is loaded from the
     * schedule or returned by the repeat settings screen.
     */
    internal var repeatState = 0

    /**
     * Weekday mask set by initRepeatState, or a today/tomorrow bit that toAddSchedule fills in
     * when no mask applies.
     */
    private var selectDays = 0
    /**
     * Stays -1 until a category is loaded from the schedule or returned by the category screen.
     * onEvent compares incoming ids against this value.
     */
    private var categoryId = -1
    private var categoryString = ""
    private var remarkString = ""

    /**
     * Begin date and time. The month is 1-based, because initData adds 1 to Calendar.MONTH.
     */
    internal var mBeginYear: Int = 0
    internal var mBeginMonth: Int = 0
    internal var mBeginDay: Int = 0
    internal var mBeginHour: Int = 0
    internal var mBeginMinute: Int = 0

    /**
     * When all five end fields are 0, the schedule has no end time. Both date dialogs and dealData
     * write and test for that state.
     */
    internal var mEndYear: Int = 0
    internal var mEndMonth: Int = 0
    internal var mEnDay: Int = 0
    internal var mEndHour: Int = 0
    internal var mEndMinute: Int = 0

    /**
     * Pads minutes to two digits, so minute 5 shows as 05. Hours are printed unpadded, which gives
     * labels like 9:05.
     */
    internal var decimalFormat = DecimalFormat("00")

    /**
     * Replaced on every tap of either date label, so it only refers to the dialog opened most
     * recently.
     */
    internal var beginEndSettingDateDialog: BeginEndSettingDateDialog? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_add_schedule
    }

    /**
     * Wires listeners and the reminder list but fills no values; initData does that. It also
     * registers for EventBus, which onDestroy undoes.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initView() {
        // Needed so onEvent receives category changes; it must stay paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)

        this.requireView().findViewById<EditText>(R.id.add_schedule_edit)
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Spaces are stripped from the content as soon as they are typed
                    if (s.toString().contains(" ")) {
                        // Splitting on a space and joining the parts drops every space, so "a b c"
                        // becomes "abc". setText fires this watcher again, but the new text has no
                        // space, so the recursion stops after one round.
                        val parts = s?.toString()?.split(" ")
                        val sb = java.lang.StringBuffer()
                        for (i in 0 until parts!!.size) {
                            sb.append(parts[i])
                        }
                        this@AddScheduleFragment.requireView()
                            .findViewById<EditText>(R.id.add_schedule_edit)?.setText(sb.toString())
                        // Puts the cursor back at start, the offset where the edit began, because
                        // setText would otherwise move it to the beginning of the text.
                        this@AddScheduleFragment.requireView()
                            .findViewById<EditText>(R.id.add_schedule_edit)?.setSelection(start)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })

        this.requireView().findViewById<EditText>(R.id.add_schedule_edit)
            ?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Asks the parent not to intercept, so the field can scroll its own text while
                    // it is being touched. ACTION_UP hands interception back to the parent.
                    v.parent.requestDisallowInterceptTouchEvent(true);
                    when (event.action and MotionEvent.ACTION_MASK) {
                        // During a drag the field is made unfocusable. It regains focusability on
                        // ACTION_UP.
                        MotionEvent.ACTION_MOVE -> {
                            this@AddScheduleFragment.requireView()
                                .findViewById<EditText>(R.id.add_schedule_edit)?.setFocusable(false)
                        }

                        // setFocusable(false) also clears focusable-in-touch-mode, so both flags
                        // have to be restored here.
                        MotionEvent.ACTION_UP -> {
                            this@AddScheduleFragment.requireView()
                                .findViewById<EditText>(R.id.add_schedule_edit)?.setFocusable(
                                true
                            )
                            this@AddScheduleFragment.requireView()
                                .findViewById<EditText>(R.id.add_schedule_edit)?.setFocusableInTouchMode(
                                true
                            )
                            v.parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    // Returning false leaves the event to the EditText's own handling, so taps and
                    // selection still reach it.
                    return false
                }
            })

        // Begin label: opens the shared date dialog in mode 1, passing both the current begin
        // values and the current end values.
        RxUtils.doubleClick(requireView().findViewById(R.id.add_schedule_begin_time_date),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    beginEndSettingDateDialog =
                        BeginEndSettingDateDialog(
                            requireContext(), 1, mBeginYear, mBeginMonth, mBeginDay,
                            mBeginHour, mBeginMinute, mEndYear, mEndMonth, mEnDay,
                            mEndHour, mEndMinute
                        )
                    beginEndSettingDateDialog?.setOnSelectButtonListener(object :
                        BeginEndSettingDateDialog.OnSelectButtonListener {
                        override fun sure(
                            valid: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int,
                            clear: Boolean
                        ) {
                            // The begin values are always taken here; this branch does not read
                            // the valid flag.
                            mBeginYear = year
                            mBeginMonth = month
                            mBeginDay = day
                            mBeginHour = hour
                            mBeginMinute = minute
                            requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date)
                                .text = "$mBeginYear-$mBeginMonth-$mBeginDay  $mBeginHour:${decimalFormat.format(
                                mBeginMinute
                            )}"

                            // clear sets the end back to the all-zero no-end state and empties its
                            // label.
                            if (clear) {
                                mEndYear = 0
                                mEndMonth = 0
                                mEnDay = 0
                                mEndHour = 0
                                mEndMinute = 0
                                requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text =
                                    ""
                            }

                            // Reminder times and the weekly, monthly, yearly and lunar repeat
                            // labels are all computed from the begin date, so both are redrawn
                            // after the begin date changes.
                            initScheduleRemind()
                            initRepeatState(repeatState)
                        }
                    })
                    beginEndSettingDateDialog?.show()
                }
            })

        // End label: opens the same dialog in mode 2 with the same ten values.
        RxUtils.doubleClick(requireView().findViewById(R.id.add_schedule_end_time_date),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    beginEndSettingDateDialog =
                        BeginEndSettingDateDialog(
                            requireContext(), 2, mBeginYear, mBeginMonth, mBeginDay,
                            mBeginHour, mBeginMinute, mEndYear, mEndMonth, mEnDay,
                            mEndHour, mEndMinute
                        )
                    beginEndSettingDateDialog?.setOnSelectButtonListener(object :
                        BeginEndSettingDateDialog.OnSelectButtonListener {

                        override fun sure(
                            valid: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int,
                            clear: Boolean
                        ) {
                            // Only a valid choice is stored. Otherwise the end drops back to the
                            // no-end state, so the end never keeps an older value after a rejected
                            // pick.
                            if (valid) {
                                mEndYear = year
                                mEndMonth = month
                                mEnDay = day
                                mEndHour = hour
                                mEndMinute = minute
                                requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text =
                                    "$mEndYear-$mEndMonth-$mEnDay  $mEndHour:${decimalFormat.format(
                                        mEndMinute
                                    )}"
                            } else {
                                mEndYear = 0
                                mEndMonth = 0
                                mEnDay = 0
                                mEndHour = 0
                                mEndMinute = 0
                                requireView().findViewById<TextView>(R.id.add_schedule_end_time_date)
                                    .text =
                                    ""
                            }
                        }
                    })
                    beginEndSettingDateDialog?.show()
                }
            })

        // Each settings screen is started with its own request code, and its answer is matched by
        // that code in onActivityResult.
        RxUtils.doubleClick(requireView().findViewById(R.id.add_schedule_remind),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Passes the current reminder list so the screen can open with the existing
                    // entries.
                    ReminderSettingActivity.actionStart(requireActivity(), REQUEST_CODE_REMINDER_SETTING, remindList)
                }
            })

        RxUtils.doubleClick(requireView().findViewById(R.id.add_schedule_repeat),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Passes the current repeat state together with the begin date.
                    RepeatSettingActivity.actionStart(
                        requireActivity(), REQUEST_CODE_REPEAT_SETTING, repeatState,
                        mBeginYear, mBeginMonth, mBeginDay
                    )
                }
            })

        RxUtils.doubleClick(requireView().findViewById(R.id.add_schedule_type),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Passes the current category id and name.
                    CategorySettingActivity.actionStart(
                        requireActivity(), REQUEST_CODE_CATEGORY_SETTING, categoryId,
                        categoryString
                    )
                }
            })

        RxUtils.doubleClick(requireView().findViewById(R.id.add_schedule_remarks),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Passes the current remark text.
                    RemarksSettingActivity.actionStart(
                        requireActivity(), REQUEST_CODE_REMARKS_SETTING,
                        remarkString
                    )
                }
            })

        // The list is shown only when there are two or more reminders; initScheduleRemind switches
        // its visibility.
        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        addScheduleListAdapter = AddScheduleListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).adapter =
            addScheduleListAdapter
    }

    /**
     * Branches on schedule.id. A value of 0 starts a new schedule at the current time; any other
     * value loads the stored fields through dealData.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        if (schedule.id == 0) {
            // The first schedule gets id 1. Later ones get one more than Config.scheduleId, which
            // toAddSchedule sets to each new schedule's id, so new ids go up by one.
            selectId = if (ScheduleUtils.getScheduleList().size == 0) 1 else Config.scheduleId + 1
            // The begin time comes from calendar. It is read here, before initScheduleRemind
            // (called below) reuses calendar for reminder times.
            mBeginYear = calendar.get(Calendar.YEAR)
            mBeginMonth = calendar.get(Calendar.MONTH) + 1
            mBeginDay = calendar.get(Calendar.DAY_OF_MONTH)
            mBeginHour = calendar.get(Calendar.HOUR_OF_DAY)
            mBeginMinute = calendar.get(Calendar.MINUTE)

            requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text =
                "$mBeginYear-$mBeginMonth-$mBeginDay  $mBeginHour:${decimalFormat.format(
                    mBeginMinute
                )}"

            // A new schedule starts with one reminder entry, so initScheduleRemind takes its
            // single-entry branch. The end stays at the all-zero no-end state.
            remindList!!.add(
                RemindSettingBean(4, 10)
            )
            initScheduleRemind()
        } else {
            // Keeps the stored id. As a result, toAddSchedule leaves Config.scheduleId alone when
            // an existing schedule is edited.
            selectId = schedule.id
            // Setting the content runs the space-stripping watcher, so stored content with spaces
            // shows without them.
            requireView().findViewById<EditText>(R.id.add_schedule_edit).setText(schedule.content)

            dealData(
                schedule.beginYear,
                schedule.beginMonth,
                schedule.beginDay,
                schedule.beginHour,
                schedule.beginMinute,
                schedule.endYear,
                schedule.endMonth,
                schedule.enDay,
                schedule.endHour,
                schedule.endMinute
            )
        }
    }

    /**
     * Asks for both storage permissions before saving. A refusal still lets the user save through
     * the dialog's cancel path.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // The answers for both permissions come combined, so this callback runs once.
        PermissionRequest(requireActivity()).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { permission ->
            if (permission.granted) {
                toAddSchedule()
            } else {
                // On refusal, a dialog offers two choices: the app's system settings page, or
                // saving anyway.
                val dialog = TTCancelReminderDialog(requireActivity(), "为确保日程正常提醒，需要您授权相应的储存权限！")
                dialog.setOpenListen(object : TTCancelReminderDialog.Linsten {
                    override fun open() {
                        // Opens this package's details page in system settings. Nothing is saved
                        // on this path.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                        startActivity(intent)
                    }

                    override fun cancel() {
                        // Cancel saves the schedule even though the permission was not granted.
                        toAddSchedule()
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * Copies a stored schedule into the fragment's fields and labels. Its parameters shadow the
     * fields of the same names, which is why every assignment and read goes through this.
     */
    @SuppressLint("SetTextI18n")
    private fun dealData(
        mBeginYear: Int, mBeginMonth: Int, mBeginDay: Int, mBeginHour: Int, mBeginMinute: Int,
        mEndYear: Int, mEndMonth: Int, mEnDay: Int, mEndHour: Int, mEndMinute: Int
    ) {
        this.mBeginYear = mBeginYear
        this.mBeginMonth = mBeginMonth
        this.mBeginDay = mBeginDay
        this.mBeginHour = mBeginHour
        this.mBeginMinute = mBeginMinute

        this.mEndYear = mEndYear
        this.mEndMonth = mEndMonth
        this.mEnDay = mEnDay
        this.mEndHour = mEndHour
        this.mEndMinute = mEndMinute

        requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text =
            "${this.mBeginYear}-${this.mBeginMonth}-${this.mBeginDay}  ${this.mBeginHour}:${
                decimalFormat.format(
                    this.mBeginMinute
                )
            }"

        // The end label is filled when the end date is set, an end at 10:00 or 0:00 included.
        // An all-zero end is the "no end time" state.
        if (this.mEndYear > 0 && this.mEndMonth > 0 && this.mEnDay > 0) {
            requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text =
                "${this.mEndYear}-${this.mEndMonth}-${this.mEnDay}  ${this.mEndHour}:${
                    decimalFormat.format(
                        this.mEndMinute
                    )
                }"
        }

        // Takes the reminder, repeat, category and remark values from the schedule, replacing
        // whatever the fragment held before.
        remindList = schedule.remindList
        repeatState = schedule.repeatSetting
        categoryId = schedule.categoryId
        categoryString = schedule.categoryString
        remarkString = schedule.remarksString

        // An empty category shows the fixed placeholder label instead of a blank.
        if (TextUtils.isEmpty(categoryString)) {
            requireView().findViewById<TextView>(R.id.add_schedule_type).text = "未分类"
        } else {
            requireView().findViewById<TextView>(R.id.add_schedule_type).text = categoryString
        }

        requireView().findViewById<TextView>(R.id.add_schedule_remarks).text = remarkString

        // Runs after remindList and repeatState have been replaced, so both labels reflect the
        // loaded schedule.
        initScheduleRemind()
        initRepeatState(repeatState)
    }

    /**
     * Sets the repeat label and the weekday mask for states 0 to 6. Any other state only clears
     * the mask and leaves the label as it was.
     */
    @SuppressLint("SetTextI18n")
    internal fun initRepeatState(state: Int) {
        // Only the daily and weekly states keep a weekday mask; the others must not keep an old one.
        selectDays = 0
        when (state) {
            0 -> {
                selectDays = 0
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "不重复"
            }

            1 -> {
                selectDays = Config.EVERYDAY_BIT
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每天"
            }

            2 -> {
                // Gets the weekday of the begin date as text from DateUtils.getWeek and matches it
                // against the seven names. A name that matches none leaves the mask at 0, and
                // toAddSchedule then picks the today or tomorrow bit.
                val week = DateUtils.getWeek(mBeginYear, mBeginMonth, mBeginDay)
                // One bit per weekday, Monday = 1 up to Sunday = 64
                selectDays = when (week) {
                    "周一" -> {
                        Config.MONDAY_BIT
                    }

                    "周二" -> {
                        Config.TUESDAY_BIT
                    }

                    "周三" -> {
                        Config.WEDNESDAY_BIT
                    }

                    "周四" -> {
                        Config.THURSDAY_BIT
                    }

                    "周五" -> {
                        Config.FRIDAY_BIT
                    }

                    "周六" -> {
                        Config.SATURDAY_BIT
                    }

                    "周日" -> {
                        Config.SUNDAY_BIT
                    }

                    else -> {
                        0
                    }
                }
                // The label is the fixed prefix followed by the same weekday name that was matched
                // above.
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每$week"
            }

            // The monthly, yearly and both lunar states only set text. They leave selectDays at 0.
            3 -> {
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "每月${mBeginDay}日"
            }

            4 -> {
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "每年${mBeginMonth}月${mBeginDay}日"
            }

            5 -> {
                // The result of solarToLunar is used by index. The monthly lunar label uses
                // element 1; the yearly label puts element 0 before element 1.
                val ss = ZSLunarUtil.solarToLunar(mBeginYear, mBeginMonth, mBeginDay)
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "农历每月${ss[1]}号"
            }

            6 -> {
                val ss = ZSLunarUtil.solarToLunar(mBeginYear, mBeginMonth, mBeginDay)
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "农历每年${ss[0]}${ss[1]}号"
            }
        }
    }

    /**
     * Chooses a layout by reminder count. No entries hides the list and shows the no-reminder
     * text. One entry writes a title and the exact reminder time. Two or more show the list with a
     * count, so three entries read 3次.
     */
    @SuppressLint("SetTextI18n")
    internal fun initScheduleRemind() {
        if (remindList!!.size <= 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
            requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                .setBackgroundColor(requireActivity().resources.getColor(R.color.remind_view_none, null))
            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒"
            requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "不提醒"
        } else if (remindList!!.size == 1) {
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
            requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                .setBackgroundColor(requireActivity().resources.getColor(R.color.remind_view_none, null))
            // For a single entry, its type picks the title and how far before the begin time the
            // reminder falls. Type 1 shows the no-reminder text again; type 2 shows the begin time
            // itself.
            when (remindList!![0].type) {
                1 -> {
                    requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                        .setBackgroundColor(requireActivity().resources.getColor(R.color.remind_view_none, null))
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒"
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "不提醒"
                }

                2 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "正点提醒"
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "$mBeginYear-$mBeginMonth-$mBeginDay  $mBeginHour:${decimalFormat.format(
                            mBeginMinute
                        )}"
                }

                3 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "5分钟前提醒"
                    // Each fixed offset is applied by DateUtils.addTime to a begin-time string.
                    // The result is read back through calendar, whose month is 0-based, hence the
                    // + 1.
                    val date: Date = DateUtils.addTime(
                        "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute",
                        -300
                    )
                    calendar.time = date

                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${decimalFormat.format(calendar.get(Calendar.MINUTE))}"
                }

                4 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "10分钟前提醒"
                    val date: Date = DateUtils.addTime(
                        "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute",
                        -600
                    )
                    calendar.time = date

                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${decimalFormat.format(calendar.get(Calendar.MINUTE))}"
                }

                5 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "30分钟前提醒"
                    val date: Date = DateUtils.addTime(
                        "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute",
                        -1800
                    )
                    calendar.time = date

                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${decimalFormat.format(calendar.get(Calendar.MINUTE))}"
                }

                6 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "1小时前提醒"
                    val date: Date = DateUtils.addTime(
                        "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute",
                        -3600
                    )
                    calendar.time = date

                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${decimalFormat.format(calendar.get(Calendar.MINUTE))}"
                }

                7 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "1天前提醒"
                    val date: Date = DateUtils.addTime(
                        "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute",
                        -86400
                    )
                    calendar.time = date

                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${decimalFormat.format(calendar.get(Calendar.MINUTE))}"
                }

                8 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                        "3天前提醒"
                    val date: Date = DateUtils.addTime(
                        "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute",
                        -259200
                    )
                    calendar.time = date

                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${decimalFormat.format(calendar.get(Calendar.MINUTE))}"
                }

                9 -> {
                    // Custom offset, converted to minutes
                    var data = 0
                    // customType sets the unit of data: 1 keeps minutes, 2 multiplies by
                    // Config.HOUR_MINUTES, and 3 multiplies by Config.DAY_MINUTES. For example,
                    // customType 2 with data 3 yields 3 * Config.HOUR_MINUTES minutes. Any other
                    // customType leaves data at 0, so the shown time equals the begin time.
                    when (remindList!![0].customType) {
                        1 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                "${remindList!![0].data}分钟前提醒"
                            data = remindList!![0].data
                        }

                        2 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                "${remindList!![0].data}小时前提醒"
                            data = remindList!![0].data * Config.HOUR_MINUTES
                        }

                        3 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                "${remindList!![0].data}天前提醒"
                            data = remindList!![0].data * Config.DAY_MINUTES
                        }
                    }

                    // The minute count is scaled by Config.MINUTE_SECONDS and negated, so the
                    // reminder moves back from the begin time.
                    val date: Date = DateUtils.addTime(
                        "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute",
                        -data * Config.MINUTE_SECONDS
                    )
                    calendar.time = date

                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${decimalFormat.format(calendar.get(Calendar.MINUTE))}"
                }
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                .setBackgroundColor(requireActivity().resources.getColor(R.color.remind_view_set, null))
            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒次数"
            requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                "${remindList!!.size}次"

            // The begin date is set on the adapter before the list is handed to it.
            addScheduleListAdapter?.setBeginDate(
                mBeginYear, mBeginMonth, mBeginDay, mBeginHour,
                mBeginMinute
            )
            addScheduleListAdapter?.setList(remindList)
        }
    }

    /**
     * Handles the answers from the four settings screens by request code. Any result other than
     * RESULT_OK leaves the state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REMINDER_SETTING) {
                // The returned list replaces remindList as a whole, and the summary is redrawn
                // from it.
                val arrayList: ArrayList<RemindSettingBean>? =
                    data?.getStringArrayListExtra("remindSettingList") as ArrayList<RemindSettingBean>?
                remindList = arrayList!!
                initScheduleRemind()
            } else if (requestCode == REQUEST_CODE_REPEAT_SETTING) {
                // A missing extra falls back to 0, which initRepeatState shows as no repeat.
                repeatState = data?.getIntExtra("repeatSettingState", 0)!!
                initRepeatState(repeatState)
            } else if (requestCode == REQUEST_CODE_CATEGORY_SETTING) {
                // Stores both the id and the name. The id is what onEvent later compares against.
                categoryId = data?.getIntExtra("categoryId", 0)!!
                categoryString = data.getStringExtra("categoryString")!!
                requireView().findViewById<TextView>(R.id.add_schedule_type).text = categoryString
            } else if (requestCode == REQUEST_CODE_REMARKS_SETTING) {
                // The new remark replaces the previous one and is shown exactly as returned.
                remarkString = data?.getStringExtra("remarkString")!!
                requireView().findViewById<TextView>(R.id.add_schedule_remarks).text = remarkString
            }
        }
    }

    /**
     * Undoes the EventBus registration from initView, so the bus stops delivering events to this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for each posted CategorySettingBean. Only a change to this
     * schedule's own category refreshes the label, and the name is reread from ScheduleUtils by id
     * instead of taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(categorySettingBean: CategorySettingBean) {
        if (categorySettingBean.id == categoryId) {
            requireView().findViewById<TextView>(R.id.add_schedule_type).text =
                ScheduleUtils.getCategoryWithId(categorySettingBean.id)?.data
        }
    }

    /**
     * Saves the edited state. Nothing is written if the content is blank.
     */
    fun toAddSchedule() {
        val contentStr = requireView().findViewById<EditText>(R.id.add_schedule_edit).text.toString()
        val trim = contentStr.trim()
        // Content that is only whitespace is rejected with a toast and nothing is saved. Otherwise
        // the trimmed text is what gets stored.
        if (TextUtils.isEmpty(trim)) {
            ZSToastUtils.showShort("内容不能为空")
        } else {
            // Without a repeat setting, mark whether the time is still ahead of or already past today
            if (selectDays <= 0) {
                // The begin hour and minute become minutes of the day and are compared with
                // Config.getCurrentDayMinutes(). A strictly later time gives TODAY_BIT; the same
                // minute or an earlier one gives TOMORROW_BIT. Only the time of day is compared,
                // not the begin date.
                selectDays =
                    if (mBeginHour * Config.HOUR_MINUTES + mBeginMinute > Config.getCurrentDayMinutes()) Config.TODAY_BIT else Config.TOMORROW_BIT
            }
            // Only a new schedule (id still 0) moves the counter; the next one gets selectId + 1.
            if (schedule.id == 0) Config.scheduleId = selectId

            // date is a display string. timeInMinutes holds the begin time as minutes of the day,
            // using the same formula as the check above.
            schedule.date = "${mBeginYear}年${mBeginMonth}月${mBeginDay}日"
            schedule.id = selectId
            schedule.timeInMinutes = mBeginHour * Config.HOUR_MINUTES + mBeginMinute
            schedule.days = selectDays
            schedule.content = trim
            schedule.beginYear = mBeginYear
            schedule.beginMonth = mBeginMonth
            schedule.beginDay = mBeginDay
            schedule.beginHour = mBeginHour
            schedule.beginMinute = mBeginMinute
            schedule.endYear = mEndYear
            schedule.endMonth = mEndMonth
            schedule.enDay = mEnDay
            schedule.endHour = mEndHour
            schedule.endMinute = mEndMinute
            schedule.remindList = remindList
            schedule.repeatSetting = repeatState
            schedule.categoryId = categoryId
            schedule.categoryString = categoryString
            schedule.remarksString = remarkString

            // Order is insert, then the "addSchedule" string event, then closing the host
            // activity.
            ScheduleUtils.insertSchedule(schedule)
            EventBus.getDefault().post("addSchedule")
            requireActivity().finish()
        }
    }

    /**
     * Public save entry. It goes through the permission check, which calls toAddSchedule when
     * permission is granted or when the user chooses cancel in the refusal dialog.
     */
    fun addSchedule() {
        checkAndRequestPermission()
    }

    /**
     * Must be called before initData runs, because schedule is lateinit and initData reads its id.
     */
    fun initScheduleData(scheduleData: Schedule) {
        schedule = scheduleData
    }

    /**
     * Request codes that onActivityResult uses to tell the four settings screens apart.
     */
    companion object {
        private const val REQUEST_CODE_REMINDER_SETTING = 10001
        private const val REQUEST_CODE_REPEAT_SETTING = 10002
        private const val REQUEST_CODE_CATEGORY_SETTING = 10003
        private const val REQUEST_CODE_REMARKS_SETTING = 10004
    }
}

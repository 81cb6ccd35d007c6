/*
 * Displays one stored schedule and lets the user edit it, delete it or toggle its iSign flag.
 * actionStart puts the Schedule in a static field and then starts the screen. initView wires the
 * back, edit, delete and switch taps. initData fills the views through dealData, which copies the
 * begin and end fields before initScheduleRemind and initRepeatState read them. The isRepeat flag,
 * set in initData, sends switch taps on repeating schedules through ScheduleRepeatDialog, while
 * other schedules flip iSign directly, and every change to iSign is saved with
 * ScheduleUtils.updateSchedule.
 */
package com.kc.memo.sketch.ui.tool.rc.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.rc.Config
import com.kc.memo.sketch.ui.tool.rc.RemindSettingBean
import com.kc.memo.sketch.ui.tool.rc.Schedule
import com.kc.memo.sketch.ui.tool.rc.ScheduleUtils
import com.kc.memo.sketch.ui.tool.rc.ZSLunarUtil
import com.kc.memo.sketch.ui.tool.rc.dialog.ScheduleDeleteDialog
import com.kc.memo.sketch.ui.tool.rc.dialog.ScheduleRepeatDialog
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar

class ScheduleDetailsActivity: SXBaseActivity() {
    private var scheduleDeleteDialog: ScheduleDeleteDialog? = null//日程--删除dialog
    private var scheduleRepeatDialog: ScheduleRepeatDialog? = null//日程--重复dialog
    /**
     * Copies of the schedule's begin fields, set by dealData. initScheduleRemind and
     * initRepeatState read these rather than the schedule, so they must run after dealData assigns
     * them.
     */
    private var mBeginYear = 0
    private var mBeginMonth = 0
    private var mBeginDay = 0
    private var mBeginHour = 0
    private var mBeginMinute = 0
    /**
     * End counterparts, assigned in dealData and read only to build the end line of the time text.
     */
    private var mEndYear = 0
    private var mEndMonth = 0
    private var mEnDay = 0
    private var mEndHour = 0
    private var mEndMinute = 0

    /**
     * True when repeatSetting is above 0. It decides whether switch taps open
     * ScheduleRepeatDialog, and it is handed to ScheduleDeleteDialog.
     */
    private var isRepeat = false

    //remind
    private var remindList: List<RemindSettingBean> = ArrayList()
    private var categoryState = -1//日程类型
    private var remarkString = ""//备注

    companion object{
        /**
         * Held statically rather than passed in the Intent, so actionStart must assign it before
         * the activity starts. Reading it while unassigned throws
         * UninitializedPropertyAccessException. Edits made here change the same object the caller
         * passed in. The intent also carries its id, by which a recreated screen reads it again.
         */
        private lateinit var schedule: Schedule
        /**
         * Both steps are needed: the static field gives the object to the new instance, and the id
         * extra lets initView reload it after recreation. A second call replaces the object for
         * any instance still open, since the field is shared.
         */
        fun actionStart(activity: Context, schedule: Schedule){
            this.schedule = schedule
            activity.startActivity(Intent(activity, ScheduleDetailsActivity::class.java).putExtra(Config.SCHEDULE_ID, schedule.id))
        }

    }
    override fun setLayoutId(): Int {
        return R.layout.activity_schedule_details
    }

    /**
     * Sets the fixed header texts and wires the taps. The schedule's own values are put into the
     * views by initData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The system may recreate this screen in a new process, where the static schedule is unset.
        if (savedInstanceState != null) ScheduleUtils.getScheduleWithId(intent.getIntExtra(Config.SCHEDULE_ID, 0))?.let { schedule = it }
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.schedule_details_rl_top))
        StatusBarUtil.darkMode(this, true)

        findViewById<TextView>(R.id.schedule_details_tv_title).text = "日程详情"
        findViewById<TextView>(R.id.schedule_details_tv_right_title).text = " 编辑 "
        findViewById<TextView>(R.id.schedule_details_tv_right_title).setTextColor(resources.getColor(R.color.radio_text_checked, null))

        findViewById<ImageView>(R.id.schedule_details_iv_back).setOnClickListener {
            finish()
        }
        //编辑
        RxUtils.doubleClick(findViewById(R.id.schedule_details_tv_right_title), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // Passes the same Schedule object and 0 to AddActivity, then finishes, so this
                // screen is no longer on the back stack behind the editor.
                AddActivity.actionStartSchedule(this@ScheduleDetailsActivity, 0, schedule)
                finish()
            }

        })

        //删除
        RxUtils.doubleClick(findViewById(R.id.schedule_details_delete), object : RxUtils.OnEvent{
            override fun onEventClick() {
                initScheduleDeleteDialog()
            }
        })
        // The switch image and the schedule_details_switch_tip text run identical logic. For a
        // non-repeating schedule, the view is set to the negation of the old iSign before iSign
        // itself is flipped, so both end equal: iSign false gives a selected switch and iSign
        // true, which is then saved.
        RxUtils.doubleClick(findViewById(R.id.schedule_details_tip_switch), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // Repeating schedules do not flip here. The dialog gets the current selection, and
                // its callbacks set the new value.
                if (isRepeat){
                    initScheduleRepeatDialog(findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected)
                }else {
                    findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = !schedule.iSign
                    schedule.iSign = !schedule.iSign
                    ScheduleUtils.updateSchedule(schedule)
                }
            }

        })
        //打开提示
        RxUtils.doubleClick(findViewById<TextView>(R.id.schedule_details_switch_tip), object : RxUtils.OnEvent{
            override fun onEventClick() {
                if (isRepeat){
                    initScheduleRepeatDialog(findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected)
                }else {
                    findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = !schedule.iSign
                    schedule.iSign = !schedule.iSign
                    ScheduleUtils.updateSchedule(schedule)
                }
            }

        })


    }

    override fun initData() {
        //schedule
        findViewById<TextView>(R.id.schedule_details_name).text = schedule.content
        // repeatSetting 0 is the 不重复 case in initRepeatState. Any positive code, such as 1 for 每天,
        // makes isRepeat true.
        isRepeat = schedule.repeatSetting>0
        dealData(schedule.beginYear, schedule.beginMonth, schedule.beginDay,
            schedule.beginHour, schedule.beginMinute, schedule.endYear,
            schedule.endMonth, schedule.enDay, schedule.endHour, schedule.endMinute)
        // The switch starts from the stored iSign, so the first tap flips from the saved state.
        findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = schedule.iSign

    }

    /**
     * Copies the passed begin and end values into the fields, but takes remindList, repeatSetting,
     * categoryId and remarks straight from the schedule. It then writes the time text and calls
     * initScheduleRemind and initRepeatState, which depend on the fields just set.
     */
    @SuppressLint("SetTextI18n")
    private fun dealData(beginYear: Int, beginMonth: Int, beginDay: Int, beginHour: Int, beginMinute: Int, endYear: Int, endMonth: Int, endDay: Int, endHour: Int, endMinute: Int) {
        mBeginYear = beginYear
        mBeginMonth = beginMonth
        mBeginDay = beginDay
        mBeginHour = beginHour
        mBeginMinute = beginMinute
        mEndYear = endYear
        mEndMonth = endMonth
        mEnDay = endDay
        mEndHour = endHour
        mEndMinute = endMinute
        //日程提醒时间
        remindList = schedule.remindList ?: ArrayList()
        //日程重复
        repeatState = schedule.repeatSetting
        //日程类型
        categoryState = schedule.categoryId
        //日程备注
        remarkString = schedule.remarksString
        // Month, day and hour print without padding, and minutes go through decimalFormat, so a
        // begin of hour 9 and minute 5 prints 9:05. The week name from DateUtils.getWeek sits
        // between the date and the time.
        val beginTime = mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + " " + DateUtils.getWeek(mBeginYear, mBeginMonth, mBeginDay) + "  " + mBeginHour + ":" + decimalFormat.format(mBeginMinute) + "开始"
        // The end line appears when the end date is set, an end at 10:00 or 0:00 included. An
        // all-zero end means none, and only the start is shown.
        if (endYear>0&&endMonth>0&&endDay>0){
            val endTime = mEndYear.toString() + "-" + mEndMonth + "-" + mEnDay + " " + DateUtils.getWeek(mEndYear, mEndMonth, mEnDay) + "  " + mEndHour + ":" + decimalFormat.format(mEndMinute) + "结束"
            findViewById<TextView>(R.id.schedule_details_time).text = "${beginTime}\n${endTime}"
        }else{
            findViewById<TextView>(R.id.schedule_details_time).text = beginTime
        }

        // Called only after the begin fields and remindList are assigned above.
        initScheduleRemind()
        initRepeatState(repeatState)
        // The category line is hidden when categoryString is null or empty, since
        // TextUtils.isEmpty treats both as empty.
        if (TextUtils.isEmpty(schedule.categoryString)){
            findViewById<TextView>(R.id.schedule_details_category_tip).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.schedule_details_category_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.schedule_details_category_tip).text = schedule.categoryString
        }

    }
    /**
     * Copy of schedule.repeatSetting, written by dealData and passed to initRepeatState.
     */
    private var repeatState = 0
    //初始化重复----------------------------------------------------------------------
    private fun initRepeatState(repeatSetting: Int) {
        // Maps codes 0 to 6 to a label built from the begin date; any other code leaves the label
        // text unchanged. Codes 2 to 6 read the begin fields, so dealData must have run first.
        when (repeatSetting) {
            0 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = ("不重复")
            }
            1 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = ("每天")
            }
            2 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = ("每"+DateUtils.getWeek(mBeginYear, mBeginMonth, mBeginDay))
            }
            3 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = ("每月" + mBeginDay + "日")
            }
            4 -> {
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = ("每年" + mBeginMonth + "月" + mBeginDay + "日")
            }
            5 -> {
                val solarToLunar = ZSLunarUtil.solarToLunar(mBeginYear, mBeginMonth, mBeginDay)
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = ("农历每月" + solarToLunar[1] + "号")
            }
            6 -> {
                val solarToLunar = ZSLunarUtil.solarToLunar(mBeginYear, mBeginMonth, mBeginDay)
                // Elements 0 and 1 of the solarToLunar result are joined with no separator before
                // 号.
                findViewById<TextView>(R.id.schedule_details_repeat_tip).text = ("农历每年" + solarToLunar[0] + solarToLunar[1] + "号")
            }
        }
    }
    /**
     * Builds a new dialog on each tap and tells it whether the schedule repeats. Only the sure
     * callback is set here: it deletes through ScheduleUtils.deleteScheduleList and closes the
     * screen.
     */
    private fun initScheduleDeleteDialog() {
        scheduleDeleteDialog = ScheduleDeleteDialog(this, isRepeat)
        scheduleDeleteDialog!!.setOnSelectButtonListener(object : ScheduleDeleteDialog.OnSelectButtonListener {
            override fun sure() {
                ScheduleUtils.deleteScheduleList(schedule)
                finish()
            }

        })
        scheduleDeleteDialog!!.show()
    }
    /**
     * isOpen is the switch's selection at tap time. cancel stores the value the dialog reports and
     * sure stores its inverse. Either way, the switch and schedule.iSign end up equal and are
     * saved.
     */
    private fun initScheduleRepeatDialog(isOpen: Boolean) {
        scheduleRepeatDialog = ScheduleRepeatDialog(this, isOpen)
        scheduleRepeatDialog!!.setOnSelectButtonListener(object : ScheduleRepeatDialog.OnSelectButtonListener {
            override fun cancel(isOpen: Boolean) {
                findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = isOpen
                schedule.iSign = isOpen
                ScheduleUtils.updateSchedule(schedule)
            }

            override fun sure(isOpen: Boolean) {
                findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected = !isOpen
                schedule.iSign = !isOpen
                ScheduleUtils.updateSchedule(schedule)
            }

        })
        scheduleRepeatDialog!!.show()
    }
    /**
     * Pads minutes to two digits, so 5 becomes 05. It is used for the begin, end and remind times.
     */
    private val decimalFormat = DecimalFormat("00")
    /**
     * Shared by the remind branches that compute a time. Each sets the calendar's time from
     * DateUtils.addTime before reading fields back out.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Fills the remind label and time from the first entry of remindList only, so further entries
     * are not shown. An empty list and type 1 both show 提醒 with 不提醒.
     */
    @SuppressLint("SetTextI18n")
    private fun initScheduleRemind() {
        var time = ""
        time = if (remindList.size <= 0) {
            findViewById<TextView>(R.id.schedule_details_remind_tip).text = "提醒"
            "不提醒"
        } else if (remindList.size >= 1) {
            val remind = remindList[0]
            var minutes = 0
            // Types 3 to 8 subtract a fixed number of seconds from the begin time. For example,
            // type 4 on a 9:05 begin subtracts 600 seconds and shows 8:55, and type 7 keeps the
            // clock time but moves the date back one day.
            when (remind.type) {
                1 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).text = "提醒"
                    "不提醒"
                }
                2 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).text = "正点提醒"
                    // Type 2 shows the begin time unchanged, formatted like the computed branches.
                    mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + "  " + mBeginHour + ":" + decimalFormat.format(mBeginMinute)
                }
                3 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).text = "5分钟前提醒"
                    // Unlike the displayed text, this string leaves the minute unpadded. It is the
                    // input that DateUtils.addTime converts.
                    val format = mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + " " + mBeginHour + ":" + mBeginMinute
                    val addTime = DateUtils.addTime(format, -5 * 60)
                    calendar.time = addTime
                    // Calendar.MONTH counts from 0, hence the +1 to print the calendar month.
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE] + "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(calendar[Calendar.MINUTE])
                }
                4 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).text = "10分钟前提醒"
                    val format = mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + " " + mBeginHour + ":" + mBeginMinute
                    val addTime = DateUtils.addTime(format, -10 * 60)
                    calendar.time = addTime
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE] + "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(calendar[Calendar.MINUTE])
                }
                5 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).text = "30分钟前提醒"
                    val format = mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + " " + mBeginHour + ":" + mBeginMinute
                    val addTime = DateUtils.addTime(format, -30 * 60)
                    calendar.time = addTime
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE] + "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(calendar[Calendar.MINUTE])
                }
                6 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).text = "1小时前提醒"
                    val format = mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + " " + mBeginHour + ":" + mBeginMinute
                    val addTime = DateUtils.addTime(format, -1 * 3600)
                    calendar.time = addTime
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE] + "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(calendar[Calendar.MINUTE])
                }
                7 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).text = "1天前提醒"
                    val format = mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + " " + mBeginHour + ":" + mBeginMinute
                    val addTime = DateUtils.addTime(format, -1 * 24 * 3600)
                    calendar.time = addTime
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE] + "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(calendar[Calendar.MINUTE])
                }
                8 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).text = "3天前提醒"
                    val format = mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + " " + mBeginHour + ":" + mBeginMinute
                    val addTime = DateUtils.addTime(format, -3 * 24 * 3600)
                    calendar.time = addTime
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE] + "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(calendar[Calendar.MINUTE])
                }
                9 -> {
                    // A customType other than 1 to 3 leaves minutes at 0 and the label unchanged. The
                    // shown time is then the begin time itself.
                    when (remindList[0].customType) {
                        1 -> {
                            findViewById<TextView>(R.id.schedule_details_remind_tip).text = remindList[0].data.toString() + "分钟前提醒"
                            // customType 1 reads data as minutes directly. Types 2 and 3 scale it
                            // by Config.HOUR_MINUTES and Config.DAY_MINUTES.
                            minutes = remindList[0].data
                        }
                        2 -> {
                            findViewById<TextView>(R.id.schedule_details_remind_tip).text = remindList[0].data.toString() + "小时前提醒"
                            minutes = remindList[0].data * Config.HOUR_MINUTES
                        }
                        3 -> {
                            findViewById<TextView>(R.id.schedule_details_remind_tip).text = remindList[0].data.toString() + "天前提醒"
                            minutes = remindList[0].data * Config.DAY_MINUTES
                        }
                    }
                    val format = mBeginYear.toString() + "-" + mBeginMonth + "-" + mBeginDay + " " + mBeginHour + ":" + mBeginMinute
                    // addTime takes seconds, hence the extra factor of 60. For
                    // example, customType 2 with data 2 gives minutes = 120, which becomes -7200
                    // seconds.
                    val addTime = DateUtils.addTime(format, -1 * minutes * Config.MINUTE_SECONDS)
                    calendar.time = addTime
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE] + "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(calendar[Calendar.MINUTE])
                }
                // unknown remind type: leave the remind views untouched
                else -> return
            }
        } else {
            return
        }
        // Reached for every handled type. The unknown-type return skips this line, so the previous
        // remind time stays.
        findViewById<TextView>(R.id.schedule_details_remind_time).text = time
    }



}

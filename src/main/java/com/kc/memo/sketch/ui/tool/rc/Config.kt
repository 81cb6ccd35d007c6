/*
 * Turns schedules, birthdays and commemoration days into system alarm-clock broadcasts for
 * AlarmReceiver, and turns weekday bitmaps into display labels. Each alarm is a broadcast
 * PendingIntent keyed by an action plus the item's id. The schedule path computes a delay in
 * seconds from today's minute-of-day, hands it to setupScheduleClock, and that adds it to the
 * current wall time. All alarms share one show intent that opens MainActivitySX on the alarm tab.
 * The last used ids per kind are persisted through ZSMmkvUtil under the same keys that serve as
 * intent extras.
 */
package com.kc.memo.sketch.ui.tool.rc

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.AlarmManagerCompat

import com.kc.memo.sketch.app.SXApplication
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.ui.tool.rc.receiver.AlarmReceiver
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.ZSMmkvUtil

import java.util.Calendar
import java.util.Date

import kotlin.math.pow

object Config {
    /**
     * 365, 30 and 7 days of 86400 seconds each.
     */
    const val YEAR_SECONDS = 31536000
    const val MONTH_SECONDS = 2592000
    const val WEEK_SECONDS = 604800

    const val DAY_SECONDS = 24 * 60 * 60

    const val HOUR_SECONDS = 60 * 60
    const val MINUTE_SECONDS = 60
    const val YEAR_MINUTES = 24 * 60 * 365
    const val MONTH_MINUTES = 24 * 60 * 30
    const val WEEK_MINUTES = 24 * 60 * 7
    const val DAY_MINUTES = 24 * 60
    const val HOUR_MINUTES = 60

    /**
     * -1 has every bit set in two's complement, and -2 has every bit except Monday's, so both must
     * be compared for equality before any per-day bit test.
     */
    const val TODAY_BIT = -0x1
    const val TOMORROW_BIT = -0x2
    const val MONDAY_BIT = 0x1;
    const val TUESDAY_BIT = 0x2;
    const val WEDNESDAY_BIT = 0x4
    const val THURSDAY_BIT = 0x8
    const val FRIDAY_BIT = 0x10
    const val SATURDAY_BIT = 0x20
    const val SUNDAY_BIT = 0x40

    /**
     * Index i holds 1 shl i, and the label at the same index in weekDays belongs to it.
     */
    val dayBits = arrayListOf(MONDAY_BIT, TUESDAY_BIT, WEDNESDAY_BIT, THURSDAY_BIT, FRIDAY_BIT, SATURDAY_BIT, SUNDAY_BIT)
    val weekDays = arrayListOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    /**
     * 0x7F, all seven day bits.
     */
    const val EVERYDAY_BIT = (MONDAY_BIT or TUESDAY_BIT or WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT
            or SATURDAY_BIT or SUNDAY_BIT)

    /**
     * Each key below serves as an intent extra key; SCHEDULE_ID, BIRTHDAY_ID and
     * COMMEMORATION_DAY_ID are also used as actions and as ZSMmkvUtil keys.
     */
    const val ALARM_ID: String = "alarm_id"
    const val SCHEDULE_ID: String = "schedule_id"
    const val SCHEDULE_REPEAT: String = "schedule_repeat"

    const val BIRTHDAY_ID: String = "birthday_id"
    const val BIRTHDAY_STATE: String = "birthday_state"

    const val COMMEMORATION_DAY_ID: String = "commemoration_day_id"
    const val COMMEMORATION_DAY_STATE: String = "commemoration_day_state"


    /**
     * PendingIntent matching ignores extras, so the action (one per kind) and the request code
     * birthday.id decide which alarm is replaced or cancelled; state only changes what the
     * receiver reads.
     */
    private fun getBirthdayIntent(birthday: Birthday, state: Int): PendingIntent = Intent(SXApplication.CONTEXT, AlarmReceiver::class.java).setAction(BIRTHDAY_ID).let {
        it.putExtra(BIRTHDAY_ID, birthday.id)
        it.putExtra(BIRTHDAY_STATE, state)
        PendingIntent.getBroadcast(SXApplication.CONTEXT, birthday.id, it, PendingIntent.FLAG_UPDATE_CURRENT)
    }
    private fun getCommemorationDayIntent(day: CommemorationDay, state: Int): PendingIntent = Intent(SXApplication.CONTEXT, AlarmReceiver::class.java).setAction(COMMEMORATION_DAY_ID).let {
        it.putExtra(COMMEMORATION_DAY_ID, day.id)
        it.putExtra(COMMEMORATION_DAY_STATE, state)
        PendingIntent.getBroadcast(SXApplication.CONTEXT, day.id, it, PendingIntent.FLAG_UPDATE_CURRENT)
    }
    /**
     * Two alarms for one schedule can coexist only by passing different actions, since the request
     * code is always schedule.id.
     */
    private fun getScheduleIntent(schedule: Schedule, action: String): PendingIntent = Intent(SXApplication.CONTEXT, AlarmReceiver::class.java).setAction(action).let {
        it.putExtra(SCHEDULE_ID, schedule.id)
        PendingIntent.getBroadcast(SXApplication.CONTEXT, schedule.id, it, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // 通知 id
    const val ALARM_NOTIF_ID: Int = 9998
    const val TIMER_NOTIF_ID: Int = 9999
    const val TIMER_RUNNING_NOTIF_ID: Int = 10000



    const val OPEN_ALARMS_TAB_INTENT_ID: Int = 9996
    const val OPEN_TAB: String = "open_tab"


    const val TAB_ALARM: Int = 1


    const val TAB_TIMER: Int = 4

    /**
     * Joins the label of each set bit with spaces in Monday-first order; 0 gives an empty string,
     * and bits above 0x40 are ignored.
     */
    private fun getSelectedDaysString(bitmap: Int): String {
        var string = ""
        dayBits.forEachIndexed { index, i ->// 1,2,4,8,16,32,64
            if (bitmap and i != 0) {
                string += "${weekDays[index]} "
            }
        }
        return string.trim().trimEnd(' ')
    }

    fun getAlarmSelectedDaysString(selectedDays: Int): String {

        // Only exact bitmaps match here: contiguous runs get one range label, while any other mix,
        // such as Monday|Wednesday = 0x5, falls through to the per-day listing.
        when (selectedDays) {
            EVERYDAY_BIT -> return "每天"
            TODAY_BIT -> return "无重复"
            TOMORROW_BIT -> return "无重复"
            MONDAY_BIT or TUESDAY_BIT -> return "周一到周二"
            MONDAY_BIT or TUESDAY_BIT or WEDNESDAY_BIT -> return "周一到周三"
            MONDAY_BIT or TUESDAY_BIT or WEDNESDAY_BIT or THURSDAY_BIT -> return "周一到周四"
            MONDAY_BIT or TUESDAY_BIT or WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT -> return "周一到周五"
            MONDAY_BIT or TUESDAY_BIT or WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT or SATURDAY_BIT -> return "周一到周六"
            TUESDAY_BIT or WEDNESDAY_BIT -> return "周二到周三"
            TUESDAY_BIT or WEDNESDAY_BIT or THURSDAY_BIT -> return "周二到周四"
            TUESDAY_BIT or WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT -> return "周二到周五"
            TUESDAY_BIT or WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT or SATURDAY_BIT -> return "周二到周六"
            TUESDAY_BIT or WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT or SATURDAY_BIT or SUNDAY_BIT -> return "周二到周日"
            WEDNESDAY_BIT or THURSDAY_BIT -> return "周三到周四"
            THURSDAY_BIT or FRIDAY_BIT -> return "周四到周五"
            FRIDAY_BIT or SATURDAY_BIT -> return "周五到周六"
            SATURDAY_BIT or SUNDAY_BIT -> return "周六到周日"
            THURSDAY_BIT or FRIDAY_BIT or SATURDAY_BIT -> return "周四到周六"
            WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT or SATURDAY_BIT -> return "周三到周六"
            WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT -> return "周三到周五"
            FRIDAY_BIT or SATURDAY_BIT or SUNDAY_BIT -> return "周五到周日"
            WEDNESDAY_BIT or THURSDAY_BIT or FRIDAY_BIT or SATURDAY_BIT or SUNDAY_BIT -> return "周三到周日"
            THURSDAY_BIT or FRIDAY_BIT or SATURDAY_BIT or SUNDAY_BIT -> return "周四到周日"
        }

        return getSelectedDaysString(selectedDays)
    }

    /**
     * Minutes since local midnight, e.g. 14:35 gives 875; seconds are dropped, and callers
     * subtract them separately.
     */
    fun getCurrentDayMinutes(): Int {
        val calendar = Calendar.getInstance()
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minute: Int = calendar.get(Calendar.MINUTE)
        return hour * HOUR_MINUTES + minute
    }

    /**
     * Fixed request code 9996 means every alarm shares this one show intent, and each call
     * rewrites its extras.
     */
    fun getOpenAlarmTabIntent(): PendingIntent {
        return PendingIntent.getActivity(
            SXApplication.CONTEXT,
            OPEN_ALARMS_TAB_INTENT_ID,
            Intent(SXApplication.CONTEXT, MainActivitySX::class.java).putExtra(OPEN_TAB, TAB_ALARM), PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Must be given the same birthday id the alarm was set with, or it matches nothing.
     */
    fun cancelBirthdayClock(birthday: Birthday, state: Int) {
        val alarmManager = SXApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.cancel(getBirthdayIntent(birthday, state))
    }

    fun cancelCommemorationDayClock(commemorationDay: CommemorationDay, state: Int) {
        val alarmManager = SXApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(getCommemorationDayIntent(commemorationDay, state))
    }

    /**
     * A blank birthday with id 0, dated today; the first three entries of the calendar array are
     * read as year, month and day.
     */
    fun createNewBirthday(): Birthday {
        val cale = ZSCalendarUtil.getCurrentDate()
        val year = cale[0]
        val month = cale[1]
        val day = cale[2]
        return Birthday(
            id = 0,
            nickName = "",
            year, month, day,
            days = ArrayList(),
            isLunar = false,
            false,
            isSelected = false,
        )
    }

    fun createNewCommemorationDay(): CommemorationDay {
        val cale = ZSCalendarUtil.getCurrentDate()
        val year = cale[0]
        val month = cale[1]
        val day = cale[2]
        return CommemorationDay(
            id = 0,
            nickName = "",
            year, month, day,
            days = ArrayList(),
            isLunar = false,
            false,
            isSelected = false,
        )
    }

    /**
     * End date fields stay 0, which scheduleNextSchedule treats as having no end date.
     */
    fun createNewSchedule(): Schedule {
        val cale = ZSCalendarUtil.getCurrentDate()
        val year = cale[0]
        val month = cale[1]
        val day = cale[2]
        return Schedule(
            remark = "",
            label = 0,
            level = 0,
            remindSetting = 0,
            pages = "",
            beginYear = year,
            beginMonth = month,
            beginDay = day,
            beginHour = 0,
            beginMinute = 0,
            endYear = 0,
            endMonth = 0,
            enDay = 0,
            endHour = 0,
            endMinute = 0,
            remindList = ArrayList(),
            id = 0,
            close = 0,
            location = "",
            imgUrl = ""
        )
    }

    /**
     * Each property reads and writes straight through ZSMmkvUtil, so its value lives in that
     * store, not in this object.
     */
    var scheduleId: Int
        get() = ZSMmkvUtil.getInt(SCHEDULE_ID)
        set(id) = ZSMmkvUtil.set(SCHEDULE_ID, id)


    var birthdayId: Int
        get() = ZSMmkvUtil.getInt(BIRTHDAY_ID)
        set(id) = ZSMmkvUtil.set(BIRTHDAY_ID, id)


    var commemorationDayId: Int
        get() = ZSMmkvUtil.getInt(COMMEMORATION_DAY_ID)
        set(id) = ZSMmkvUtil.set(COMMEMORATION_DAY_ID, id)

    /**
     * One call can arm two alarms: the repeat alarm below has its own action, so it does not
     * replace the reminder alarm set above.
     */
    fun scheduleNextSchedule(schedule: Schedule) {// 定任务
        // A schedule with iSign set gets no alarm at all.
        if (schedule.iSign) return
        val cale = Calendar.getInstance()
        val currentDayMinutes = getCurrentDayMinutes()
        // Reminders are armed only when DateUtils.isAfterAndEqual accepts the begin date-time
        // built from the schedule fields.
        if (DateUtils.isAfterAndEqual("${schedule.beginYear}-${schedule.beginMonth}-${schedule.beginDay} ${schedule.beginHour}:${schedule.beginMinute}")) {
            if (schedule.remindList != null && schedule.remindList!!.size > 0) {
                // Walks the reminders from last to first and arms only the first one whose time is
                // still ahead; all reminders share one action and request code, so only one
                // reminder alarm can exist at a time.
                for (i in schedule.remindList!!.size - 1 downTo 0) {
                    // Type 1 means no reminder, so it is skipped.
                    if (schedule.remindList!![i].type > 1) {
                        // Types below 9 store the offset in minutes directly; custom ones scale
                        // data by customType, and an unknown customType gives offset 0.
                        val offsetMinutes = if (schedule.remindList!![i].type < 9) {
                            schedule.remindList!![i].data
                        } else {
                            when (schedule.remindList!![i].customType) {
                                1 -> {
                                    schedule.remindList!![i].data
                                }
                                2 -> {
                                    schedule.remindList!![i].data * HOUR_MINUTES
                                }
                                3 -> {
                                    schedule.remindList!![i].data * DAY_MINUTES
                                }
                                else -> {
                                    0
                                }
                            }
                        }
                        // Date takes 0-based months, like Calendar; beginMonth is 1-based.
                        val differentDays = DateUtils.differentDays(
                            Date(
                                cale[Calendar.YEAR],
                                cale[Calendar.MONTH],
                                cale[Calendar.DATE]
                            ), Date(
                                schedule.beginYear,
                                schedule.beginMonth - 1,
                                schedule.beginDay
                            )
                        )
                        // Minutes from today's midnight to the reminder, e.g. begin tomorrow at
                        // 09:00 with offset 30: 1440 + 540 - 30 = 1950.
                        val reminderM = differentDays * DAY_MINUTES + schedule.beginHour * HOUR_MINUTES + schedule.beginMinute - offsetMinutes
                        Log.e("scheduleNextSchedule", "$differentDays  $reminderM")
                        // At 22:00 (1320) that gives 630 minutes; subtracting the current second
                        // then aligns the alarm to the whole minute.
                        val minutes = reminderM - currentDayMinutes

                        if (minutes > 0) {
                            setupScheduleClock(schedule, minutes * MINUTE_SECONDS - cale[Calendar.SECOND])
                            break
                        }
                    }
                }
            }
        }

        // An end date of all zeros counts as open-ended; otherwise DateUtils.isBeforeAndEqual on
        // the end date-time decides whether repeats are still armed.
        if ((schedule.endYear == 0 && schedule.endMonth == 0 && schedule.enDay == 0) || DateUtils.isBeforeAndEqual(
                "${schedule.endYear}-${schedule.endMonth}-${schedule.enDay} ${schedule.endHour}:${schedule.endMinute}"
            )
        ) {// 判断日历是否截止
            if (schedule.repeatSetting > 0) {
                // Other positive repeatSetting values arm no repeat alarm.
                if (schedule.repeatSetting == 1 || schedule.repeatSetting == 2) {
                    if (schedule.days == TODAY_BIT) {
                        // A time of day already past arms nothing.
                        if (schedule.timeInMinutes > currentDayMinutes) setupScheduleClock(
                            schedule,
                            (schedule.timeInMinutes - currentDayMinutes) * MINUTE_SECONDS - cale[Calendar.SECOND],
                            SCHEDULE_REPEAT
                        )
                    } else if (schedule.days == TOMORROW_BIT) {
                        // Always one day ahead, e.g. at 10:00 (600) with time 08:00 (480): 480 -
                        // 600 + 1440 = 1320 minutes.
                        setupScheduleClock(
                            schedule,
                            (schedule.timeInMinutes - currentDayMinutes + DAY_MINUTES) * MINUTE_SECONDS - cale[Calendar.SECOND],
                            SCHEDULE_REPEAT
                        )
                    } else {
                        // Checks today and the next seven days; i = 7 covers the case where the
                        // only selected day is today but its time has passed, which lands on the
                        // same weekday a week later.
                        for (i in 0..7) {
                            // 星期一为 0，星期日为 6
                            val day = (cale[Calendar.DAY_OF_WEEK] + 5) % 7
                            // On i = 0 the time must still be ahead today; on later days any time
                            // qualifies.
                            if (schedule.days and 2.0.pow(day).toInt() != 0 && (schedule.timeInMinutes > currentDayMinutes || i > 0)) {
                                // 定任务
                                setupScheduleClock(
                                    schedule,
                                    ((schedule.timeInMinutes - currentDayMinutes + (i * DAY_MINUTES)) * MINUTE_SECONDS) - cale[Calendar.SECOND],
                                    SCHEDULE_REPEAT
                                )
                                break
                            }
                            // Only the date moves, so the later weekday lookup advances and
                            // cale[SECOND] is unchanged for the delay.
                            cale.add(Calendar.DATE, 1)
                        }
                    }
                }

            }
        }
    }

    /**
     * The Long multiply keeps delays longer than about 24.8 days from overflowing Int
     * milliseconds.
     */
    fun setupBirthdayClock(birthday: Birthday, state: Int, seconds: Int) {
        val alarmManager = SXApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // The alarm-clock API fires the birthday broadcast at the given wall time and uses the
        // shared intent as its show intent.
        AlarmManagerCompat.setAlarmClock(
            alarmManager,
            System.currentTimeMillis() + seconds * 1000L,
            getOpenAlarmTabIntent(),
            getBirthdayIntent(birthday, state)
        )
    }

    fun setupCommemorationDayClock(commemorationDay: CommemorationDay, state: Int, seconds: Int) {
        Log.e("updateCommemorationDay----5", seconds.toString())
        val alarmManager = SXApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val currentTimeMillis = System.currentTimeMillis()
        // seconds is added as milliseconds to the wall clock, so it must be a delay, not an
        // absolute time.
        val millis = currentTimeMillis + seconds * 1000L
        Log.e("updateCommemorationDay----6", millis.toString())
        AlarmManagerCompat.setAlarmClock(
            alarmManager,
            millis,
            getOpenAlarmTabIntent(),
            getCommemorationDayIntent(commemorationDay, state)
        )
    }

    /**
     * The default action puts the alarm in the reminder slot; passing SCHEDULE_REPEAT uses the
     * separate repeat slot for the same schedule id.
     */
    fun setupScheduleClock(schedule: Schedule, seconds: Int, action: String = SCHEDULE_ID) {
        val alarmManager = SXApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        AlarmManagerCompat.setAlarmClock(
            alarmManager,
            System.currentTimeMillis() + seconds * 1000L,
            getOpenAlarmTabIntent(),
            getScheduleIntent(schedule, action)
        )
    }
}

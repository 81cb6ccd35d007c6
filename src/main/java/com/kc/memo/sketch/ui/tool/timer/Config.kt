/*
 * Shared constants and helpers for the alarm and timer screens. Weekday repeat sets are stored as
 * bit masks in an Int and turned into display text here. Timer state, timer seconds, flags and
 * alarm settings are saved and read through ZSMmkvUtil under fixed keys, so each getter only sees
 * what its matching setter wrote. It also reads the system's next scheduled alarm clock, builds
 * the intent that opens the alarm tab, and cancels notifications.
 */
package com.kc.memo.sketch.ui.tool.timer

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.PowerManager
import android.text.TextUtils
import com.google.gson.Gson
import com.kc.memo.sketch.R
import com.kc.memo.sketch.app.SXApplication
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.ui.tool.timer.bean.StateWrapper
import com.kc.memo.sketch.ui.tool.timer.bean.TimerState
import com.kc.memo.sketch.ui.tool.timer.gson.gson
import com.kc.memo.sketch.utils.ZSMmkvUtil
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object Config {
    const val ALARM_NOTIF_ID = 9998
    const val TIMER_NOTIF_ID = 9999
    const val TIMER_RUNNING_NOTIF_ID = 10000

    const val ALARM_ID = "alarm_id"
    private const val TIMER_STATE_KEY = "timer_state"
    private const val TIMER_SECONDS_KEY = "timer_seconds"
    private const val ALARM_LAST_CONFIG_KEY = "alarm_last_config"

    private const val TIMER_DELETE_AFTER_READ_KEY = "timer_delete_read"
    private const val TIMER_DELETE_AFTER_RUN_KEY = "timer_delete_run"
    /**
     * Each weekday is a distinct power of two, so any set of repeat days fits in one Int, and
     * EVERYDAY_BIT sums to 127; TODAY_BIT and TOMORROW_BIT are negative markers for one-off alarms
     * and are not meant to be combined with day bits.
     */
    const val MONDAY_BIT = 1
    const val TUESDAY_BIT = 2
    const val WEDNESDAY_BIT = 4
    const val THURSDAY_BIT = 8
    const val FRIDAY_BIT = 16
    const val SATURDAY_BIT = 32
    const val SUNDAY_BIT = 64
    const val TODAY_BIT = -1
    const val TOMORROW_BIT = -2
    const val EVERYDAY_BIT = MONDAY_BIT + TUESDAY_BIT + WEDNESDAY_BIT + THURSDAY_BIT + FRIDAY_BIT + SATURDAY_BIT + SUNDAY_BIT


    /**
     * Index-aligned with dayBits, Monday first, so weekDays[i] labels dayBits[i].
     */
    val weekDays = arrayListOf("周一",
        "周二",
        "周三",
        "周四",
        "周五",
        "周六",
        "周日")
    val dayBits = arrayListOf(MONDAY_BIT, TUESDAY_BIT, WEDNESDAY_BIT, THURSDAY_BIT, FRIDAY_BIT, SATURDAY_BIT, SUNDAY_BIT)


    const val HOUR_MINUTES = 60
    const val DAY_MINUTES = HOUR_MINUTES * 24
    const val WEEK_MINUTES = DAY_MINUTES * 7
    /**
     * A month is taken as exactly 30 days and a year as 365 days.
     */
    const val MONTH_MINUTES = DAY_MINUTES * 30
    const val YEAR_MINUTES = DAY_MINUTES * 365

    const val MINUTE_SECONDS = 60
    const val HOUR_SECONDS = HOUR_MINUTES * MINUTE_SECONDS
    const val DAY_SECONDS = HOUR_SECONDS * 24
    const val WEEK_SECONDS = DAY_SECONDS * 7
    const val MONTH_SECONDS = DAY_SECONDS * 30
    const val YEAR_SECONDS = DAY_SECONDS * 365

    const val TAB_ALARM = 1
    const val TAB_TIMER = 4
    const val OPEN_TAB = "open_tab"
    const val OPEN_ALARMS_TAB_INTENT_ID = 9996

    val isScreenOn: Boolean
        get() = (SXApplication.CONTEXT.getSystemService(Context.POWER_SERVICE) as PowerManager).isScreenOn

    /**
     * ORing first makes the subtraction clear only a bit that is really set; for days=5, bit=4:
     * 5|4=5, 5-4=1; for days=1, bit=4: 1|4=5, 5-4=1, so the mask is unchanged. This holds only
     * when addedBit is a single bit.
     */
    fun removeBit(days: Int, addedBit: Int) = addBit(days, addedBit) - addedBit

    fun addBit(days: Int, addedBit: Int) = days or addedBit

    /**
     * Walks the bits in Monday-to-Sunday order and joins the matching labels with spaces, so mask
     * 5 gives the Monday and Wednesday labels; a mask with no day bits gives an empty string.
     */
    private fun getSelectedDaysString(days: Int): String {
        var daysString = ""
        for (i in 0 until dayBits.size) {
            if (days and dayBits[i] != 0) {
                daysString += "${weekDays[i]} "
            }
        }
        daysString = daysString.trim()
        return daysString.trim(' ')
    }

    /**
     * Builds the default alarm time in minutes by keeping the whole hours and rounding the minutes
     * up to the next half hour. At 14:10, 840+30=870 (14:30); at 14:45, 840+60=900 (15:00).
     */
    fun createNewAlarm(): Alarm {
        val sec = TimeUtils.getPassedSeconds()
        val hoursInMinutes = sec / 3600 % 24 * 60
        val roundedMinutes = if (sec / 60 % 60 < 30) 30 else 60
        val time = hoursInMinutes + roundedMinutes
        return Alarm(0, time, 0, true, "默认铃声", RingtoneManager.getDefaultUri
            (RingtoneManager.TYPE_ALARM).toString(), "",100,10)
    }

    /**
     * Splits the total into days, hours, minutes and seconds and appends a plural string for each
     * nonzero unit only; 90061 gives 1 day, 1 hour, 1 minute and 1 second. When every unit is
     * zero, the zero-minutes plural is returned instead of an empty string.
     */
    fun formatSecondsToTimeString(totalSeconds: Int): String {
        val days = totalSeconds / DAY_SECONDS
        val hours = totalSeconds % DAY_SECONDS / HOUR_SECONDS
        val minutes = totalSeconds % HOUR_SECONDS / MINUTE_SECONDS
        val seconds = totalSeconds % MINUTE_SECONDS

        var timeString = ""
        if (days > 0)
            timeString += String.format(SXApplication.CONTEXT.resources.getQuantityString(R.plurals.full_days, days, days))
        if (hours > 0)
            timeString += String.format(SXApplication.CONTEXT.resources.getQuantityString(R.plurals.full_hours, hours, hours))
        if (minutes > 0)
            timeString += String.format(SXApplication.CONTEXT.resources.getQuantityString(R.plurals.full_minutes, minutes, minutes))
        if (seconds > 0)
            timeString += String.format(SXApplication.CONTEXT.resources.getQuantityString(R.plurals.full_seconds, seconds, seconds))
        timeString = timeString.trim()

        if (timeString.isEmpty()) {
            timeString = String.format(SXApplication.CONTEXT.resources.getQuantityString(R.plurals.full_minutes, 0, 0))
        }

        return timeString
    }

    fun formatMinutesToTimeString(totalMinutes: Int) = formatSecondsToTimeString(totalMinutes * 60)

    fun getSecondsToMillis(seconds: Int) = TimeUnit.SECONDS.toMillis(seconds.toLong())

    /**
     * Minutes since local midnight, from the device's default calendar and time zone.
     */
    fun getCurrentDayMinutes(): Int {
        val c = Calendar.getInstance()
        val hours = c.get(Calendar.HOUR_OF_DAY)
        val minutes = c.get(Calendar.MINUTE)
        return hours * 60 + minutes
    }

    /**
     * Returns an empty string when no alarm clock is scheduled. The offset is the negated raw zone
     * offset, minus the DST saving when the current date is in daylight time, so triggerTime -
     * offset is local wall-clock millis, passed on in seconds.
     */
    fun getNextAlarm(): String {
        val alarmManager = SXApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmClock = alarmManager.nextAlarmClock
        if (alarmClock != null) {
            val triggerTime = alarmClock.triggerTime

            val calendar = Calendar.getInstance()
            val useDaylightTime = TimeZone.getDefault().inDaylightTime(Date())
            var offset = -calendar.timeZone.rawOffset
            if (useDaylightTime) {
                offset -= TimeZone.getDefault().dstSavings
            }

            calendar.timeInMillis = triggerTime

            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 maps Monday (2) to 0 and
            // Sunday (1) to 6, matching the Monday-first weekDays.
            val index = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
            return "${weekDays[index]} ${TimeUtils.getFormattedTime(((triggerTime - offset) / 1000L).toInt())}"
        }
        return ""
    }

    fun getOpenAlarmTabIntent(): PendingIntent {
        val intentOpenAlarm = Intent(SXApplication.CONTEXT, MainActivitySX::class.java)
        intentOpenAlarm.putExtra(OPEN_TAB, TAB_ALARM)
        // The fixed request code with FLAG_UPDATE_CURRENT makes repeated calls reuse one
        // PendingIntent and replace its extras.
        return PendingIntent.getActivity(SXApplication.CONTEXT, OPEN_ALARMS_TAB_INTENT_ID,
            intentOpenAlarm, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * An empty or missing value means nothing was saved yet and reads as Idle. Otherwise the JSON
     * must be a StateWrapper written by setTimerState with the same shared gson instance.
     */
    fun getTimerState(): TimerState {
        val value = ZSMmkvUtil.getString(TIMER_STATE_KEY)
        if(TextUtils.isEmpty(value)){
            return TimerState.Idle
        }
        val wrapper = gson.fromJson(value, StateWrapper::class.java)
        return wrapper.state
    }

    fun setTimerState(state: TimerState) {
       ZSMmkvUtil.set(TIMER_STATE_KEY, gson.toJson(StateWrapper(state)))
    }

    fun getTimerSeconds(): Int {
        return ZSMmkvUtil.getInt(TIMER_SECONDS_KEY)
    }

    fun setTimerSeconds(seconds: Int) {
        ZSMmkvUtil.set(TIMER_SECONDS_KEY, seconds)
    }

    fun getTimerRead(): Boolean {
        return ZSMmkvUtil.getBoolean(TIMER_DELETE_AFTER_READ_KEY)
    }

    /**
     * These read and run flags are only ever set to true here; nothing in this object clears them.
     */
    fun setTimerRead() {
        ZSMmkvUtil.set(TIMER_DELETE_AFTER_READ_KEY, true)
    }

    fun getTimerRun(): Boolean {
        return ZSMmkvUtil.getBoolean(TIMER_DELETE_AFTER_RUN_KEY)
    }

    fun setTimerRun() {
        ZSMmkvUtil.set(TIMER_DELETE_AFTER_RUN_KEY,true)
    }

    fun setTimerLabelId(timerLabelId: Int) {
        ZSMmkvUtil.set("timer_label_id", timerLabelId)
    }
    /**
     * 0 is treated as unset and replaced by 3, so a stored 0 reads back as 3.
     */
    fun getTimerLabelId(): Int {
        var timerLabelId = ZSMmkvUtil.getInt("timer_label_id")
        if (timerLabelId == 0) {
            timerLabelId = 3
        }
        return timerLabelId
    }

    fun getTimerEnd(): Boolean {
        return ZSMmkvUtil.getBoolean("timer_end")
    }

    fun setTimerEnd(timer_end: Boolean ) {
        ZSMmkvUtil.set("timer_end", timer_end)
    }

    fun hideNotification(id: Int) {
        val notificationManager = SXApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }


    fun getAlarmId(): Int {
        return ZSMmkvUtil.getInt(ALARM_ID)
    }

    fun setAlarmId(id: Int) {
        ZSMmkvUtil.set(ALARM_ID, id)
    }


    // Null until a configuration has been saved.
    fun getAlarmLastConfig(): Alarm? {
        // Uses a plain Gson instance, not the shared gson used for the timer state, so
        // setAlarmLastConfig must serialize with the same plain form.
        return Gson().fromJson(ZSMmkvUtil.getString(ALARM_LAST_CONFIG_KEY), Alarm::class.java)
    }

    fun setAlarmLastConfig(alarm: Alarm) {
        ZSMmkvUtil.set(ALARM_LAST_CONFIG_KEY, Gson().toJson(alarm))
    }


    fun getEarphone(): Int {
        return ZSMmkvUtil.getInt("alarm_earphone")
    }

    fun setEarphone(earphone: Int) {
        ZSMmkvUtil.set("alarm_earphone", earphone)
    }


    fun getStyle(): Int {
        return ZSMmkvUtil.getInt("alarm_style")
    }

    fun setStyle(style: Int) {
        ZSMmkvUtil.set("alarm_style", style)
    }


    /**
     * Some masks of consecutive days get a fixed range label, for example 31 = 1+2+4+8+16 (Monday
     * to Friday). Both one-off markers give the no-repeat label, and any mask not listed falls
     * back to the space-separated day names.
     */
    fun getAlarmSelectedDaysString(repeatBitValue: Int): String {
        val repeatText: String = when (repeatBitValue) {
            TOMORROW_BIT -> "无重复"
            TODAY_BIT -> "无重复"
            EVERYDAY_BIT -> "每天"
            31 -> "周一到周五"
            6 -> "周二到周三"
            7 -> "周一到周三"
            14 -> "周二到周四"
            15 -> "周一到周四"
            30 -> "周二到周五"
            24 -> "周四到周五"
            48 -> "周五到周六"
            96 -> "周六到周日"
            112 -> "周五到周日"
            56 -> "周四到周六"
            120 -> "周四到周日"
            60 -> "周三到周六"
            124 -> "周三到周日"
            28 -> "周三到周五"
            3 -> "周一到周二"
            12 -> "周三到周四"
            62 -> "周二到周六"
            63 -> "周一到周六"
            126 -> "周二到周日"
            else -> {
                getSelectedDaysString(repeatBitValue)

            }
        }
        return repeatText
    }

}

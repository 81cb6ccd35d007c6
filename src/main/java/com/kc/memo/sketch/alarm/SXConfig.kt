package com.kc.memo.sketch.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.AlarmManagerCompat
import com.kc.memo.sketch.app.SXApplication
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.utils.DateUtils
import java.util.Calendar

/**
 * Arms the reminders of the Home and Month schedules with AlarmManager, for SXAlarmReceiver
 * (extra "schedule_id"; one alarm per schedule, its id being the request code).
 *
 * remindType: 0 = none; 1..6 = for an all-day schedule, at remindHourTime:remindMineTime on the
 * day or some days before (ALL_DAY_REMIND_DAYS); 7..12 = for a timed schedule, some minutes
 * before its start (TIMED_REMIND_MINUTES). repeatType: 0 = none, 1 = daily, 2 = weekly on the
 * weekdays named in repeatContent ("周日,周一", as DateUtils.getWeek names them; empty = the
 * start's weekday), 3 = monthly, 4 = yearly.
 */
object SXConfig {
    const val SCHEDULE_ID = "schedule_id"

    val ALL_DAY_REMIND_NAMES = listOf("当天", "提前1天", "提前2天", "提前3天", "提前1周", "提前2周")
    val ALL_DAY_REMIND_DAYS = listOf(0, 1, 2, 3, 7, 14)
    val TIMED_REMIND_NAMES = listOf("准时", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前1天")
    val TIMED_REMIND_MINUTES = listOf(0, 5, 15, 30, 60, 1440)
    const val FIRST_TIMED_REMIND = 7
    val REPEAT_NAMES = listOf("不重复", "每天", "每周", "每月", "每年")

    private fun alarmManager() = SXApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun getScheduleIntent(schedule: SXScheduleDaoBean): PendingIntent =
        Intent(SXApplication.CONTEXT, SXAlarmReceiver::class.java).let {
            it.putExtra(SCHEDULE_ID, schedule.id)
            PendingIntent.getBroadcast(SXApplication.CONTEXT, schedule.id, it, PendingIntent.FLAG_UPDATE_CURRENT)
        }

    private fun getShowIntent(): PendingIntent =
        PendingIntent.getActivity(SXApplication.CONTEXT, 0, Intent(SXApplication.CONTEXT, MainActivitySX::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT)

    /** When the reminder of the occurrence starting at start rings, or null for no reminder. */
    private fun remindTimeOf(schedule: SXScheduleDaoBean, start: Long): Long? {
        val type = schedule.remindType ?: 0
        val c = Calendar.getInstance().apply { timeInMillis = start }
        return when {
            type in 1 until FIRST_TIMED_REMIND -> {
                c.add(Calendar.DAY_OF_MONTH, -ALL_DAY_REMIND_DAYS[type - 1])
                c.set(Calendar.HOUR_OF_DAY, schedule.remindHourTime?.toIntOrNull() ?: 9)
                c.set(Calendar.MINUTE, schedule.remindMineTime?.toIntOrNull() ?: 0)
                c.set(Calendar.SECOND, 0)
                c.set(Calendar.MILLISECOND, 0)
                c.timeInMillis
            }
            type in FIRST_TIMED_REMIND until FIRST_TIMED_REMIND + TIMED_REMIND_MINUTES.size ->
                start - TIMED_REMIND_MINUTES[type - FIRST_TIMED_REMIND] * 60_000L
            else -> null
        }
    }

    /** The start of the occurrence after the one starting at start, or null when it does not repeat. */
    private fun nextOccurrence(schedule: SXScheduleDaoBean, start: Long): Long? {
        val c = Calendar.getInstance().apply { timeInMillis = start }
        when (schedule.repeatType ?: 0) {
            1 -> c.add(Calendar.DAY_OF_MONTH, 1)
            2 -> {
                val first = Calendar.getInstance().apply { timeInMillis = schedule.startDayTime ?: start }
                val days = schedule.repeatContent.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
                    .ifEmpty { listOf(weekOf(first)) }
                do c.add(Calendar.DAY_OF_MONTH, 1) while (weekOf(c) !in days)
            }
            3 -> c.add(Calendar.MONTH, 1)
            4 -> c.add(Calendar.YEAR, 1)
            else -> return null
        }
        return c.timeInMillis
    }

    private fun weekOf(c: Calendar): String =
        DateUtils.getWeek(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))

    /**
     * Arms the next reminder of the schedule still to come, or clears the armed one when the
     * schedule is done or has none left. Arming again replaces the earlier alarm.
     */
    fun scheduleNextSchedule(schedule: SXScheduleDaoBean) {
        val now = System.currentTimeMillis()
        var start: Long? = schedule.startDayTime
        var remind = start?.let { remindTimeOf(schedule, it) }
        // Later occurrences of a repeating schedule, up to about ten years ahead.
        var guard = 0
        while (start != null && remind != null && remind < now && guard++ < 4000) {
            start = nextOccurrence(schedule, start)
            remind = start?.let { remindTimeOf(schedule, it) }
        }
        if (schedule.isComplate || remind == null || remind < now) {
            alarmManager().cancel(getScheduleIntent(schedule))
            return
        }
        AlarmManagerCompat.setAlarmClock(alarmManager(), remind, getShowIntent(), getScheduleIntent(schedule))
    }

    /** Rings the schedule's reminder again seconds from now. */
    fun setupScheduleClock(schedule: SXScheduleDaoBean, seconds: Int) {
        AlarmManagerCompat.setAlarmClock(alarmManager(), System.currentTimeMillis() + seconds * 1000L,
            getShowIntent(), getScheduleIntent(schedule))
    }
}

/*
 * Checks how SXConfig.scheduleNextSchedule turns a schedule's start, remindType and repeatType
 * into the trigger time of the next alarm on the shadow AlarmManager, or into no alarm at all.
 */
package com.kc.memo.sketch.alarm

import android.app.AlarmManager
import android.content.Context
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SXConfigTest {
    private val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val hour = 3600_000L

    /**
     * Every schedule has id 7 and lasts one hour; remind and repeat pick the reminder type and the
     * recurrence type.
     */
    private fun schedule(start: Long, remind: Int, repeat: Int = 0) = SXScheduleDaoBean().apply {
        id = 7; startDayTime = start; endDayTime = start + hour; remindType = remind; repeatType = repeat
    }

    @Test
    fun armsTheNextReminderStillToCome() {
        val inTwoHours = System.currentTimeMillis() + 2 * hour
        // 10 = 30 minutes before a timed start.
        SXConfig.scheduleNextSchedule(schedule(inTwoHours, 10))
        // Two hours ahead minus half an hour, so the alarm fires 1.5 hours from now.
        assertEquals(inTwoHours - hour / 2, alarms.nextScheduledAlarm!!.triggerAtTime)

        // An all-day schedule (type 2 = one day before) rings at its remind hour and minute.
        val dayAfterTomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        SXConfig.scheduleNextSchedule(schedule(dayAfterTomorrow.timeInMillis, 2).apply { remindHourTime = "08"; remindMineTime = "30" })
        val rings = Calendar.getInstance().apply { timeInMillis = alarms.nextScheduledAlarm!!.triggerAtTime }
        // The alarm rings one day before the all-day schedule, at the hour and minute parsed from
        // the two remind strings.
        assertEquals(dayAfterTomorrow.get(Calendar.DAY_OF_YEAR) - 1, rings.get(Calendar.DAY_OF_YEAR))
        assertEquals(8, rings.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, rings.get(Calendar.MINUTE))
    }

    @Test
    fun aPassedReminderRingsAgainOnlyWhenTheScheduleRepeats() {
        // The start was 23 hours ago, so its reminder time has passed.
        val yesterday = System.currentTimeMillis() - 24 * hour + hour
        SXConfig.scheduleNextSchedule(schedule(yesterday, 7))
        assertNull(alarms.nextScheduledAlarm)

        SXConfig.scheduleNextSchedule(schedule(yesterday, 7, repeat = 1))
        // repeatType 1 moves the ring forward by 24 hours, to one hour from now.
        assertEquals(yesterday + 24 * hour, alarms.nextScheduledAlarm!!.triggerAtTime)

        // Done: the armed reminder is taken back.
        SXConfig.scheduleNextSchedule(schedule(yesterday, 7, repeat = 1).apply { isComplate = true })
        assertNull(alarms.nextScheduledAlarm)
    }
}

/*
 * Checks under Robolectric that the schedule view model taken from Koin inserts, queries by a time
 * range, updates, reads back and deletes a schedule. Each call runs its work off the main thread,
 * and the result is read from the matching LiveData once the main looper has run.
 */
package com.kc.memo.sketch.vm

import android.os.Looper
import androidx.lifecycle.LiveData
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScheduleModelKJSXTest {
    private val day = 24 * 3600 * 1000L
    /**
     * The view model comes from the global Koin context, which must already be started when this
     * test class is built.
     */
    private val vm: ScheduleModelKJSX = KoinContextHandler.get().get()

    /** Lets the IO work finish and its result reach the main thread. */
    private fun <T> await(live: () -> LiveData<T>): T? {
        // Polls up to 200 times, 10 ms apart (about two seconds plus looper work), and returns the
        // first non-null value; after that it returns whatever the LiveData holds, possibly null.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            live().value?.let { return it }
            Thread.sleep(10)
        }
        return live().value
    }

    private fun schedule(title: String, start: Long, end: Long) = SXScheduleDaoBean().apply {
        scheduleTitle = title; startDayTime = start; endDayTime = end
    }

    @Test
    fun storesQueriesUpdatesAndDeletesSchedules() {
        // Integer division rounds down to a whole multiple of a day since the epoch, so monday is
        // a UTC midnight. The hour offsets keep the first schedule inside that day, and the second
        // starts seven days later.
        val monday = 1_700_000_000_000L / day * day
        vm.insertSchedule(schedule("周一会议", monday + 3600_000, monday + 7200_000), "insert")
        assertEquals("insert", await { vm.keyEventState })
        vm.insertSchedule(schedule("下周出差", monday + 7 * day, monday + 9 * day), "insert")
        await { vm.keyEventState }

        // The days shown run from Monday to Tuesday: only the schedule that touches them comes back.
        vm.queryScheduleByTime(monday, monday + day)
        val shown = await { vm.schedules }!!
        assertEquals(listOf("周一会议"), shown.map { it.scheduleTitle })

        val bean = shown[0]
        bean.isComplate = true
        vm.updateSchedule(bean, "update")
        assertEquals("update", await { vm.keyEventState })
        vm.querySchedule(bean.id)
        assertEquals(true, await { vm.schedule }!!.isComplate)

        vm.deleteSchedule(bean, "delete")
        assertEquals("delete", await { vm.keyEventState })
        vm.querySchedule(bean.id)
        // A null result is expected here, so await would only wait out its full two seconds; the
        // looper is instead run a fixed 20 times before the check.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(vm.schedule.value)
    }
}

/*
 * Checks the month grid built by MonthViewPresenter. onDayClick hands the days to the callback's
 * onDaysLoaded, and grid() returns that list, so delivery is expected to be synchronous.
 */
package com.kc.memo.sketch.ui.monthview

import com.kc.memo.sketch.utils.ZSMmkvUtil
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonthViewPresenterTest {
    private fun grid(time: Long): List<DayItem> {
        var days: List<DayItem> = emptyList()
        MonthViewPresenter(object : MonthViewContract.DataCallback {
            override fun onDaysLoaded(d: List<DayItem>) { days = d }
            override fun onEventsLoaded(events: List<ScheduleEvent>) {}
        }).onDayClick(time)
        return days
    }

    /** March 2026 starts on a Sunday: five rows when weeks start on Sunday, six when on Monday. */
    @Test
    fun gridHasFiveOrSixWeeksAndFollowsTheWeekStartSetting() {
        // Worked example: March 1, 2026 is a Sunday. Starting on Sunday gives its 31 days plus
        // April 1 to 4, 35 cells, with index 30 the 31st and index 31 April 1. Starting on Monday
        // begins at February 23, puts March 1 at index 6 and fills six weeks, 42 cells. Every cell
        // keeps the 10:00 time of day it was given.
        val march = DateTime(2026, 3, 15, 10, 0).millis

        val sundayFirst = grid(march)
        assertEquals(35, sundayFirst.size)
        assertEquals(DateTime(2026, 3, 1, 10, 0).millis, sundayFirst[0].date)
        assertTrue(sundayFirst[30].curMonthDay)
        assertFalse(sundayFirst[31].curMonthDay)
        assertEquals(DateTime(2026, 4, 1, 10, 0).millis, sundayFirst[31].date)
        assertTrue(sundayFirst.all { it.lunarText.isNotEmpty() })

        // This stored value is expected to switch the grid to weeks that start on Monday.
        ZSMmkvUtil.set("calendar_start_date", 1)
        val mondayFirst = grid(march)
        assertEquals(42, mondayFirst.size)
        assertEquals(DateTime(2026, 2, 23, 10, 0).millis, mondayFirst[0].date)
        assertFalse(mondayFirst[0].curMonthDay)
        assertEquals(DateTime(2026, 3, 1, 10, 0).millis, mondayFirst[6].date)
    }

    @Test
    fun onlyTodayIsMarkedToday() {
        val days = grid(System.currentTimeMillis())
        val today = DateTime.now().dayOfMonth
        // Exactly one cell may be flagged, and it must be today's day of the month.
        assertEquals(listOf(today), days.filter { it.today }.map { DateTime(it.date).dayOfMonth })
    }
}

/*
 * Checks LunarCalendar.getLunarText for fixed Gregorian dates under Robolectric.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.calendarview.LunarCalendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarRulesTest {

    @Test
    fun lunarTextFollowsTheChineseCalendar() {
        // By these expected strings, a lunar month's first day shows the month's name, with a
        // prefix for a leap month, instead of a day name.
        assertEquals("三十", LunarCalendar.getLunarText(2024, 2, 9))
        assertEquals("正月", LunarCalendar.getLunarText(2024, 2, 10))
        assertEquals("初二", LunarCalendar.getLunarText(2024, 2, 11))
        assertEquals("廿一", LunarCalendar.getLunarText(2024, 3, 1))
        assertEquals("闰二月", LunarCalendar.getLunarText(2023, 3, 22))
    }
}

package com.kc.memo.sketch.utils

import java.util.Calendar

object ZSMonthCalendarUtils {
    /** The number of days of month (1-12) in year. */
    @JvmStatic
    fun getMonthDaysCount(year: Int, month: Int): Int {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        return c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * How many cells of the previous month lead the month's grid, for a week that starts on
     * weekStart (Calendar.SUNDAY = 1, Calendar.MONDAY = 2, ...).
     */
    @JvmStatic
    fun getMonthViewStartDiff(year: Int, month: Int, weekStart: Int): Int {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, 1)
        return (c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7
    }
}

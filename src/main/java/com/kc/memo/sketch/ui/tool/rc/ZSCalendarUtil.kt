/*
 * Reads the current date from a default Calendar, in the device's time zone, and shifts the
 * zero-based month up by one.
 */
package com.kc.memo.sketch.ui.tool.rc

import java.util.Calendar

object ZSCalendarUtil {

    /**
     * Today as [year, month 1-12, day of month].
     */
    @JvmStatic
    fun getCurrentDate(): IntArray {
        val calendar = Calendar.getInstance()
        return intArrayOf(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH]
        )
    }
}

/*
 * Converts dp to whole pixels by screen density, rounding to nearest.
 */
package com.kc.memo.sketch.calendarview

import android.content.Context

object CalendarUtil {
    @JvmStatic
    fun dipToPx(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}

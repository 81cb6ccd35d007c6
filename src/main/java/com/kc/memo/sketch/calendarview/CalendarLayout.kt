package com.kc.memo.sketch.calendarview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A vertical layout holding a CalendarView above the content: shrink() folds the calendar to the
 * selected day's week, expand() unfolds it to the month.
 */
class CalendarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    private fun calendarView(): CalendarView? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it is CalendarView } as CalendarView?

    fun shrink() {
        calendarView()?.setWeekMode(true)
    }

    fun expand() {
        calendarView()?.setWeekMode(false)
    }
}

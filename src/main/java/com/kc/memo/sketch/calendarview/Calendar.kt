package com.kc.memo.sketch.calendarview

import java.util.Locale

/**
 * One day of the calendar widget (month 1-12). Equal days are equal objects; toString() is the
 * zero-padded yyyyMMdd key that marks are stored under.
 */
class Calendar(val year: Int, val month: Int, val day: Int) {

    /** Local midnight at the start of the day. */
    val timeInMillis: Long
        get() = java.util.Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day)
        }.timeInMillis

    val isCurrentDay: Boolean
        get() = this == today()

    /** The lunar day, or the lunar month's name on its first day. */
    val lunar: String
        get() = LunarCalendar.getLunarText(year, month, day)

    /** The day [days] later (earlier when negative). */
    fun plusDays(days: Int): Calendar = of(java.util.Calendar.getInstance().apply {
        clear()
        set(year, month - 1, day)
        add(java.util.Calendar.DAY_OF_MONTH, days)
    })

    /** 1 = Sunday … 7 = Saturday. */
    val dayOfWeek: Int
        get() = java.util.Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day)
        }.get(java.util.Calendar.DAY_OF_WEEK)

    override fun equals(other: Any?): Boolean =
        other is Calendar && other.year == year && other.month == month && other.day == day

    override fun hashCode(): Int = (year * 100 + month) * 100 + day

    override fun toString(): String = String.format(Locale.US, "%04d%02d%02d", year, month, day)

    companion object {
        fun of(c: java.util.Calendar) = Calendar(
            c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)
        )

        fun today() = of(java.util.Calendar.getInstance())

        fun daysInMonth(year: Int, month: Int): Int = java.util.Calendar.getInstance().apply {
            clear()
            set(year, month - 1, 1)
        }.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
    }
}

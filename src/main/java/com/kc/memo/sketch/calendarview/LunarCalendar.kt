package com.kc.memo.sketch.calendarview

import android.icu.util.ChineseCalendar
import android.os.Build

/**
 * Lunar (Chinese calendar) text of a Gregorian day, through the platform's ChineseCalendar:
 * "初一".."三十", and on the first day of a lunar month that month's name ("正月", "闰二月", "腊月").
 */
object LunarCalendar {
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val cache = HashMap<Int, String>()

    /** [month] is 1-12. Empty before Android 7, which has no ChineseCalendar. */
    @JvmStatic
    fun getLunarText(year: Int, month: Int, day: Int): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return ""
        val key = (year * 100 + month) * 100 + day
        synchronized(cache) { cache[key] }?.let { return it }
        val noon = java.util.Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day, 12, 0)
        }
        val lunar = ChineseCalendar()
        lunar.timeInMillis = noon.timeInMillis
        val lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH)
        val text = if (lunarDay == 1) {
            (if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) "闰" else "") + MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月"
        } else {
            dayText(lunarDay)
        }
        synchronized(cache) {
            if (cache.size > 2000) cache.clear()
            cache[key] = text
        }
        return text
    }

    private fun dayText(day: Int): String = when {
        day <= 10 -> "初" + DIGITS[day - 1]
        day < 20 -> "十" + DIGITS[day - 11]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day - 21]
        else -> "三十"
    }
}

package com.kc.memo.sketch.calendarview

import com.kc.memo.sketch.ui.tool.rc.widget.ZSChineseCalendar
import java.util.GregorianCalendar

/**
 * Lunar (Chinese calendar) text of a Gregorian day, through the app's lunar conversion
 * (ZSChineseCalendar): "初一".."三十", and on the first day of a lunar month that month's name
 * ("正月", "闰二月", "腊月").
 */
object LunarCalendar {

    /** [month] is 1-12. Empty outside the years the conversion covers. */
    @JvmStatic
    fun getLunarText(year: Int, month: Int, day: Int): String {
        if (year < ZSChineseCalendar.MIN_YEAR || year > ZSChineseCalendar.MAX_YEAR) return ""
        val lunar = ZSChineseCalendar(GregorianCalendar(year, month - 1, day))
        return if (lunar.chineseDay == 1) lunar.chineseMonthName else lunar.chineseDayName
    }
}

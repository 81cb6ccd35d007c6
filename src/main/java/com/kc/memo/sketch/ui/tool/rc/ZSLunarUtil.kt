package com.kc.memo.sketch.ui.tool.rc

import com.kc.memo.sketch.ui.tool.rc.widget.ZSChineseCalendar
import java.util.GregorianCalendar

object ZSLunarUtil {

    /**
     * The lunar month and day names of a Gregorian date (month 1-12), for example 2024-2-10 gives
     * ["正月", "初一"] and 2023-5-19 gives ["四月", "初一"]; a leap month reads "闰二月".
     */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): Array<String> {
        val chinese = ZSChineseCalendar(GregorianCalendar(year, month - 1, day))
        return arrayOf(chinese.chineseMonthName, chinese.chineseDayName)
    }
}

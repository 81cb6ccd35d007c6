package com.kc.memo.sketch.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date helpers. Dates given as text are "y-M-d" or "y-M-d H:m" with no zero padding needed (any
 * run of spaces between date and time); months are 1-12 wherever a month is given as a number.
 */
object DateUtils {
    private const val DAY_MS = 24 * 60 * 60 * 1000L
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    private val zodiacs = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")

    private fun calendar(t: Long): Calendar = Calendar.getInstance().apply { timeInMillis = t }

    /** Day of month of t. */
    fun getDay(t: Long): Int = calendar(t).get(Calendar.DAY_OF_MONTH)

    /** Year of t. */
    fun getYear(t: Long): Int = calendar(t).get(Calendar.YEAR)

    /** Month (1-12) of t. */
    fun getMonth(t: Long): Int = calendar(t).get(Calendar.MONTH) + 1

    fun getDateToString(t: Long): String = SimpleDateFormat("MM月dd日", Locale.CHINA).format(Date(t))

    private fun startOfDay(t: Long): Long = calendar(t).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Whole days from the day of end to today; 0 or less when end is today or later. */
    fun getOverDate(end: Long): Int = differentDays(Date(end), Date())

    /** "周一" .. "周日" for the date (month 1-12). */
    fun getWeek(year: Int, month: Int, day: Int): String {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, day)
        return weeks[c.get(Calendar.DAY_OF_WEEK) - 1]
    }

    private fun parse(text: String): Date {
        val parts = text.trim().split(Regex("[-\\s:]+")).map { it.toInt() }
        val c = Calendar.getInstance()
        c.clear()
        c.set(parts[0], parts[1] - 1, parts[2], parts.getOrElse(3) { 0 }, parts.getOrElse(4) { 0 })
        return c.time
    }

    /** The time "y-M-d H:m" moved by seconds. */
    fun addTime(time: String, seconds: Int): Date = Date(parse(time).time + seconds * 1000L)

    /** True when the day "y-M-d" is today or earlier. */
    fun isBeforeDate(date: String): Boolean = parse(date).time <= startOfDay(System.currentTimeMillis())

    /** True when the time "y-M-d H:m" is now or later (to the minute). */
    fun isAfterAndEqual(dateTime: String): Boolean = parse(dateTime).time >= System.currentTimeMillis() / 60000 * 60000

    /** True when now is not past the time "y-M-d H:m" (to the minute). */
    fun isBeforeAndEqual(dateTime: String): Boolean = System.currentTimeMillis() / 60000 * 60000 <= parse(dateTime).time

    /** True when now lies between start and end, both included. */
    fun isEffectiveDate(nowTime: Date, startTime: Date, endTime: Date): Boolean =
        nowTime.time >= startTime.time && nowTime.time <= endTime.time

    /** Days from today to the next anniversary of "y-M-d" (month and day); 0 when it is today. */
    fun getBirthDay(date: String): Int {
        val born = Calendar.getInstance().apply { time = parse(date) }
        val today = Calendar.getInstance().apply { timeInMillis = startOfDay(System.currentTimeMillis()) }
        val next = Calendar.getInstance()
        next.clear()
        next.set(today.get(Calendar.YEAR), born.get(Calendar.MONTH), 1)
        next.set(Calendar.DAY_OF_MONTH, minOf(born.get(Calendar.DAY_OF_MONTH), next.getActualMaximum(Calendar.DAY_OF_MONTH)))
        if (next.before(today)) {
            next.set(Calendar.DAY_OF_MONTH, 1)
            next.add(Calendar.YEAR, 1)
            next.set(Calendar.DAY_OF_MONTH, minOf(born.get(Calendar.DAY_OF_MONTH), next.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        return differentDays(today.time, next.time)
    }

    /** Whole calendar days from the day of date1 to the day of date2. */
    fun differentDays(date1: Date, date2: Date): Int =
        Math.round((startOfDay(date2.time) - startOfDay(date1.time)).toDouble() / DAY_MS).toInt()

    /** The constellation (星座) of a birthday in month (1-12) and day. */
    fun star(month: Int, day: Int): String {
        val names = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
        // The day in each month on which the next constellation begins.
        val starts = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        val m = (month - 1).coerceIn(0, 11)
        return if (day < starts[m]) names[m] else names[m + 1]
    }

    /** The zodiac animal (生肖) of a year. */
    fun chineseZodiac(year: Int): String = zodiacs[Math.floorMod(year - 4, 12)]
}

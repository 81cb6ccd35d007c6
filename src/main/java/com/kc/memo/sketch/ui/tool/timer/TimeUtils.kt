/*
 * Converts between clock times, elapsed durations and dial angles, and reports time-zone
 * differences as text. The angle helpers come in pairs: getAngleToTime and getFloatAngle map a
 * full day onto 720 degrees, while getMinuteAngleToTime and getMinuteFloatAngle map one hour onto
 * 360. The zone functions build wall-clock seconds by adding a zone's raw and daylight offset to
 * the current instant, and getFormattedTime then reduces those seconds to hours and minutes of the
 * day.
 */
package com.kc.memo.sketch.ui.tool.timer

import android.util.Log
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.floor

object TimeUtils {

    /**
     * 根据毫秒时间 计算小时 分钟 秒
     */
    fun formatStopwatchTime(timeMillis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(timeMillis)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(timeMillis) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMillis) -
                TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(timeMillis)
                )
        // Hundredths of a second, e.g. 3723456 ms formats as 01:02:03.45.
        val milliseconds = (timeMillis % 1000) / 10
        return if (hours > 0) {
            String.format(
                "%02d:%02d:%02d.%02d",
                hours,
                minutes,
                seconds,
                milliseconds
            )
        } else {
            String.format("%02d:%02d.%02d", minutes, seconds, milliseconds)
        }
    }

    /**
     * 获取当前时分，带有5分钟步进
     */
    fun getAngleToTime(angle: Float, is5: Boolean = false): String {
        val endTime = String.format(Locale.US, "%.1f", (angle / 720 * 1440).toDouble())
        Log.e("time select endTime", endTime)
        val endHour = floor(endTime.toDouble() / 60).toInt()
        Log.e("time select endHour", endHour.toString())
        val endMinute = if (is5) {
            floor(endTime.toDouble() % 60 / 5).toInt() * 5
        } else {
            floor(endTime.toDouble() % 60).toInt()
        }
        Log.e("time select endMinute", endMinute.toString())
        return "$endHour:$endMinute"
    }

    /**
     * 获取格式格式：今天/明天
     * eg: 今天 - 比我们快12小时
     */
    fun getFormattedDate(zone: String): String {
        val calendar =
            Calendar.getInstance(TimeZone.getTimeZone(zone)) // Get current date in the specified time zone
        // Shifts DAY_OF_WEEK so Monday is 0 and Sunday is 6, for both the zone's calendar and the
        // device's.
        val present = (calendar[Calendar.DAY_OF_WEEK] + 5) % 7
        val todayCalendar =
            Calendar.getInstance()
        val today = (todayCalendar[Calendar.DAY_OF_WEEK] + 5) % 7
        val seconds = getPassedSeconds()
        val zoneSeconds = getZoneSeconds(zone)
        val gap = abs(zoneSeconds - seconds)
        // The absolute offset gap in whole hours, wrapped below 24.
        val hour = (gap / 3600) % 24
        return when {
            // The zone is one day behind; across Sunday/Monday that is Sunday (6) against Monday (0).
            (present - today + 7) % 7 == 6 -> {
                "昨天-比我们慢" + hour + "小时"
            }

            present == today -> {
                when {
                    zoneSeconds > seconds -> {
                        "今天-比我们快" + hour + "小时"
                    }

                    zoneSeconds < seconds -> {
                        "今天-比我们慢" + hour + "小时"
                    }

                    else -> {
                        "今天-北京时间" + getFormattedTime(
                            getPassedSeconds()
                        )
                    }
                }
            }

            else -> {
                "明天-比我们快" + hour + "小时"
            }
        }
    }

    /**
     * 获取格式化后的时间。
     * eg: 22:34
     */
    fun getFormattedTime(seconds: Int): String {
        var newSeconds = seconds
        // Drops the seconds, then keeps minutes of the hour and hours of the day, e.g. 81240 gives
        // 22:34.
        newSeconds /= 60
        val minutes = newSeconds % 60
        newSeconds /= 60
        val hours = newSeconds % 24
        return String.format("%02d:%02d", hours, minutes)
    }

    /**
     * 获取当前分秒
     */
    fun getMinuteAngleToTime(angle: Float): String {
        // One full turn is 3600 seconds, e.g. 90° gives 900.0 and returns 15:0.
        val endTime = String.format(Locale.US, "%.1f", (angle / 360 * 3600).toDouble())
        Log.e("time select count", endTime)
        val endMinute = floor(endTime.toDouble() / 60).toInt()
        Log.e("time select minute", endMinute.toString())
        val endSecond = floor(endTime.toDouble() % 60).toInt()
        Log.e("time select secound", endSecond.toString())
        return "$endMinute:$endSecond"
    }

    /**
     * 获取过去一共多少秒 (根据偏移时间计算实际时间戳)
     */

    fun getPassedSeconds(): Int {
        val calendar = Calendar.getInstance()
        // Adds the device zone's raw offset, plus its daylight saving amount when that is
        // currently in effect, to the UTC instant, giving local wall-clock seconds.
        val inDaylightTime = TimeZone.getDefault().inDaylightTime(Date())
        var rawOffset = calendar.timeZone.rawOffset
        if (inDaylightTime) rawOffset += TimeZone.getDefault().dstSavings
        val milliseconds = calendar.timeInMillis
        return ((milliseconds + rawOffset) / 1000).toInt()
    }

    /**
     * 获取几点了
     *
     * @param zone 时区
     */

    fun getZoneSeconds(zone: String): Int {
        var offset = 0
        val timeZone =
            TimeZone.getTimeZone(zone)
        val calendar =
            Calendar.getInstance(timeZone) //获取指定时区时间
        offset = calendar.timeZone.rawOffset
        // The calendar's instant is the same in any zone, so only this offset makes the result
        // differ from getPassedSeconds, and an unknown zone ID resolves to GMT.
        if (timeZone.inDaylightTime(Date())) {
            offset += timeZone.dstSavings
        }
        val milliseconds = calendar.timeInMillis
        return ((milliseconds + offset) / 1000).toInt()
    }

    /**
     * @param zone 获取指定时区的时间
     */

    fun getZonesTime(zone: String): String {
        val seconds = getZoneSeconds(zone)
        return getFormattedTime(seconds)
    }

    /**
     * 计算角度
     */
    fun getFloatAngle(hour: Int, minute: Int): Float {
        // Inverse of getAngleToTime: (12, 30) is 750 minutes, which gives 375°.
        return ((hour * 60 + minute).toDouble() / 24 / 60 * 720).toFloat()
    }

    /**
     * 计算分钟角度
     */
    fun getMinuteFloatAngle(minutes: Int, seconds: Int): Float {
        // Inverse of getMinuteAngleToTime. E.g. (15, 0) is 900 s, which gives 90°.
        return (
                ((minutes * 60 + seconds).toDouble() / 60 / 60 * 360)
                ).toFloat()
    }

    /**
     * 计算角度
     */
    fun getWeekDays(hour: Int, minute: Int): Float {
        // Same formula as getMinuteFloatAngle, with hour in the minute slot: (1, 30) counts 90
        // units out of 3600, giving 9°.
        return (
                ((hour * 60 + minute).toDouble() / 60 / 60 * 360)
                ).toFloat()
    }
}

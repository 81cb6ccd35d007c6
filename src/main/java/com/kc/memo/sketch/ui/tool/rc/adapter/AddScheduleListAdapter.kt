/*
 * Binds reminder rows for a schedule and shows, for each row, when that reminder fires.
 * RemindSettingBean.type selects either a fixed offset before the begin time (2 means at the time,
 * 3 to 8 mean from 5 minutes to 3 days before) or, for 9, a custom offset built from customType
 * and data. The begin fields set by setBeginDate are joined into a date string. That string goes
 * to DateUtils.addTime with a negative number of seconds, and the result is loaded into one shared
 * Calendar and printed as year-month-day hour:minute. setBeginDate must run before rows bind;
 * otherwise every field is still 0.
 */
package com.kc.memo.sketch.ui.tool.rc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.Config
import com.kc.memo.sketch.ui.tool.rc.RemindSettingBean
import com.kc.memo.sketch.utils.DateUtils
import java.text.DecimalFormat
import java.util.Calendar

class AddScheduleListAdapter : BaseQuickAdapter<RemindSettingBean, BaseViewHolder>(R.layout.schedule_remind_list_item_new) {
    /**
     * Type 2 prints beginMonth as is, while the other types print Calendar.MONTH + 1. For the rows
     * to agree, beginMonth must hold the month as shown to users, from 1 to 12.
     */
    private var beginYear = 0
    private var beginMonth = 0
    private var beginDay = 0
    private var beginHour = 0
    private var beginMinute = 0
    /**
     * Pads only the minute to two digits, so 9:05 prints as "9:05"; the hour is not padded.
     */
    private var decimalFormat = DecimalFormat("00")
    /**
     * A single Calendar is reused by every row binding, so each branch overwrites its time before
     * reading fields from it.
     */
    private var calendar: Calendar? = null

    /**
     * This only stores the values. Rows already bound keep their old text until the caller
     * refreshes the adapter.
     */
    fun setBeginDate(beginYear: Int, beginMonth: Int, beginDay: Int, beginHour: Int, beginMinute: Int) {
        this.beginYear = beginYear
        this.beginMonth = beginMonth
        this.beginDay = beginDay
        this.beginHour = beginHour
        this.beginMinute = beginMinute

    }

    init {
        calendar = Calendar.getInstance()
    }


    /**
     * A type outside 2 to 9 matches no branch and sets no text, so a recycled row keeps whatever
     * it showed before.
     */
    override fun convert(holder: BaseViewHolder, item: RemindSettingBean) {
        when (item.type) {
            2 -> {
                holder.setText(R.id.tv_add_setting_content, "正点提醒:")
                // At-time reminders print the begin fields directly and skip the addTime round
                // trip.
                holder.setText(R.id.tv_remind_date, beginYear.toString() + "-" + beginMonth + "-" + beginDay + "  " + beginHour + ":" + decimalFormat.format(beginMinute))
            }
            3 -> {
                holder.setText(R.id.tv_add_setting_content, "5分钟前提醒:")
                // The offset is given in seconds: -5 * 60 = -300. A begin time of 10:03 therefore
                // yields 9:58, and Calendar carries any day, month or year rollover.
                var date = DateUtils.addTime(beginYear.toString() + "-" + beginMonth + "-" + beginDay + "  " + beginHour + ":" + beginMinute, -5 * 60)
                calendar!!.time = date
                // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month printed by
                // type 2.
                holder.setText(R.id.tv_remind_date, calendar!!.get(Calendar.YEAR).toString() + "-" + (calendar!!.get(Calendar.MONTH) + 1) + "-" + calendar!!.get(Calendar.DATE) + "  " + calendar!!.get(Calendar.HOUR_OF_DAY) + ":" + decimalFormat.format(calendar!!.get(Calendar.MINUTE)))
            }
            4 -> {
                holder.setText(R.id.tv_add_setting_content, "10分钟前提醒:")
                var date = DateUtils.addTime(beginYear.toString() + "-" + beginMonth + "-" + beginDay + " " + beginHour + ":" + beginMinute, -10 * 60)
                calendar!!.time = date
                holder.setText(R.id.tv_remind_date, calendar!!.get(Calendar.YEAR).toString() + "-" + (calendar!!.get(Calendar.MONTH) + 1) + "-" + calendar!!.get(Calendar.DATE) + "  " + calendar!!.get(Calendar.HOUR_OF_DAY) + ":" + decimalFormat.format(calendar!!.get(Calendar.MINUTE)))
            }
            5 -> {
                holder.setText(R.id.tv_add_setting_content, "30分钟前提醒:")
                var date = DateUtils.addTime(beginYear.toString() + "-" + beginMonth + "-" + beginDay + " " + beginHour + ":" + beginMinute, -30 * 60)
                calendar!!.time = date
                holder.setText(R.id.tv_remind_date, calendar!!.get(Calendar.YEAR).toString() + "-" + (calendar!!.get(Calendar.MONTH) + 1) + "-" + calendar!!.get(Calendar.DATE) + "  " + calendar!!.get(Calendar.HOUR_OF_DAY) + ":" + decimalFormat.format(calendar!!.get(Calendar.MINUTE)))
            }
            6 -> {
                holder.setText(R.id.tv_add_setting_content, "1小时前提醒:")
                var date = DateUtils.addTime(beginYear.toString() + "-" + beginMonth + "-" + beginDay + " " + beginHour + ":" + beginMinute, -60 * 60)
                calendar!!.time = date
                holder.setText(R.id.tv_remind_date, calendar!!.get(Calendar.YEAR).toString() + "-" + (calendar!!.get(Calendar.MONTH) + 1) + "-" + calendar!!.get(Calendar.DATE) + "  " + calendar!!.get(Calendar.HOUR_OF_DAY) + ":" + decimalFormat.format(calendar!!.get(Calendar.MINUTE)))
            }
            7 -> {
                holder.setText(R.id.tv_add_setting_content, "1天前提醒:")
                // -24 * 60 * 60 = -86400 seconds, exactly one day back at the same clock time.
                var date = DateUtils.addTime(beginYear.toString() + "-" + beginMonth + "-" + beginDay + " " + beginHour + ":" + beginMinute, -24 * 60 * 60)
                calendar!!.time = date
                holder.setText(R.id.tv_remind_date, calendar!!.get(Calendar.YEAR).toString() + "-" + (calendar!!.get(Calendar.MONTH) + 1) + "-" + calendar!!.get(Calendar.DATE) + "  " + calendar!!.get(Calendar.HOUR_OF_DAY) + ":" + decimalFormat.format(calendar!!.get(Calendar.MINUTE)))
            }
            8 -> {
                holder.setText(R.id.tv_add_setting_content, "3天前提醒:")
                var date = DateUtils.addTime(beginYear.toString() + "-" + beginMonth + "-" + beginDay + " " + beginHour + ":" + beginMinute, -3 * 24 * 60 * 60)
                calendar!!.time = date
                holder.setText(R.id.tv_remind_date, calendar!!.get(Calendar.YEAR).toString() + "-" + (calendar!!.get(Calendar.MONTH) + 1) + "-" + calendar!!.get(Calendar.DATE) + "  " + calendar!!.get(Calendar.HOUR_OF_DAY) + ":" + decimalFormat.format(calendar!!.get(Calendar.MINUTE)))
            }
            9 -> {
                // customType chooses the unit for item.data: 1 means minutes, 2 means
                // Config.HOUR_MINUTES per unit, and 3 means Config.DAY_MINUTES per unit. For
                // example, customType 2 with data 2 gives 2 × HOUR_MINUTES minutes. Any other
                // customType gives 0 and sets no label text.
                val minute = when (item.customType) {
                    1 -> {
                        holder.setText(R.id.tv_add_setting_content, "" + item.data + "分钟前提醒")
                        1 * item.data
                    }
                    2 ->{
                        holder.setText(R.id.tv_add_setting_content, "" + item.data + "小时前提醒")
                        Config.HOUR_MINUTES * item.data
                    }
                    3 -> {
                        holder.setText(R.id.tv_add_setting_content, "" + item.data + "天前提醒")
                        Config.DAY_MINUTES * item.data
                    }
                    else -> {
                        0
                    }
                }
                // The minute count is turned into seconds with Config.MINUTE_SECONDS and negated
                // so the reminder falls before the begin time. A result of 0 prints the begin time
                // itself.
                var date = DateUtils.addTime(beginYear.toString() + "-" + beginMonth + "-" + beginDay + " " + beginHour + ":" + beginMinute, -minute * Config.MINUTE_SECONDS)
                calendar!!.time = date
                holder.setText(R.id.tv_remind_date, calendar!!.get(Calendar.YEAR).toString() + "-" + (calendar!!.get(Calendar.MONTH) + 1) + "-" + calendar!!.get(Calendar.DATE) + "  " + calendar!!.get(Calendar.HOUR_OF_DAY) + ":" + decimalFormat.format(calendar!!.get(Calendar.MINUTE)))
            }
        }

    }
}

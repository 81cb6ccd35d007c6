/*
 * Binds one schedule per row of a vertical timeline: start time, content, a reminder count, an
 * optional end label, and connector lines above and below. A tap opens ScheduleDetailsActivity for
 * that schedule. The current date is read once when the adapter is created, so end labels compare
 * against that day.
 */
package com.kc.memo.sketch.ui.tool.rc.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.Schedule
import com.kc.memo.sketch.ui.tool.rc.ZSCalendarUtil
import com.kc.memo.sketch.ui.tool.rc.activity.ScheduleDetailsActivity
import java.text.DecimalFormat

class ScheduleRecyclerAdapter:
    BaseQuickAdapter<Schedule, BaseViewHolder>(R.layout.item_schedule_rv2) {

    private var cDate = ZSCalendarUtil.getCurrentDate()
    /**
     * Pads minutes to two digits, so minute 5 shows as 9:05, while hours stay unpadded.
     */
    private val decimalFormat = DecimalFormat("00")

    override fun convert(holder: BaseViewHolder, item: Schedule) {
        holder.setText(R.id.tv_time,
            item.beginHour.toString() + ":" + decimalFormat.format(item.beginMinute))
        holder.setText(R.id.tv_schedule_content, item.content)
        val scheduleRemindList = item.remindList
        // Only a list of exactly one entry with type 1 hides the hint; any other list shows its
        // size, so two entries give 2个提醒.
        if (scheduleRemindList != null && scheduleRemindList.size == 1 && item.remindList!![0].type == 1) {
            //不提醒 不显示提醒文字
            holder.setVisible(R.id.tv_remind_hint,false)
        } else { //提醒
            holder.setVisible(R.id.tv_remind_hint,true)
            holder.setText(R.id.tv_remind_hint, item.remindList?.size.toString() + "个提醒")
        }
        // An all-zero end date means no end; a set end shows, 10:00 and 0:00 included.
        if (item.endYear > 0 && item.endMonth > 0 && item.enDay > 0) {

            holder.setVisible(R.id.tv_end_time,true)
            val eYear = item.endYear
            val eMonth = item.endMonth
            val eDay = item.enDay
            // A schedule ending today shows only the end time; an end on any other day shows the
            // unpadded year-month-day.
            if (eYear == cDate.get(0) && eMonth == cDate.get(1) && eDay == cDate.get(2)) {
                holder.setText(R.id.tv_end_time,
                    item.endHour.toString() + ":" + decimalFormat.format(
                        item.endMinute
                    ) + "结束"
                )
            } else {
                holder.setText(R.id.tv_end_time,
                    item.endYear
                        .toString() + "-" + item.endMonth + "-" + item.enDay + "结束"
                )
            }
        } else {
            holder.setVisible(R.id.tv_end_time,false)
        }
        if (holder.adapterPosition == 0) {
            //隐藏上面的竖线
            holder.setVisible(R.id.view_top,false)
        } else {
            //显示上面的竖线
            holder.setVisible(R.id.view_top,true)
        }
        // With three rows, position 0 hides its top line and position 2 its bottom line; a single
        // row hides only the top.
        if (holder.adapterPosition == data.size - 1 && data.size > 1) {
            //隐藏下面的竖线
            holder.setVisible(R.id.view_bottom,false)
        } else {
            //显示下面的竖线
            holder.setVisible(R.id.view_bottom,true)
        }

        holder.itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                ScheduleDetailsActivity.actionStart(context, item)
            }
        })
    }


}

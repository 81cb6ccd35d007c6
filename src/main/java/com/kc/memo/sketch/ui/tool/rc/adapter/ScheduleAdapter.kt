/*
 * Shows schedules grouped by date. Each TempSchedule row shows its date and a nested vertical
 * RecyclerView. That list gets a new ScheduleRecyclerAdapter on every bind, which receives that
 * day's schedules sorted by start time.
 */
package com.kc.memo.sketch.ui.tool.rc.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.Schedule
import com.kc.memo.sketch.ui.tool.rc.TempSchedule
import java.text.SimpleDateFormat

class ScheduleAdapter:
    BaseQuickAdapter<TempSchedule, BaseViewHolder>(R.layout.item_schedule_rv) {

    private var scheduleRecyclerAdapter: ScheduleRecyclerAdapter ?= null
    /**
     * Parses hour:minute strings built from the fields, so hour 9 minute 5 gives "9:5", read as
     * 09:05, which sorts before "10:0".
     */
    private var df : SimpleDateFormat = SimpleDateFormat("HH:mm")

    override fun convert(holder: BaseViewHolder, item: TempSchedule) {
        holder.setText(R.id.tv_date,item.date)
        val  mRecyclerView = holder.getView<RecyclerView>(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        scheduleRecyclerAdapter = ScheduleRecyclerAdapter()
        mRecyclerView.adapter = scheduleRecyclerAdapter
        val scheduleList = item.tempScheduleBeanList
        // Sorts the item's own list in place, so the stored TempSchedule keeps this order.
        scheduleList.sortWith(object : Comparator<Schedule?> {
            override fun compare(o1: Schedule?, o2: Schedule?): Int {
                // 按照时、分排序
                return df.parse(o1?.beginHour.toString()+ ":"+o1!!.beginMinute).compareTo(df.parse(o2?.beginHour.toString()+ ":"+o2!!.beginMinute))
            }
        })
        scheduleRecyclerAdapter?.setList(scheduleList)
    }
}

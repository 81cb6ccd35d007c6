/*
 * Binds each Lap to one row of item_stopwatch. The row shows the label "计次" followed by the lap
 * id, the time elapsed up to that lap, and that lap's own duration. Both times are formatted with
 * TimeUtils.formatStopwatchTime.
 */
package com.kc.memo.sketch.ui.tool.stopwatch

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.stopwatch.bean.Lap
import com.kc.memo.sketch.ui.tool.timer.TimeUtils

class StopWatchAdapter : BaseQuickAdapter<Lap, BaseViewHolder>(R.layout.item_stopwatch){

    override fun convert(holder: BaseViewHolder, item: Lap) {
        holder.setText(R.id.tv_time_count, "计次" + item.id)
        holder.setText(R.id.tv_time_count_total, TimeUtils.formatStopwatchTime(item.totalTime))
        holder.setText(R.id.tv_per_time, TimeUtils.formatStopwatchTime(item.lapTime))
    }

}

package com.kc.memo.sketch.ui.tool.worldtime.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.timer.TimeUtils
import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem

/**
 * One row a city: its name, the local time in its zone and the day with the gap to the device's
 * time. The times are worked out when a row is bound, so notifyDataSetChanged refreshes them.
 */
class TimeZonesAdapter : BaseQuickAdapter<CityItem, BaseViewHolder>(R.layout.item_world_time) {

    override fun convert(holder: BaseViewHolder, item: CityItem) {
        holder.setText(R.id.tv_city_name, item.nickName)
        holder.setText(R.id.tv_city_time, TimeUtils.getZonesTime(item.zoneName))
        holder.setText(R.id.tv_city_date, TimeUtils.getFormattedDate(item.zoneName).replace("-", "  "))
    }
}

/*
 * Binds each CommemorationDay to a swipeable list row showing a selection checkbox, the nickname,
 * a solar or lunar date with or without the year, a star sign (plus the zodiac when the year
 * shows) and a countdown of days. A shared ViewBinderHelper keeps each row's SwipeRevealLayout
 * open or closed state keyed by item id, and lets only one row be open at a time. When a row is
 * swiped open, the registered NsSwipeListener receives that item's id. isLockDrag is read on every
 * bind, so a change to it takes effect when rows are bound again.
 */
package com.kc.memo.sketch.ui.tool.rc.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.CommemorationDay
import com.kc.memo.sketch.ui.tool.rc.ZSLunarUtil
import com.kc.memo.sketch.utils.DateUtils

class CommemorationDayListAdapter : BaseQuickAdapter<CommemorationDay, BaseViewHolder>(R.layout.item_commemoration_day) {
    /**
     * Stays null until setSwipeListener is called, so rows opened before then report nothing.
     */
    private var nsSwipeListener : NsSwipeListener? = null
    var binderHelper : ViewBinderHelper? = ViewBinderHelper()
    var isLockDrag = false

    init {
        binderHelper!!.setOpenOnlyOne(true)
    }

    override fun convert(holder: BaseViewHolder, item: CommemorationDay) {
        // Keying by id lets the helper restore a row's open state after its view holder is
        // recycled for another item.
        binderHelper!!.bind(holder.getView(R.id.swipe_view), item.id.toString())

        val mCheckBox = holder.getView<CheckBox>(R.id.item_home_comm_select)
        mCheckBox.visibility = if (item.iShowed) View.VISIBLE else View.GONE
        mCheckBox.isChecked = item.isSelected
        // 昵称
        holder.setText(R.id.item_home_comm_nickname, item.nickName)
        if (item.isGoneYear) {
            //隐藏年，显示日期及星座
            if (item.isLunar) {
                //农历
                val month = "${item.mMonth}月"
                val day = "${item.mDay}日"
                // The lunar text is built from the solar fields, which still appear in parentheses
                // after it.
                val lunar = ZSLunarUtil.solarToLunar(item.mYear, item.mMonth, item.mDay)
                holder.setText(R.id.item_home_comm_date,
                        lunar[0] + lunar[1] + " (" + month + day + ")")
            } else {
                holder.setText(R.id.item_home_comm_date, "${item.mMonth}月${item.mDay}日")
            }
            holder.setText(R.id.item_home_comm_constellation,
                    DateUtils.star(item.mMonth, item.mDay))
        } else {
            //显示年，显示日期及星座
            if (item.isLunar) {
                //农历
                val month = "${item.mMonth}月"
                val day = "${item.mDay}日"
                val lunar = ZSLunarUtil.solarToLunar(item.mYear, item.mMonth, item.mDay)
                holder.setText(R.id.item_home_comm_date, item.mYear.toString() + "年" + lunar[0] + lunar[1] + " (" + month + day + ")")
            } else {
                holder.setText(R.id.item_home_comm_date, "${item.mMonth}月${item.mDay}日")
            }
            holder.setText(R.id.item_home_comm_constellation,
                    DateUtils.chineseZodiac(item.mYear) + "，" + DateUtils.star(item.mMonth, item.mDay))
        }
        // The date string is unpadded year-month-day; a result of zero or less shows the today
        // label instead of a count.
        val dayNumber = DateUtils.getBirthDay("${item.mYear}-${item.mMonth}-${item.mDay}")
        if (dayNumber > 0) {
            // 天数
            holder.setText(R.id.item_home_comm_day, "$dayNumber" + " " + "天后")
        } else {
            holder.setText(R.id.item_home_comm_day, "今天纪念日")
        }
        val swipeRevealLayout = holder.getView<SwipeRevealLayout>(R.id.swipe_view)
        swipeRevealLayout.setLockDrag(isLockDrag)
        // A new listener is set on every bind, so onOpened reports the item currently shown in
        // this recycled view.
        swipeRevealLayout.setSwipeListener(object :
                SwipeRevealLayout.SwipeListener {
            override fun onSlide(view: SwipeRevealLayout, v: Float) {}
            override fun onOpened(view: SwipeRevealLayout) {
                if (nsSwipeListener != null) {
                    nsSwipeListener?.selectNsId(item.id)
                }
            }
            override fun onClosed(view: SwipeRevealLayout) {}
        })
    }

    fun setSwipeListener(nsSwipeListener: NsSwipeListener) {
        this.nsSwipeListener = nsSwipeListener
    }

    interface NsSwipeListener {
        fun selectNsId(id: Int?)
    }
}

/*
 * Binds birthday rows that can be swiped open, using one ViewBinderHelper keyed by item id so that
 * at most one row is open. Each row shows a selection checkbox when item.iShowed is set, the name,
 * a solar or lunar date, a zodiac and star-sign line, and the days until the next birthday.
 * isGoneYear decides whether the year appears. The lock-drag flag and swipe listener are stored on
 * the adapter and read during each bind, so changes reach only rows bound afterwards.
 */
package com.kc.memo.sketch.ui.tool.rc.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.Birthday
import com.kc.memo.sketch.ui.tool.rc.ZSLunarUtil
import com.kc.memo.sketch.utils.DateUtils

class BirthdayListAdapter :
    BaseQuickAdapter<Birthday, BaseViewHolder>(R.layout.anniversary_list_item_layout_new) {
    /**
     * The helper keeps each row's open or closed state across view recycling. setOpenOnlyOne(true)
     * closes any other open row when one opens.
     */
    var binderHelper: ViewBinderHelper? = null
    private var isLockDrag: Boolean = false
    private var nsSwipeListener: NsSwipeListener? = null

    init {
        binderHelper = ViewBinderHelper()
        binderHelper!!.setOpenOnlyOne(true)
    }

    override fun convert(holder: BaseViewHolder, item: Birthday) {
        val swipeRevealLayout = holder.getView<SwipeRevealLayout>(R.id.swipe_layout)
        // The key is item.id as text, so two items with the same id would share one open or closed
        // state.
        binderHelper!!.bind(swipeRevealLayout, item.id.toString())
        val cbAnniversary: CheckBox = holder.getView(R.id.cb_anniversary)
        cbAnniversary.visibility = if (item.iShowed) View.VISIBLE else View.GONE
        cbAnniversary.isChecked = item.isSelected
        holder.setText(R.id.tv_anniversary_name, item.nickName)
        // With the year hidden, only month, day and star sign are shown. Otherwise the year is
        // added, and chineseZodiac(mYear) precedes the star sign.
        if (item.isGoneYear) {
            if (item.isLunar) {
                // Joins the first two entries returned by solarToLunar and adds the solar month
                // and day in parentheses, so the array must have at least two elements.
                val lunarStrs: Array<String> =
                    ZSLunarUtil.solarToLunar(item.mYear, item.mMonth, item.mDay)
                holder.setText(
                    R.id.tv_anniversary_date,
                    lunarStrs[0] + lunarStrs[1] + " (" + item.mMonth + "月" + item.mDay + "日)"
                )
            } else {
                holder.setText(
                    R.id.tv_anniversary_date,
                    item.mMonth.toString() + "月" + item.mDay + "日"
                )
            }
            holder.setText(
                R.id.tv_anniversary_age,
                DateUtils.star(item.mMonth, item.mDay)
            )
        } else {
            if (item.isLunar) {
                val lunarStrs: Array<String> =
                    ZSLunarUtil.solarToLunar(item.mYear, item.mMonth, item.mDay)
                holder.setText(
                    R.id.tv_anniversary_date,
                    item.mYear.toString() + "年" + lunarStrs[0] + lunarStrs[1] + " (" + item.mMonth + "月" + item.mDay + "日)"
                )
            } else {
                holder.setText(
                    R.id.tv_anniversary_date,
                    item.mYear.toString() + "年" + item.mMonth + "月" + item.mDay + "日"
                )
            }
            holder.setText(
                R.id.tv_anniversary_age,
                DateUtils.chineseZodiac(item.mYear) + "，" + DateUtils.star(item.mMonth, item.mDay)

            )
        }
        // getBirthDay receives a "year-month-day" string. A positive result shows as "N 天后"; 0 or
        // a negative value falls to the other text.
        val birthDay =
            DateUtils.getBirthDay(item.mYear.toString() + "-" + item.mMonth + "-" + item.mDay)
        if (birthDay > 0) {
            holder.setText(
                R.id.tv_next_anniversary_date,
                birthDay.toString() + " 天后"
            )
        } else {
            holder.setText(
                R.id.tv_next_anniversary_date,
                "今天出生"
            )
        }


        // isLockDrag is read at bind time, so after setLockDrag the caller must rebind rows for
        // the change to show.
        swipeRevealLayout.setLockDrag(isLockDrag)
        // A new listener is set on every bind and replaces the one left on a recycled layout. Only
        // onOpened acts, reporting this row's item id.
        swipeRevealLayout.setSwipeListener(object :
            SwipeRevealLayout.SwipeListener {
            override fun onOpened(view: SwipeRevealLayout?) {
                if (nsSwipeListener != null) {
                    nsSwipeListener?.selectNsId(item.id)
                }
            }

            override fun onClosed(view: SwipeRevealLayout?) {
            }

            override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) {
            }
        })
    }


    public interface NsSwipeListener {
        fun selectNsId(id: Int?)
    }

    public fun setLockDrag(isLockDrag: Boolean) {
        this.isLockDrag = isLockDrag
    }

    /**
     * The listener is read at swipe time, not bind time, so setting it later still reaches rows
     * already bound.
     */
    public fun setSwipeListener(nsSwipeListener: NsSwipeListener) {
        this.nsSwipeListener = nsSwipeListener;
    }
}

/*
 * Asks MonthViewPresenter for the month's day cells in initData; the presenter answers through
 * onDaysLoaded, which fills the grid and then asks the view model for the schedules between the
 * first and last cell. When the schedules LiveData emits, the list is replaced and the whole grid
 * redrawn, each cell filtering that list for its own day in schedulesOfDay. The same query runs
 * again when statu turns true while the view exists and when an "update_schedule" event arrives
 * over EventBus, registered in initView and unregistered in onDestroyView.
 */
package com.kc.memo.sketch.ui.monthview

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXScheduleMsg
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.base.SXBaseVMFragment
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.vm.ScheduleModelKJSX
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.SimpleDateFormat

/**
 * One page of the month tab: the 35 or 42 day cells of the month that holds [time] (built by
 * MonthViewPresenter), each with its lunar text and the titles of the schedules covering that day.
 */
class ItemMonthViewFragmentSX(
    val position: Int,
    val time: Long,
    activity: FragmentActivity
) : SXBaseVMFragment<ScheduleModelKJSX>(), MonthViewContract.DataCallback {

    private val mActivity = activity
    /**
     * Built with this page as its callback, so the presenter's results come back to onDaysLoaded.
     */
    private val presenter = MonthViewPresenter(this)
    private val dayAdapter = DayAdapter()
    /**
     * Empty until onDaysLoaded; queryScheduleByTime does nothing while it is.
     */
    var days: List<DayItem> = ArrayList()
    /**
     * Every schedule read for the grid's range; each cell's convert filters it again.
     */
    var schedules: List<SXScheduleDaoBean> = ArrayList()

    /** Set when this page becomes the current one: its schedules are read again. */
    var statu: Boolean = false
        set(value) {
            field = value
            // Before the view exists the flag is only stored; the first load then comes from
            // onDaysLoaded.
            if (value && view != null) queryScheduleByTime()
        }

    override fun setLayoutResId(): Int = R.layout.item_month_view

    override fun initVM(): ScheduleModelKJSX? = getViewModel(ScheduleModelKJSX::class)

    override fun startObserve() {
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        val rvDays = requireView().findViewById<RecyclerView>(R.id.rv_month_days)
        // Seven columns, one per weekday, so 35 or 42 cells fill 5 or 6 rows.
        rvDays.layoutManager = GridLayoutManager(mActivity, 7)
        rvDays.adapter = dayAdapter
    }

    override fun initData() {
        // Hands this page's time to the presenter, which answers through onDaysLoaded.
        presenter.onDayClick(time)
    }

    override fun onDaysLoaded(days: List<DayItem>) {
        this.days = days
        dayAdapter.setList(days)
        // Schedules are read only after the days are known, since the query range comes from the
        // first and last cell.
        queryScheduleByTime()
    }

    override fun onEventsLoaded(events: List<ScheduleEvent>) {
    }

    /** Reads the schedules from the first to the last cell of the grid, both at 00:00. */
    private fun queryScheduleByTime() {
        // No cells yet means no range to query.
        if (days.isEmpty()) return
        mViewModel.queryScheduleByTime(
            DateTime(days.first().date).withTimeAtStartOfDay().millis,
            DateTime(days.last().date).withTimeAtStartOfDay().millis
        )
        // A null list becomes empty and null items are dropped before the grid is redrawn.
        mViewModel.schedules.observe(viewLifecycleOwner, {
            schedules = it?.filterNotNull() ?: ArrayList()
            dayAdapter.notifyDataSetChanged()
        })
    }

    /** The schedules whose start..end days include the day of [date], days compared as yyyyMMdd. */
    fun schedulesOfDay(date: Long): List<SXScheduleDaoBean> {
        // Comparing yyyyMMdd numbers ignores the time of day: a schedule from 20240301 10:00 to
        // 20240302 08:00 is listed on both the 1st and the 2nd.
        val format = SimpleDateFormat("yyyyMMdd")
        val day = format.format(date).toInt()
        return schedules.filter {
            format.format(it.startDayTime!!).toInt() <= day && format.format(it.endDayTime!!).toInt() >= day
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yhmessage: SXScheduleMsg) {
        // Only this message reloads; any other message is ignored.
        when (yhmessage.message) {
            "update_schedule" -> queryScheduleByTime()
        }
    }

    override fun onDestroyView() {
        // Unregistered with the view, so events stop once the page's view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    inner class DayAdapter : BaseQuickAdapter<DayItem, BaseViewHolder>(R.layout.item_month_day) {
        override fun convert(holder: BaseViewHolder, item: DayItem) {
            holder.setText(R.id.tv_month_day, DateUtils.getDay(item.date).toString())
            holder.setText(R.id.tv_month_lunar, item.lunarText)
            // Today wins over the month check; days outside this month get the faded colour.
            val dayColor = when {
                item.today -> R.color.mainBlue
                item.curMonthDay -> R.color.color32
                else -> R.color.colordb
            }
            holder.setTextColor(R.id.tv_month_day, mActivity.getColor(dayColor))
            // One line per schedule, on the schedule's own month-view colour.
            val titles = SpannableStringBuilder()
            // Each cell filters the full schedule list again on every bind.
            for (bean in schedulesOfDay(item.date)) {
                if (titles.isNotEmpty()) titles.append("\n")
                val start = titles.length
                titles.append(bean.scheduleTitle ?: "")
                // The span covers only this title, from its start to the builder's new end; a
                // schedule without its own colour falls back to the fixed hex given here.
                titles.setSpan(
                    BackgroundColorSpan(Color.parseColor(bean.monthViewBackground ?: "#3A7BF7")),
                    start, titles.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            holder.setText(R.id.tv_month_schedules, titles)
        }
    }
}

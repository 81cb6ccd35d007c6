/*
 * Shows a swipeable month calendar: a ViewPager2 of ItemMonthViewFragmentSX pages, each built from
 * one month timestamp in a list centred on the current month, under a fixed weekday row and a
 * year.month header that follows the selected page. The shared data list and the lateinit
 * fragmentAdapter are only filled in initView, and the page callback, the month picker in initData
 * and onRefresh all read them. The picker maps a chosen date back to a page index through that
 * same list. The create button opens BottomScheduleCreateDialog, whose confirmed bean goes through
 * toComplate to insertSchedule, which saves it through the view model and, on success, posts an
 * update event and calls SXConfig.scheduleNextSchedule.
 */
package com.kc.memo.sketch.ui.monthview

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.alarm.SXConfig
import com.kc.memo.sketch.bean.SXScheduleMsg
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.base.SXBaseVMFragment
import com.kc.memo.sketch.ui.home.dialog.BottomScheduleCreateDialog
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import com.kc.memo.sketch.vm.ScheduleModelKJSX
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Calendar
import viewmodel.ViewModelUtils

/**
 * 日历控制器
 */
class MonthViewFragmentSX : SXBaseVMFragment<ScheduleModelKJSX>(), OnRefreshListener {

    /**
     * Replaced by a new dialog on every tap of the create button.
     */
    var bottomScheduleCreateDialog: BottomScheduleCreateDialog? = null
    /**
     * Rebuilt on every tap of the date selector, so it always carries the listeners set in that
     * tap.
     */
    lateinit var pvTime: TimePickerView
    /**
     * Also the centring offset: count / 2 = 75 is how many months the list starts before now, and
     * the page shown first.
     */
    private val count: Int = 151//整个日历页面的数量
    /**
     * Index for index the pager positions: buildMonthList returns this same list object and the
     * adapter keeps it, so the picker's index search lines up with pages.
     */
    var data: MutableList<Long> = ArrayList()
    lateinit var fragmentAdapter: FragmentAdapter
    /*
    * 以当前时间为中心，生成 count + 1 个按月递增的毫秒时间戳
    * */
    private fun buildMonthList(): MutableList<Long> {
        data.clear()
        //向前移 count / 2 个月
        val dateTime = DateTime(System.currentTimeMillis()).minusMonths(count / 2)
        // 0..count is inclusive, so the list holds count + 1 = 152 entries, and index 75 falls on
        // the current month.
        for (i in 0..count) {
            val plusMonths = dateTime.plusMonths(i)
            data.add(plusMonths.millis)
        }
        return data
    }


    /**
     * 新建日程
     */
    private fun insertSchedule(bean: SXScheduleDaoBean) {
        // Stamped just before saving, overriding whatever the dialog put there.
        bean.creatTime = System.currentTimeMillis()
        // Lets go of the last call's observer, left on the state the call below replaces.
        mViewModel.keyEventState.removeObservers(this@MonthViewFragmentSX.requireActivity())
        mViewModel.insertSchedule(bean, "save_schedule_insert")
        // Bound to the activity's lifecycle, not the fragment's, so it stays registered as long as
        // the activity lives. Only the insert tag triggers the toast, event and scheduling.
        mViewModel.keyEventState.observe(this@MonthViewFragmentSX.requireActivity(), { it ->
            when (it) {
                "save_schedule_insert" -> {
                    Toast.makeText(this@MonthViewFragmentSX.requireActivity(),"创建成功", Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(SXScheduleMsg.getInstance("update_schedule"))//通知更新日程数据
                    // Runs only once the save tag comes back, and gets the bean with creatTime
                    // already set.
                    SXConfig.scheduleNextSchedule(
                        bean
                    )
                }

            }
        })
    }

    /*
    * 更新日历头(年份，月份)
    * */
    fun updateMonth(time: Long) {
        val year: Int = DateUtils.getYear(time)
        val month: Int = DateUtils.getMonth(time)
        val tvMonthDate: TextView = requireView().findViewById(R.id.tv_month_date)
        // Both values are Int, so the month shows without zero padding, e.g. "2024.3".
        tvMonthDate.text = "${year}.${month}"
    }

    /*
    * 向liner添加星期列
    * */
    fun addCalendarWeek() {
        // Sunday first. Each label becomes one column of the weekBar row.
        var list = listOf("日", "一", "二", "三", "四", "五", "六")
        // Leaves early when detached, since requireActivity below would throw.
        if (activity == null) return

        var weekList = requireView().findViewById<LinearLayout>(R.id.weekBar)
        // Cleared first so that repeated calls do not stack a second set of labels.
        weekList.removeAllViews()
        for (it in list) {
            var dateView = TextView(requireActivity())
            // Width 0 with weight 1 splits the row into seven equal columns.
            var lp = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            lp.gravity = Gravity.CENTER
            lp.weight = 1.0F
            dateView.layoutParams = lp
            dateView.text = it
            dateView.gravity = Gravity.CENTER
            dateView.textSize = 12.0F
            dateView.setTextColor(Color.parseColor("#CBC9D5"))
            if (listOf("六", "日").contains(it)) {
                dateView.setTextColor(resources.getColor(R.color.tab_text_selected))
            }
            requireView().findViewById<LinearLayout>(R.id.weekBar).addView(dateView)
        }
    }




    override fun initData() {
        var llChooseDate = requireView().findViewById<LinearLayout>(R.id.ll_choose_date)
        RxUtils.doubleClick(llChooseDate,object :RxUtils.OnEvent{
            override fun onEventClick() {

                // The picker opens on today's date, not on the month of the page being shown.
                var selectedDate = Calendar.getInstance()
                pvTime = TimePickerBuilder(activity!!, OnTimeSelectListener
                    { date, v ->
                        /*选中事件回调*/
                        if (data.size>0){
                            // Dates are compared as year*100 + month, so the page of the
                            // picked month matches. When nothing matches, the pager stays put,
                            // but the header below still moves to the picked month.
                            for (index in 0..data.size - 1) {
                                var thisTimestamps = SimpleDateFormat("yyyy").format(data[index]).toInt()
                                // E.g. a page timestamp in March 2024 gives 2024 * 100 + 3 =
                                // 202403. Months run 1..12, so keys of different years never
                                // overlap.
                                thisTimestamps = thisTimestamps * 100 + SimpleDateFormat("MM").format(data[index]).toInt()

                                var selectDate = SimpleDateFormat("yyyy").format(date.time).toInt()
                                selectDate = selectDate * 100 + SimpleDateFormat("MM").format(date.time).toInt()
                                // The loop does not stop at a match, but the list holds
                                // consecutive distinct months, so at most one index matches.
                                if (selectDate == thisTimestamps) {
                                    val viewPage2: ViewPager2 = requireView().findViewById(R.id.viewPage2)
                                    // Jumps without animation. The page callback from initView
                                    // then also refreshes the header and the page's statu.
                                    viewPage2.setCurrentItem(index, false)//切换到选中日期所在的页
                                }
                            }
                        }
                        updateMonth(date.time)
                    })
                    .setTimeSelectChangeListener { date -> }
                    .setType(booleanArrayOf(
                        true,
                        true,
                        true,
                        false,
                        false,
                        false
                    ))
                    .isDialog(true)
                    .addOnCancelClickListener {}

                    .setItemVisibleCount(5)
                    .setLineSpacingMultiplier(2.0f)
                    .isAlphaGradient(true)
                    .setTextColorOut(resources.getColor(R.color.month_picker_text))
                    .setTextColorCenter(resources.getColor(R.color.month_picker_text))
                    .setDividerColor(resources.getColor(R.color.month_picker_text))
                    .build()

                // Turns the picker into a full-width sheet at the bottom of the screen with a 0.3
                // dim behind it.
                var dialog = pvTime.dialog
                if (dialog != null) {
                    var params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    pvTime.dialogContainerLayout.layoutParams = params
                    var dialogWindow = dialog.window
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.month_picker_slide_anim) //修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                        dialogWindow.setDimAmount(0.3f)
                    }
                }

                pvTime.setDate(selectedDate)
                pvTime.show()
            }
        })

        var ivMonthView = requireView().findViewById<ImageView>(R.id.iv_monthview_task)
        RxUtils.doubleClick(ivMonthView,object :RxUtils.OnEvent{
            override fun onEventClick() {
                bottomScheduleCreateDialog = BottomScheduleCreateDialog(requireActivity(), null, true)
                bottomScheduleCreateDialog?.let {
                    it.setStyle(
                        DialogFragment.STYLE_NORMAL, R.style.month_create_dialog
                    )
                    it.setScheduleListenereListener(object :
                        BottomScheduleCreateDialog.ScheduleListener {
                        override fun scheduleConfirm(bean: SXScheduleDaoBean) {
                            // The confirmed bean goes on to insertSchedule through toComplate.
                            toComplate(bean)

                        }
                    })
                    // Shown on the activity's fragment manager. activity!! throws if the fragment
                    // is detached by the time of the tap.
                    it.show(activity!!.supportFragmentManager, "")
                }
            }
        })

    }





    override fun initView() {
        // Pull-to-refresh goes to this fragment's onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_monthview).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_monthview).setOnRefreshListener(this)
        StatusBarUtil.setMargin(
            activity!!,
            requireView().findViewById<RelativeLayout>(R.id.rl_monthview_top)
        )
        var tvMonthDate = requireView().findViewById<TextView>(R.id.tv_month_date)

        val timestamps = System.currentTimeMillis()
        val year: Int = DateUtils.getYear(timestamps)
        val month: Int = DateUtils.getMonth(timestamps)
        // Set by hand because the page callback is registered after the first setCurrentItem, so
        // it does not fire for that jump.
        tvMonthDate.text = "${year}.${month}"
        addCalendarWeek()
        val datas = buildMonthList()
        // The adapter reads its page count from this fragment's count, so there are 151 pages.
        fragmentAdapter = FragmentAdapter(this, activity, datas)
        requireView().findViewById<ViewPager2>(R.id.viewPage2).adapter = fragmentAdapter
        // Keeps up to 20 pages on each side of the current one alive, so nearby months are not
        // rebuilt while swiping.
        requireView().findViewById<ViewPager2>(R.id.viewPage2).offscreenPageLimit = 20
        // 151 / 2 = 75, the index of the current month.
        requireView().findViewById<ViewPager2>(R.id.viewPage2).setCurrentItem(count / 2, false)
        requireView().findViewById<ViewPager2>(R.id.viewPage2)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {

                    updateMonth(datas[position])
                    // Sets statu on every tracked fragment whose time equals the page's timestamp.
                    // Nothing here resets it to false.
                    fragmentAdapter.getFragmentList().forEach {
                        if (it.time == datas[position]) {
                            it.statu = true
                        }
                    }
                }
            })

        // Reassigns the same list reference that was already passed to the constructor.
        fragmentAdapter.setDatas(datas)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Ends the refresh animation at once, without waiting for any reload.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_monthview).finishRefresh()
        if (fragmentAdapter.monthView != null) {
            // Rebinds the pages. Because item ids are timestamps, pages whose timestamp is still
            // in the list are matched to their existing fragments.
            fragmentAdapter.notifyDataSetChanged()
        }

    }



    inner class FragmentAdapter constructor(
        monthViewFragmentNew: MonthViewFragmentSX,
        activity: FragmentActivity?,
        var timestamps: MutableList<Long>
    ) : FragmentStateAdapter(activity!!) {
        var monthView: MonthViewFragmentSX? = monthViewFragmentNew
        var fragments: MutableList<ItemMonthViewFragmentSX> = ArrayList()
        override fun createFragment(position: Int): ItemMonthViewFragmentSX {
            var fragment = ItemMonthViewFragmentSX(
                position,
                timestamps[position], requireActivity()
            )
            // Every created page is appended. Nothing here removes it, so the list also holds
            // pages that have been destroyed and rebuilt.
            fragments.add(fragment)
            return fragment
        }

        fun updateTimestamps(timestamps: MutableList<Long>) {
            // Swaps only the reference. The pager is not notified here.
            this.timestamps = timestamps
        }

        fun updateFragments(fragments: MutableList<ItemMonthViewFragmentSX>) {
            this.fragments = fragments
        }


        override fun containsItem(itemId: Long): Boolean {
            // Ids are month timestamps, distinct per month, so a page stays valid only while its
            // timestamp is in the current list.
            return timestamps.contains(itemId)
        }

        override fun getItemCount(): Int {
            return monthView!!.count
        }

        /**
         * Stable id equals the page's timestamp, which containsItem checks against.
         */
        override fun getItemId(position: Int): Long {
            return timestamps[position]
        }

        fun getTimestampList(): MutableList<Long> {
            return timestamps
        }

        fun getFragmentList(): MutableList<ItemMonthViewFragmentSX> {
            return fragments
        }

        fun setDatas(datas: MutableList<Long>) {
            this.timestamps = datas
        }
    }

    override fun initVM(): ScheduleModelKJSX? {

        return ViewModelUtils.getViewModel(
            this,
            ScheduleModelKJSX::class, null, null
        )
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_month_view
    }

    override fun startObserve() {

    }

    /*     安排时间    */
    internal fun toComplate(bean: SXScheduleDaoBean) {
        // Routes a confirmed bean from the create dialog to insertSchedule.
        insertSchedule(bean)
    }
}

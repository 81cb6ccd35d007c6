/*
 * Shows one of three lists (schedules, birthdays or commemoration days) in a single RecyclerView,
 * with the mode taken from an int intent extra. initView attaches the adapter and click handlers
 * for that mode. initData and onResume both call getData, which reloads the matching store and
 * switches between the list and the empty-state view. Schedules are sorted by their parsed date
 * and grouped into one TempSchedule per distinct date. The activity registers with EventBus in
 * initView and unregisters in onDestroy, and an "addSchedule" string event runs updateSchedule.
 */
package com.kc.memo.sketch.ui.tool.rc.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.home.dialog.CommonTipDialogSX
import com.kc.memo.sketch.ui.tool.rc.Birthday
import com.kc.memo.sketch.ui.tool.rc.BirthdayUtils
import com.kc.memo.sketch.ui.tool.rc.CommemorationDay
import com.kc.memo.sketch.ui.tool.rc.CommemorationDayUtils
import com.kc.memo.sketch.ui.tool.rc.Config
import com.kc.memo.sketch.ui.tool.rc.Schedule
import com.kc.memo.sketch.ui.tool.rc.ScheduleUtils
import com.kc.memo.sketch.ui.tool.rc.TempSchedule
import com.kc.memo.sketch.ui.tool.rc.adapter.BirthdayListAdapter
import com.kc.memo.sketch.ui.tool.rc.adapter.CommemorationDayListAdapter
import com.kc.memo.sketch.ui.tool.rc.adapter.ScheduleAdapter
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_schedule.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScheduleActivity : SXBaseActivity() {

    private var scheduleAdapter: ScheduleAdapter? = null
    /**
     * Stays 0 (schedules) when the intent carries no "typeString" extra.
     */
    private var listType = 0

    /**
     * Replaced wholesale on each reload, then sorted in place before grouping.
     */
    private var schedules = arrayListOf<Schedule>()

    /**
     * Click handlers index this list by adapter position, so it must be the same list last passed
     * to setList; setupBirthday reassigns both together.
     */
    var birthdays = arrayListOf<Birthday>()
    var birthdayListAdapter: BirthdayListAdapter? = null
    /**
     * Set from the adapter's swipe callback as the id's string form; a null id becomes the text
     * "null".
     */
    private var birthdaySwipeId: String? = null

    var commemorationDays = arrayListOf<CommemorationDay>()
    var commemorationDayListAdapter: CommemorationDayListAdapter? = null
    private var commemorationDaySwipeId: String? = null

    var commonTipDialogSX: CommonTipDialogSX? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_schedule
    }

    /**
     * listType picks the mode for the whole screen: 0 schedules, 1 birthdays, 2 commemoration
     * days. Any other value attaches no adapter and loads nothing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        iv_finish.setOnClickListener { finish() }
        intent?.run {
            listType = getIntExtra("typeString", 0)
        }
        // Pads the top bar so it clears the status bar.
        StatusBarUtil.setPaddingSmart(this, rl_schedule_top)
        // EventBus requires a @Subscribe method on the registered object, which onEvent provides;
        // this registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        rcv_schedule_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        when (listType) {
            0 -> {
                scheduleAdapter = ScheduleAdapter()
                rcv_schedule_list.adapter = scheduleAdapter
            }

            1 -> {
                tv_title.text = "生日列表"
                tv_tip.text = "暂无生日\n快创建生日，养成良好记录习惯\n让时间听你的话"
                birthdayListAdapter = BirthdayListAdapter()
                rcv_schedule_list.adapter = birthdayListAdapter
                birthdayListAdapter?.run {
                    addChildClickViewIds(R.id.iv_birthday_edit)
                    addChildClickViewIds(R.id.iv_left_birthday_edit)
                    addChildClickViewIds(R.id.iv_birthday_delete)

                    setOnItemChildClickListener { adapter, view, position ->
                        binderHelper!!.closeLayout(birthdays[position].id.toString())
                        when (view.id) {
                            // Both edit buttons open AddActivity in birthday mode (1) with the
                            // existing item.
                            R.id.iv_birthday_edit, R.id.iv_left_birthday_edit -> AddActivity.actionStartBirthday(
                                this@ScheduleActivity, 1, birthdays[position]
                            )
                            R.id.iv_birthday_delete -> {
                                commonTipDialogSX = CommonTipDialogSX(
                                    this@ScheduleActivity, "", "您确定要删除这条生日信息吗？"
                                )
                                // position is captured when the button is tapped. On confirm, the
                                // item is deleted from storage and setupBirthday reloads the list,
                                // which shows the empty view once the last item is gone.
                                commonTipDialogSX!!.setConfirmListen(object : CommonTipDialogSX.OnClickListen {
                                    override fun onClickConfrim() {
                                        BirthdayUtils.deleteBirthdayList(birthdays[position])
                                        setupBirthday()
                                    }
                                })
                                commonTipDialogSX!!.show()
                            }
                        }
                    }

                    // Records which row the adapter reports as swiped.
                    setSwipeListener(object : BirthdayListAdapter.NsSwipeListener {
                        override fun selectNsId(id: Int?) {
                            birthdaySwipeId = id.toString()
                        }
                    })
                }
            }

            2 -> {
                tv_title.text = "纪念日列表"
                tv_tip.text = "暂无纪念日\n快创建纪念日，养成良好记录习惯\n让时间听你的话"
                commemorationDayListAdapter = CommemorationDayListAdapter()
                rcv_schedule_list.adapter = commemorationDayListAdapter
                commemorationDayListAdapter?.run {
                    addChildClickViewIds(R.id.iv_commemoration_day_edit)
                    addChildClickViewIds(R.id.iv_left_commemoration_day_edit)
                    addChildClickViewIds(R.id.iv_commemoration_day_delete)

                    setOnItemChildClickListener { adapter, view, position ->
                        binderHelper!!.closeLayout(commemorationDays[position].id.toString())
                        when (view.id) {
                            R.id.iv_commemoration_day_edit, R.id.iv_left_commemoration_day_edit -> AddActivity.actionStartCommemorationDay(
                                this@ScheduleActivity, 2, commemorationDays[position]
                            )
                            R.id.iv_commemoration_day_delete -> {
                                commonTipDialogSX = CommonTipDialogSX(
                                    this@ScheduleActivity, "", "您确定要删除这条纪念日信息吗？"
                                )
                                commonTipDialogSX!!.setConfirmListen(object : CommonTipDialogSX.OnClickListen {
                                    override fun onClickConfrim() {
                                        // After deletion the whole list is reloaded rather than
                                        // removing one row.
                                        CommemorationDayUtils.deleteCommemorationDayList(commemorationDays[position])
                                        setupCommemorationDay()
                                    }
                                })
                                commonTipDialogSX!!.show()
                            }
                        }
                    }

                    setSwipeListener(object : CommemorationDayListAdapter.NsSwipeListener {
                        override fun selectNsId(id: Int?) {
                            commemorationDaySwipeId = id.toString()
                        }
                    })
                }
            }
        }
        // The add button opens AddActivity in the current mode with a new item built by Config.
        // For a listType other than 0, 1 or 2, nothing opens.
        RxUtils.doubleClick(tv_right_title, object : RxUtils.OnEvent {
            override fun onEventClick() {
                when (listType) {
                    0 -> {
                        AddActivity.actionStartSchedule(
                            this@ScheduleActivity,
                            listType,
                            Config.createNewSchedule()
                        )
                    }
                    1 -> {
                        AddActivity.actionStartBirthday(
                            this@ScheduleActivity,
                            listType,
                            Config.createNewBirthday()
                        )
                    }
                    2 -> {
                        AddActivity.actionStartCommemorationDay(
                            this@ScheduleActivity,
                            listType,
                            Config.createNewCommemorationDay()
                        )
                    }
                }
            }
        })
        // The empty-state area does what the add button does, in this screen's mode.
        RxUtils.doubleClick(ll_schedule_empty, object : RxUtils.OnEvent {
            override fun onEventClick() {
                tv_right_title.performClick()
            }
        })
    }

    override fun initData() {
        getData()
    }

    /**
     * Runs from both initData and onResume, so returning from AddActivity shows any added, edited
     * or deleted items. An unknown listType loads nothing.
     */
    private fun getData() {
        when (listType) {
            0 -> setupSchedules()
            1 -> setupBirthday()
            2 -> setupCommemorationDay()
        }
    }

    /**
     *设置生日
     */
    internal fun setupBirthday() {
        // When the stored list is empty, the adapter keeps its old rows but the list view is
        // hidden and the empty layout is shown.
        birthdays = BirthdayUtils.getBirthdayList()
        if (birthdays.size > 0) {
            rcv_schedule_list.visibility = View.VISIBLE
            ll_schedule_empty.visibility = View.GONE
            birthdayListAdapter?.setList(birthdays)
        } else {
            rcv_schedule_list.visibility = View.GONE
            ll_schedule_empty.visibility = View.VISIBLE
        }
    }

    /**
     *设置纪念日
     */
    internal fun setupCommemorationDay() {
        // Same visibility rule as setupBirthday, using the commemoration day store.
        commemorationDays = CommemorationDayUtils.getCommemorationDayList()
        if (commemorationDays.size > 0) {
            rcv_schedule_list.visibility = View.VISIBLE
            ll_schedule_empty.visibility = View.GONE
            commemorationDayListAdapter?.setList(commemorationDays)
        } else {
            rcv_schedule_list.visibility = View.GONE
            ll_schedule_empty.visibility = View.VISIBLE
        }
    }

    /**
     *设置日程
     */
    private fun setupSchedules() {
        schedules = ScheduleUtils.getScheduleList()
        // Sorting parses every schedule's date with df, so each date string must match the
        // "yyyy年MM月dd日" pattern or parse throws.
        if (schedules.size > 0) {
            rcv_schedule_list.visibility = View.VISIBLE
            ll_schedule_empty.visibility = View.GONE
            //根据日期排序
            schedules.sortWith(Comparator { o1, o2 ->
                df.parse(o1.date).compareTo(df.parse(o2.date))
            })
            // The adapter receives grouped day sections, not the flat schedule list.
            scheduleAdapter?.setList(initSchedulesDate(schedules))
        } else {
            rcv_schedule_list.visibility = View.GONE
            ll_schedule_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Used only to compare dates while sorting; the displayed and grouped date strings stay as
     * stored.
     */
    private var df = SimpleDateFormat("yyyy年MM月dd日")
    /**
     * Groups schedules by exact date string, in first-occurrence order. Because the input is
     * already sorted, that order is chronological. Example: dates [d1, d1, d2] for s1, s2, s3 give
     * [TempSchedule(d1, [s1, s2]), TempSchedule(d2, [s3])]. Cost is distinct dates times
     * schedules.
     */
    private fun initSchedulesDate(
        schedules: ArrayList<Schedule>
    ): List<TempSchedule> {
        val mTempScheduleBeanList = mutableListOf<TempSchedule>()
        val mDateList = mutableListOf<String>()
        for (scheduleBean in schedules) {
            mDateList.add(scheduleBean.date)
        }
        // distinct keeps the first occurrence of each date, which preserves the sorted order.
        val distinctDate = mDateList.distinct()
        for (date in distinctDate) {
            mTempScheduleBeanList.add(TempSchedule(date, arrayListOf()))
        }
        // Schedules keep their sorted order within each group.
        for (i in mTempScheduleBeanList.indices) {
            for (j in schedules.indices) {
                if (schedules.get(j).date == mTempScheduleBeanList.get(i).date) {
                    mTempScheduleBeanList.get(i).tempScheduleBeanList.add(schedules.get(j))
                }
            }
        }
        return mTempScheduleBeanList
    }

    /**
     * Reads a fresh list from ScheduleUtils and passes each schedule to
     * Config.scheduleNextSchedule; the displayed list is not reloaded here.
     */
    private fun updateSchedule() {
        val schedules = ScheduleUtils.getScheduleList()
        for (schedule in schedules) {
            Config.scheduleNextSchedule(schedule)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivers the event on the UI thread. Only the "addSchedule" string triggers work; other
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "addSchedule" -> {
                // Skips updateSchedule once the activity is closing.
                if (isFinishing) {
                    return
                }
                updateSchedule()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one right after initData, so the list is
        // read twice at startup.
        getData()
    }
}
